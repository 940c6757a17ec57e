/*
 * Lists installed apps that Util reports as spyware packages. onCreate clears this app's
 * notifications and starts a SpyTask. The task shows a modal progress dialog, builds the list of
 * ApplicationInfo on a worker thread, then on the UI thread passes it to HandleListView.
 * HandleListView fills the ListView with a SpyListAdaptar or shows an alert when the list is
 * empty.
 */
package com.velrato.realtimeantispy3d;

import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Context;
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

public class SpyAppsActivity extends AppCompatActivity {
    private SpyTask mScanTask = null;
    private SharedPreferences prefs;
    private View mProgressView;
    private ProgressDialog progressDialog;
    private SwipeToRefreshHelper mSwipeToRefreshHelper;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_spyapps);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        mProgressView = findViewById(R.id.login_progress);

        prefs = PreferenceManager.getDefaultSharedPreferences(this);


        // Opening this screen cancels every notification this app has posted.
        NotificationManager notification =(NotificationManager)this.getSystemService(Context.NOTIFICATION_SERVICE);
        notification.cancelAll();

        if (mScanTask != null) {
            mScanTask.execute((Void) null);
        } else {
            // execute runs onPreExecute on the UI thread at once, then doInBackground on a worker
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

    /**
     * A null list changes nothing, an empty list shows the alert, and a non-empty one gets a new
     * SpyListAdaptar on each call.
     */
    private void HandleListView(ArrayList<ApplicationInfo> itemList){


        ListView listView =  this.findViewById(R.id.rv);

        if(itemList!=null) {
            if (itemList.size() > 0) {
                SpyListAdaptar spyListAdaptar = new SpyListAdaptar(this, itemList);
                listView.setAdapter(spyListAdaptar);
                listView.requestLayout();

            } else {
                AlertUtil.showAlert(this, "", "No Spyware App found at this time", android.R.drawable.ic_dialog_alert);
            }
        }
    }


    /**
     * A modal progress dialog is shown in onPreExecute and dismissed in onPostExecute, or in
     * onDestroy when the screen closes first, all on the UI thread. doInBackground runs between
     * them on a worker thread.
     */
    public class SpyTask extends AsyncTask<Void, Void, ArrayList<ApplicationInfo>> {
        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(SpyAppsActivity.this, R.style.AppTheme_Dark_Dialog);
            progressDialog.setIndeterminate(true);
            progressDialog.setMessage("Please wait...");
            progressDialog.show();
            super.onPreExecute();

        }

        @Override
        protected ArrayList<ApplicationInfo> doInBackground(Void... params) {
            // The full package list only gates the scan: spyware packages are looked up only when
            // at least one installed package is reported.
            ArrayList<String> pack_list = Util.GetAllInstalledPackages(SpyAppsActivity.this);
            ArrayList<ApplicationInfo> spy_infoList = new ArrayList<>();

            if (pack_list.size() > 0) {

                for (String pack_name : Util.GetAllInstalledSPYPackages(SpyAppsActivity.this)) {
                    // Each spyware package name is turned into its ApplicationInfo, so the rows
                    // keep the order in which Util returns the names.
                    ApplicationInfo info = Util.GetPackageInfoForPackage(SpyAppsActivity.this, pack_name);
                    spy_infoList.add(info);
                }
            }
            return spy_infoList;
        }


        @Override
        protected void onPostExecute(ArrayList<ApplicationInfo> itemList) {
            // Runs on the UI thread; the list or alert appears first, then the progress dialog is
            // dismissed.
            HandleListView(itemList);
            progressDialog.dismiss();

            super.onPostExecute(itemList);
        }
    }
}
