package com.velrato.realtimeantispy3d.Adaptars;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.widget.ArrayAdapter;

/**
 * Rows of an all-apps row's menu: 0 the app's label, 1 "Details".
 */
public class AccountsListMenuAdapter extends ArrayAdapter<String> {
    public AccountsListMenuAdapter(Context context, ApplicationInfo app) {
        super(context, android.R.layout.simple_list_item_1,
                new String[]{app.loadLabel(context.getPackageManager()).toString(), "Details"});
    }
}
