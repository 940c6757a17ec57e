package com.velrato.realtimeantispy3d;

import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.widget.TextView;

import com.velrato.realtimeantispy3d.utility.Util;

/**
 * Details of the app whose package name comes under the "Package" extra: its label, package name,
 * type and the permissions that it requests.
 */
public class PopupActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_popup);

        String packageName = getIntent().getStringExtra("Package");
        ApplicationInfo info = Util.GetPackageInfoForPackage(this, packageName);
        ((TextView) findViewById(R.id.txtLabel)).setText(info.loadLabel(getPackageManager()));
        ((TextView) findViewById(R.id.txtPackage)).setText(packageName);
        ((TextView) findViewById(R.id.txtType)).setText(Util.getAppType(info.sourceDir));
        ((TextView) findViewById(R.id.txtPermissions)).setText(
                TextUtils.join("\n", Util.GetPermissionsForPackage(this, packageName)));
    }
}
