package com.velrato.realtimeantispy3d.utility;

import android.app.Activity;
import android.support.v7.app.AlertDialog;

public class AlertUtil {
    /**
     * Shows an alert with the given title, message and icon; its OK button closes it.
     */
    public static void showAlert(Activity activity, String title, String message, int iconResId) {
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setIcon(iconResId)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }
}
