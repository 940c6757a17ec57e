/*
 * Tests of the suspicious-apps screen. An app must be listed only when it is not flagged as a
 * system app and requests every permission of at least one of Util's sets, each of which includes
 * INTERNET. With no such app, an alert must say so, and closing mid-scan must dismiss the progress
 * dialog.
 */
package com.velrato.realtimeantispy3d;

import android.content.pm.ApplicationInfo;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class WarningAppsActivityTest {
    /**
     * SMS, RECEIVE_SMS and INTERNET together make the whole of Util's first set.
     */
    private static final String SMS = "android.permission.READ_SMS";
    private static final String RECEIVE_SMS = "android.permission.RECEIVE_SMS";
    private static final String INTERNET = "android.permission.INTERNET";

    @Test
    public void listsUserAppsWithAWholeSpywarePermissionSet() throws Exception {
        // Chat holds that whole set, so it must be listed.
        TestApps.install("com.example.chat", "Chat", 0, INTERNET, SMS, RECEIVE_SMS);
        // This app differs from Chat only in FLAG_SYSTEM, so its absence shows that system apps
        // are skipped.
        TestApps.install("com.example.system", "System", ApplicationInfo.FLAG_SYSTEM, INTERNET, SMS, RECEIVE_SMS);
        // Every permission of every set but INTERNET, so no set is whole.
        TestApps.install("com.example.offline", "Offline", 0, SMS, RECEIVE_SMS, "android.permission.RECORD_AUDIO",
                "android.permission.ACCESS_FINE_LOCATION", "android.permission.READ_CALL_LOG",
                "android.permission.READ_PHONE_STATE", "android.permission.CAMERA");
        ListView list = TestApps.waitForList(TestApps.launch(WarningAppsActivity.class));

        // Only Chat passes: System is skipped by its flag and Offline lacks INTERNET.
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("com.example.chat", ((ApplicationInfo) list.getAdapter().getItem(0)).packageName);
    }

    @Test
    public void alertsWhenNoAppIsSuspicious() throws Exception {
        // The first set without INTERNET is not whole, so nothing is listed.
        TestApps.install("com.example.offline", "Offline", 0, SMS, RECEIVE_SMS);
        TestApps.launch(WarningAppsActivity.class);
        // Unlike the spyware screen's message, this one ends with a period, and the match is
        // exact.
        assertEquals("No Suspicious App found at this time.", TestApps.waitForAlert());
    }

    @Test
    public void closingTheScreenWhileScanningClosesItsDialog() throws Exception {
        TestApps.closeWhileScanning(WarningAppsActivity.class);
    }
}
