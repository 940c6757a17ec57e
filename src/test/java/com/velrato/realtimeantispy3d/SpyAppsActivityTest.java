/*
 * Tests of the spyware screen. One test installs a listed spyware package and an ordinary app,
 * then checks that starting the screen clears a posted notification and that the list holds only
 * the spyware. It also checks that menu rows 0 and 2 start the system uninstall and the picture
 * viewer, which shows one view per saved file. Other tests check the alerts for no spyware and no
 * pictures, and that closing mid-scan dismisses the progress dialog.
 */
package com.velrato.realtimeantispy3d;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Environment;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SpyAppsActivityTest {

    @Test
    public void listsOnlySpywareAndActsOnItsMenu() throws Exception {
        NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // A notification posted before launch; the check after launch requires the screen to clear
        // it.
        notifications.notify(1, new Notification());
        // This package is on Util's known-spyware list, while Notes is not.
        TestApps.install("com.mspy.lite", "mSpy", 0);
        TestApps.install("com.example.notes", "Notes", 0);
        SpyAppsActivity screen = TestApps.launch(SpyAppsActivity.class);
        assertEquals(0, shadowOf(notifications).size());
        ListView list = TestApps.waitForList(screen);

        // Notes is filtered out by the known-spyware list, leaving one row.
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("com.mspy.lite", ((ApplicationInfo) list.getAdapter().getItem(0)).packageName);
        View row = list.getAdapter().getView(0, null, list);

        // Row 0 is Uninstall in SpyAppListMenuAdapter's order.
        TestApps.tapMenuRow(row, 0);
        Intent uninstall = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_UNINSTALL_PACKAGE, uninstall.getAction());
        // The target package goes in a package: URI as the intent's data.
        assertEquals("package:com.mspy.lite", uninstall.getDataString());

        // Row 2 is Pictures.
        TestApps.tapMenuRow(row, 2);
        Intent pictures = shadowOf(screen).getNextStartedActivity();
        assertEquals(PictureViewerActivity.class.getName(), pictures.getComponent().getClassName());

        File folder = screen.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        // The files are written before the viewer is built because the viewer reads the folder in
        // onCreate. They are empty, so each decodes to no bitmap but still adds a view, giving 2
        // children.
        for (String name : new String[]{"a.jpg", "b.jpg"}) {
            new FileOutputStream(new File(folder, name)).close();
        }
        PictureViewerActivity viewer = Robolectric.buildActivity(PictureViewerActivity.class, pictures).setup().get();
        assertEquals(2, ((LinearLayout) viewer.findViewById(R.id.pictures)).getChildCount());
    }

    @Test
    public void alertsWhenThereIsNoSpywareOrPicture() throws Exception {
        TestApps.install("com.example.notes", "Notes", 0);
        TestApps.launch(SpyAppsActivity.class);
        // waitForAlert waits past the progress dialog until an AlertDialog is the latest dialog.
        assertEquals("No Spyware App found at this time", TestApps.waitForAlert());

        // No picture file has been written in this test, so the viewer takes its empty path.
        Robolectric.buildActivity(PictureViewerActivity.class).setup();
        assertEquals("No picture found", TestApps.waitForAlert());
    }

    @Test
    public void closingTheScreenWhileScanningClosesItsDialog() throws Exception {
        TestApps.closeWhileScanning(SpyAppsActivity.class);
    }
}
