package com.velrato.realtimeantispy3d.Adaptars;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.widget.ArrayAdapter;

/**
 * Rows of a spyware or suspicious app's menu, in the order that SpyListAdaptar handles them.
 */
public class SpyAppListMenuAdapter extends ArrayAdapter<String> {
    public SpyAppListMenuAdapter(Context context, ApplicationInfo app) {
        super(context, android.R.layout.simple_list_item_1, new String[]{"Uninstall", "Details", "Pictures"});
    }
}
