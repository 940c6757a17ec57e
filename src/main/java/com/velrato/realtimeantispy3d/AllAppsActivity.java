/*
 * Loads every installed app in the background and shows it in a list. On creation the activity
 * starts SpyTask, which gets package names from Util, looks up an ApplicationInfo for each, and
 * hands the list to HandleListView on the UI thread, where it is bound to a ListView through
 * AccountsListAdaptar. The progressDialog field is shared: the task creates and shows it before
 * loading, and dismisses it after the list is bound. onDestroy cancels the task and dismisses the
 * same dialog.
 */
package com.velrato.realtimeantispy3d;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ListView;

import com.velrato.realtimeantispy3d.Adaptars.AccountsListAdaptar;
import com.velrato.realtimeantispy3d.utility.SwipeToRefreshHelper;
import com.velrato.realtimeantispy3d.utility.Util;

import java.util.ArrayList;

/***
 * shows a list of all installed apps
 *
 */
public class AllAppsActivity extends AppCompatActivity
{

    /**
     * The one background load for this screen; onDestroy cancels it.
     */
    private SpyTask mScanTask;
    private SharedPreferences prefs;
    private SwipeToRefreshHelper mSwipeToRefreshHelper;
    private View mProgressView;
    /**
     * Created in SpyTask.onPreExecute, so it exists only once the task has started; the task and
     * onDestroy both dismiss it.
     */
    private ProgressDialog progressDialog;
/////////////////////////////////////////////
////////  On Start Up

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_allapps);


        android.support.v7.widget.Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        mProgressView = findViewById(R.id.login_progress);

        prefs = PreferenceManager.getDefaultSharedPreferences(this);

        if (mScanTask != null) {
            mScanTask.execute((Void) null);
        }
        else
        {
            // execute runs onPreExecute on the UI thread at once, so the wait dialog is up before
            // the scan starts; an AsyncTask instance can only be executed once.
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


///////////////////////////////
    ////////  Handle List View
    private void HandleListView(ArrayList<ApplicationInfo> itemList) {
        ListView listView = findViewById(R.id.rv);
        // A null list leaves the list view as it was; an empty list still sets an adapter, just
        // one with no rows.
        if (itemList != null)
        {
            AccountsListAdaptar adapter = new AccountsListAdaptar(this, itemList);
            listView.setAdapter(adapter);
            listView.requestLayout();
        }
    }

    ///////////////////////////////
    ////////  Class extends AsyncTask to load the installed apps in the background.
    public class SpyTask extends AsyncTask<Void, Void, ArrayList<ApplicationInfo>> {

        @Override
        protected void onPreExecute() {

            // Indeterminate because the number of packages is not known until the scan finishes.
            progressDialog = new ProgressDialog(AllAppsActivity.this,  R.style.AppTheme_Dark_Dialog);
            progressDialog.setIndeterminate(true);
            progressDialog.setMessage("Please wait...");
            progressDialog.show();
            super.onPreExecute();
        }

        @Override
        protected ArrayList<ApplicationInfo> doInBackground(Void... params) {

            // Runs off the UI thread. Each package name yields one entry, in the same order, added
            // as returned; with no packages the method returns an empty list, never null.
            ArrayList<String> all =  Util.GetAllInstalledPackages(AllAppsActivity.this);
            ArrayList<ApplicationInfo> all_infoList = new ArrayList<>();
            if (all.size() > 0)
            {
                for (String item : all)
                {
                    all_infoList.add( Util.GetPackageInfoForPackage(AllAppsActivity.this, item));
                }
            }
            return all_infoList;
        }

        @Override
        protected void onPostExecute(final ArrayList<ApplicationInfo> itemList) {
            // AsyncTask calls this on the UI thread only if the task was not cancelled, so a
            // screen closed mid-scan never gets its list bound.
            HandleListView(itemList);

            progressDialog.dismiss();
            super.onPostExecute(itemList);
        }

    }
}
