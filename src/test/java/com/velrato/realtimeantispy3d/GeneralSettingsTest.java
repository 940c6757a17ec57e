/*
 * Tests of the general settings screen. Each plain switch must change its own boolean key and no
 * other preference. The SMS switch and the change button must store a phone number only when both
 * fields of the number dialog match.
 */
package com.velrato.realtimeantispy3d;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;
import android.widget.Switch;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GeneralSettingsTest {
    /**
     * Relaunched before each test by launch, together with the preferences it writes to.
     */
    private GeneralSettings screen;
    private SharedPreferences prefs;

    @Before
    public void launch() {
        screen = TestApps.launch(GeneralSettings.class);
        prefs = PreferenceManager.getDefaultSharedPreferences(screen);
    }

    @Test
    public void eachSwitchStoresItsOwnPreference() {
        // The two arrays are paired by index, so switch i must write keys[i].
        int[] switches = {R.id.tglNotification, R.id.tglTakePhoto, R.id.tglBeep, R.id.tglDisplayPix, R.id.tglSaveCall};
        String[] keys = {"ShowNotificationValue", "TakePhotoValue", "BlowSirenValue", "ShowNotification_SpyValue", "ScanNewAppsValue"};
        for (int i = 0; i < switches.length; i++) {
            Switch toggle = screen.findViewById(switches[i]);
            // A copy is taken before the click. The expected key is then put in, so the maps match
            // only if that key alone changed. For example, clicking tglBeep may touch nothing but
            // BlowSirenValue.
            Map<String, Object> before = new HashMap<>(prefs.getAll());
            toggle.performClick();
            // The expected value is read back from the switch after the click, so the test holds
            // for either starting state.
            before.put(keys[i], toggle.isChecked());
            assertEquals(keys[i], before, prefs.getAll());
        }
    }

    @Test
    public void smsSwitchAndChangeButtonAskForTheNumberTwice() {
        Switch sms = screen.findViewById(R.id.tglSpeaker);
        sms.performClick();
        // Mismatched entries, 555 and 556, must leave the switch off and store no number.
        answer("555", "556");
        assertFalse(sms.isChecked());
        assertFalse(prefs.contains("PhoneNumberValue"));

        sms.performClick();
        // Matching entries turn the SMS flag on and store the number.
        answer("555", "555");
        assertTrue(prefs.getBoolean("SendSMSNotificationValue", false));
        assertEquals("555", prefs.getString("PhoneNumberValue", ""));

        // The change button opens the same dialog, and a matching pair overwrites the stored
        // number.
        screen.findViewById(R.id.btnSave_PassCode).performClick();
        answer("777", "777");
        assertEquals("777", prefs.getString("PhoneNumberValue", ""));
    }

    private void answer(String number, String confirm) {
        // The latest dialog is the number dialog opened by the click just before.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.input)).setText(number);
        ((EditText) dialog.findViewById(R.id.input_confirm)).setText(confirm);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs what the positive button posted, so the assertions see its
        // result.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
