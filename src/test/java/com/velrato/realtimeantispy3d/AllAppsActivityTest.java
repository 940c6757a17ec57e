/*
 * Robolectric tests of the all-apps screen. The first installs two packages, starts the screen
 * from its launcher entry and waits for the list. It then checks the Notes row and follows both
 * the stats button and the menu's Details row to the details screen, whose fields it checks. The
 * second test checks that closing the screen mid-scan dismisses its progress dialog.
 */
package com.velrato.realtimeantispy3d;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AllAppsActivityTest {

    @Test
    public void listsEveryAppAndOpensItsDetails() throws Exception {
        // Notes requests CAMERA so the details screen has a permission to show. No sourceDir is
        // set, so getAppType gets null and the type reads User App.
        TestApps.install("com.example.notes", "Notes", 0, "android.permission.CAMERA");
        TestApps.install("com.example.maps", "Maps", 0);
        AllAppsActivity screen = TestApps.launch(AllAppsActivity.class);
        ListView list = TestApps.waitForList(screen);

        ListAdapter rows = list.getAdapter();
        View row = null;
        int apps = 0;
        // Only com.example. packages are counted, so any other package in the package manager
        // cannot change the expected count of 2.
        for (int i = 0; i < rows.getCount(); i++) {
            String packageName = ((ApplicationInfo) rows.getItem(i)).packageName;
            apps += packageName.startsWith("com.example.") ? 1 : 0;
            if (packageName.equals("com.example.notes")) {
                // A null convertView makes the adapter build a fresh row that can be inspected and
                // clicked.
                row = rows.getView(i, null, list);
            }
        }
        assertEquals(2, apps);
        assertEquals("Notes", ((TextView) row.findViewById(R.id.txtAmount)).getText().toString());
        assertEquals("com.example.notes", ((TextView) row.findViewById(R.id.txtAccountNumber)).getText().toString());

        // The stats button must start PopupActivity directly, carrying the row's package in the
        // Package extra.
        row.findViewById(R.id.btn_stats).performClick();
        Intent stats = shadowOf(screen).getNextStartedActivity();
        assertEquals(PopupActivity.class.getName(), stats.getComponent().getClassName());
        assertEquals("com.example.notes", stats.getStringExtra("Package"));

        // Menu row 1 is Details, since AccountsListMenuAdapter puts the label at 0.
        TestApps.tapMenuRow(row, 1);
        Intent details = shadowOf(screen).getNextStartedActivity();
        assertEquals(PopupActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("com.example.notes", details.getStringExtra("Package"));

        // The popup is built from the captured intent, so its Package extra drives the look-up.
        PopupActivity popup = Robolectric.buildActivity(PopupActivity.class, details).setup().get();
        assertEquals("Notes", ((TextView) popup.findViewById(R.id.txtLabel)).getText().toString());
        assertEquals("User App", ((TextView) popup.findViewById(R.id.txtType)).getText().toString());
        // contains is used because the permissions are joined one per line.
        assertTrue(((TextView) popup.findViewById(R.id.txtPermissions)).getText().toString()
                .contains("android.permission.CAMERA"));
    }

    @Test
    public void closingTheScreenWhileScanningClosesItsDialog() throws Exception {
        TestApps.closeWhileScanning(AllAppsActivity.class);
    }
}
