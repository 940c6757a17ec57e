/*
 * Binds a caller-supplied list of installed apps to list rows, one card per app showing its
 * package name, non-localized label, an app type that Util derives from the APK path, the loaded
 * display label and the app's own icon. getView inflates a row only when the list view offers no
 * recycled one, and keeps the child views in a ViewHolder stored as the row's tag. Each bind also
 * attaches click listeners that capture that row's ApplicationInfo. The stats button opens
 * PopupActivity for the package, and the more button opens an anchored popup menu whose rows come
 * from AccountsListMenuAdapter.
 */
package com.velrato.realtimeantispy3d.Adaptars;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.support.v7.widget.CardView;
import android.support.v7.widget.ListPopupWindow;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.amulyakhare.textdrawable.TextDrawable;
import com.amulyakhare.textdrawable.util.ColorGenerator;
import com.velrato.realtimeantispy3d.PopupActivity;
import com.velrato.realtimeantispy3d.R;
import com.velrato.realtimeantispy3d.Widgets.PostListButton;
import com.velrato.realtimeantispy3d.utility.Util;

import java.util.ArrayList;

public class AccountsListAdaptar extends BaseAdapter {
    /**
     * Activity used for PackageManager lookups while binding and as the starting point for the
     * stats-button launch.
     */
    public  Activity context;
    public  LayoutInflater inflater;
    /**
     * The list passed to the constructor, not a copy; getCount, getItem and getView read it on
     * every call.
     */
    ArrayList<ApplicationInfo> itemList;

    /**
     * Child views of one inflated row, looked up once and kept in the row's tag so a recycled row
     * is rebound without any findViewById calls.
     */
    static public  class ViewHolder
    {
        TextView mTextViewName, mTextViewNonLocalizedLabel, mTextViewLabel, mTextViewAppType, mTextViewPackageName;
        ImageView mImageView;
        View mView;
        CardView cv;
        PostListButton btnMore, btnStats;
    }
    public AccountsListAdaptar(Activity context, ArrayList<ApplicationInfo> itemList)
    {
        this.context = context;
        this.itemList = itemList;
        inflater = ( LayoutInflater )context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {

        return itemList.size();
    }

    @Override
    public Object getItem(int i)
    {
        return itemList.get(i);
    }

    @Override
    public long getItemId(int i)
    {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder vh = null;

        // A row is inflated only when the list view has no recycled row to hand back; otherwise
        // the holder saved on that row is reused.
        if (view == null)
        {
            vh = new ViewHolder();
            view = inflater.inflate(R.layout.alllist_activity_item, null);
            // Creates a ViewHolder and stores references to the child views
            vh.mView = view;
            vh.cv = view.findViewById(R.id.cv);
            vh.mImageView = view.findViewById(R.id.imgDeviceType);
            vh.mTextViewName = view.findViewById(R.id.txtName);
            vh.mTextViewNonLocalizedLabel = view.findViewById(R.id.txtCurrency);
            vh.mTextViewPackageName = view.findViewById(R.id.txtAccountNumber);
            vh.mTextViewLabel = view.findViewById(R.id.txtAmount);
            vh.mTextViewAppType = view.findViewById(R.id.txtAccountType);
            vh.btnMore = view.findViewById(R.id.btn_more);
            vh.btnStats = view.findViewById(R.id.btn_stats);

            // The else branch reads the holder back from the tag, so without this a recycled row
            // would give a null holder and the setText calls below would throw.
            view.setTag(vh);
        }
        else
        {
            vh = (ViewHolder) view.getTag();
        }

        // Final so both click listeners capture this row's app; a recycled row gets fresh
        // listeners on each bind, replacing those that pointed at the app it showed before.
        final ApplicationInfo mBoundItem = itemList.get(i);
        // The layout ids do not match what they show: txtAccountNumber holds the package name, and
        // txtAmount holds the loaded app label.
        vh.mTextViewPackageName.setText(mBoundItem.packageName);
        vh.mTextViewNonLocalizedLabel.setText(mBoundItem.nonLocalizedLabel);
        vh.mTextViewAppType.setText(Util.getAppType(mBoundItem.sourceDir));
        String name = mBoundItem.loadLabel(context.getPackageManager()).toString();
        vh.mTextViewLabel.setText(name);
        ColorGenerator generator = ColorGenerator.MATERIAL;
        int color = generator.getRandomColor();
        TextDrawable.IShapeBuilder drawable = TextDrawable.builder();
        if(name == null){
            name = "Anti Spy";
        }
        drawable.buildRound(Util.getInitialsFromString(name), color);

        // The row image is the app's own icon as returned by the PackageManager.
        vh.mImageView.setImageDrawable(context.getPackageManager().getApplicationIcon(mBoundItem));

        vh.btnMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showAppPopupMenu(view, mBoundItem);
            }
        });

        // Launches PopupActivity from the held Activity, passing the package name under the
        // "Package" extra.
        vh.btnStats.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                context.startActivity(new Intent(context, PopupActivity.class).putExtra("Package", mBoundItem.packageName));
            }
        });

        return view;
    }
    /**
     * Builds a popup list anchored to the pressed button, with a width read from the
     * menu_item_width dimension and rows supplied by AccountsListMenuAdapter for this app. The
     * context comes from the anchor view rather than the adapter's field. The click listener acts
     * on the row position alone.
     */
    private void showAppPopupMenu(View anchor, final ApplicationInfo app) {
        final Context context = anchor.getContext();
        final ListPopupWindow listPopup = new ListPopupWindow(context);
        listPopup.setAnchorView(anchor);
        listPopup.setWidth(
                context.getResources().getDimensionPixelSize(R.dimen.menu_item_width));
        listPopup.setModal(true);
        listPopup.setAdapter(new AccountsListMenuAdapter(context, app));
        listPopup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(final AdapterView<?> parent, final View view, final int position,
                                    final long id) {
                // The menu is closed first, so it is gone whatever the chosen row does next.
                listPopup.dismiss();

                // Only the second menu row acts. It opens PopupActivity with this app's package
                // name under the "Package" extra. Any other position just closes the menu, and an
                // exception from the launch is dropped.
                if(position == 1){
                    try {
                        context.startActivity(new Intent(context, PopupActivity.class).putExtra("Package", app.packageName));
                    }catch (Exception e){

                    }
                }

            }
        });
        listPopup.show();
    }
}
