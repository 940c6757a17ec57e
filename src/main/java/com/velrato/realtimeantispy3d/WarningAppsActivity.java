/*
 * Lists non-system installed apps whose permissions include at least one complete group from
 * Util's five spyware-permission groups. onCreate starts a SpyTask, which covers the scan with a
 * modal progress dialog. The task checks each installed package's permission list on a worker
 * thread. On the UI thread HandleListView then shows the matches through SpyListAdaptar, or an
 * alert when none match. No notifications are touched here.
 */
package com.velrato.realtimeantispy3d;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ListView;

import com.velrato.realtimeantispy3d.Adaptars.SpyListAdaptar;
import com.velrato.realtimeantispy3d.utility.AlertUtil;
import com.velrato.realtimeantispy3d.utility.SwipeToRefreshHelper;
import com.velrato.realtimeantispy3d.utility.Util;

import java.util.ArrayList;

public class WarningAppsActivity extends AppCompatActivity {
    private SpyTask mScanTask = null;
    private SharedPreferences prefs;
    private View mProgressView;
    private ProgressDialog progressDialog;
    private SwipeToRefreshHelper mSwipeToRefreshHelper;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_warningapps);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        mProgressView = findViewById(R.id.login_progress);

        prefs = PreferenceManager.getDefaultSharedPreferences(this);

        if (mScanTask != null) {
            mScanTask.execute((Void) null);
        } else {
            // Starting the task shows the progress dialog at once; the scan itself runs off the UI
            // thread.
            mScanTask = new SpyTask();
            mScanTask.execute((Void) null);
        }

    }

    @Override
    protected void onDestroy() {
        // A scan still running when the screen closes is cancelled, so its result is never shown
        // on a dead screen, and its dialog goes with the screen.
        mScanTask.cancel(true);
        progressDialog.dismiss();
        super.onDestroy();
    }

    private void HandleListView(ArrayList<ApplicationInfo> itemList){

        // Same rules as the spyware screen: a null result is ignored, an empty one raises an
        // alert, and any match replaces the list's adapter.
        ListView listView =  this.findViewById(R.id.rv);

        if(itemList!=null) {
            if (itemList.size() > 0) {

                SpyListAdaptar warningListAdaptar = new SpyListAdaptar(this, itemList);
                listView.setAdapter(warningListAdaptar);
                listView.requestLayout();

            } else {
                AlertUtil.showAlert(this, "", "No Suspicious App found at this time.", android.R.drawable.ic_dialog_alert);
            }
        }
    }


    /**
     * A modal progress dialog covers the scan. It is created in onPreExecute and dismissed in
     * onPostExecute, or in onDestroy when the screen closes first, all on the UI thread.
     */
    public class SpyTask extends AsyncTask<Void, Void, ArrayList<ApplicationInfo>> {
        @Override
        protected void onPreExecute() {
            // Kept in the activity field so both onPostExecute and onDestroy can dismiss it.
            progressDialog = new ProgressDialog(WarningAppsActivity.this, R.style.AppTheme_Dark_Dialog);
            progressDialog.setIndeterminate(true);
            progressDialog.setMessage("Please wait...");
            progressDialog.show();
            super.onPreExecute();

        }

        @Override
        protected ArrayList<ApplicationInfo> doInBackground(Void... params) {
            ArrayList<String> pack_list = Util.GetAllInstalledPackages(WarningAppsActivity.this);
            ArrayList<ApplicationInfo> warning_infoList = new ArrayList<>();

            for (String pack_name : pack_list) {
                // containsAll needs every permission of a group, so if a group lists three
                // permissions and the app holds two of them, that group does not match and the app
                // is listed only if another group matches in full.
                ArrayList<String> perm_list = Util.GetPermissionsForPackage(WarningAppsActivity.this, pack_name);
                // Non-system apps holding any complete set of spyware permissions are listed
                if(perm_list.containsAll(Util.GetSPYPermissionsA()) || perm_list.containsAll(Util.GetSPYPermissionsB()) ||  perm_list.containsAll(Util.GetSPYPermissionsC()) ||  perm_list.containsAll(Util.GetSPYPermissionsD()) ||  perm_list.containsAll(Util.GetSPYPermissionsE())) {
                    // The permission test runs first, so the ApplicationInfo is fetched only for
                    // matching packages. A nonzero result of the FLAG_SYSTEM mask marks a
                    // system-image app, which is left out. A matching app's info is then fetched a
                    // second time for the list.
                    if((Util.GetPackageInfoForPackage(WarningAppsActivity.this, pack_name).flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                        ApplicationInfo info = Util.GetPackageInfoForPackage(WarningAppsActivity.this, pack_name);
                        warning_infoList.add(info);
                    }
                }
            }

            return warning_infoList;
        }


        @Override
        protected void onPostExecute(ArrayList<ApplicationInfo> itemList) {
            // Runs on the UI thread after the scan; the result is shown before the dialog is
            // dismissed.
            HandleListView(itemList);
            progressDialog.dismiss();
            super.onPostExecute(itemList);
        }
    }
}
