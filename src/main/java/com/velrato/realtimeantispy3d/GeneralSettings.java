/*
 * A settings screen that binds six switches to boolean keys in the default SharedPreferences and
 * stores a phone number. Each switch is first set from its stored value, with its own default for
 * a key that was never written, and then given a listener that commits each change at once. The
 * SMS switch is the exception: turning it on with no stored number opens a dialog that asks for
 * the number twice. Only a matching, non-empty entry stores the number and sets the flag. The save
 * button opens the same dialog, prefilled, so the number can be changed.
 */
package com.velrato.realtimeantispy3d;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.Toast;

public class GeneralSettings extends AppCompatActivity {
    /**
     * The default shared preferences that every switch reads from and writes to; set in onCreate
     * before any listener can run.
     */
    private SharedPreferences prefs;

    /////////////////////////////////////////////
    ////////  On Start Up

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_general_settings);

        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        android.support.v7.widget.Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Non-null here because the toolbar was installed as the support action bar on the line
        // above.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);


        Button btnSubmit = findViewById(R.id.btnSave_PassCode);

        ///////////////////////////////
        ////////  Handle Toggle Button
        final Switch tglNoti   = findViewById(R.id.tglNotification);
        // A key that was never written reads as false, so notifications start off on first run.
        Boolean isNoti_Enabled   = prefs.getBoolean("ShowNotificationValue", false);
        // The stored state is applied before the listener is attached, so loading it does not
        // trigger a write back to preferences.
        tglNoti.setChecked(isNoti_Enabled);
        tglNoti.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

                // Reads the switch itself rather than the b parameter; both hold the new state.
                // commit() writes synchronously, so the value is saved by the time the callback
                // returns.
                if (tglNoti.isChecked())
                {
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putBoolean("ShowNotificationValue", true);
                    editor.commit();
                }
                else
                {
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putBoolean("ShowNotificationValue", false);
                    editor.commit();
                }
            }
        }) ;

        ///////////////////////////////
        ////////  Handle Toggle Button
        final Switch tglTakePhoto   = findViewById(R.id.tglTakePhoto);
        // Defaults to true, so photo taking stays on until the user turns it off.
        Boolean takePhoto_Enabled   = prefs.getBoolean("TakePhotoValue", true);
        tglTakePhoto.setChecked(takePhoto_Enabled);
        tglTakePhoto.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

                if (tglTakePhoto.isChecked())
                {
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putBoolean("TakePhotoValue", true);
                    editor.commit();
                }
                else
                {
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putBoolean("TakePhotoValue", false);
                    editor.commit();
                }
            }
        }) ;
        ///////////////////////////////
        ////////  Handle Toggle Button
        final Switch tglBeep   = findViewById(R.id.tglBeep);
        // Defaults to false, so the siren is off until enabled.
        Boolean beep_Enabled   = prefs.getBoolean("BlowSirenValue", false);
        tglBeep.setChecked(beep_Enabled);
        tglBeep.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

                if (tglBeep.isChecked())
                {
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putBoolean("BlowSirenValue", true);
                    editor.commit();
                }
                else
                {
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putBoolean("BlowSirenValue", false);
                    editor.commit();
                }
            }
        }) ;

        ///////////////////////////////
        ////////  Handle Toggle Button
        final Switch tglPix   = findViewById(R.id.tglDisplayPix);
        // Defaults to true when the key has never been written.
        Boolean pix_Enabled   = prefs.getBoolean("ShowNotification_SpyValue", true);
        tglPix.setChecked(pix_Enabled);
        tglPix.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

                if (tglPix.isChecked())
                {
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putBoolean("ShowNotification_SpyValue", true);
                    editor.commit();
                }
                else
                {
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putBoolean("ShowNotification_SpyValue", false);
                    editor.commit();
                }
            }
        }) ;

        ///////////////////////////////
        ////////  Handle Toggle Button
        final Switch  tglNew  = findViewById(R.id.tglSaveCall);
        // The layout id tglSaveCall is bound to the ScanNewAppsValue key, which defaults to true.
        Boolean new_Enabled   = prefs.getBoolean("ScanNewAppsValue", true);
        tglNew.setChecked(new_Enabled);
        tglNew.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

                if (tglNew.isChecked())
                {
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putBoolean("ScanNewAppsValue", true);
                    editor.commit();
                }
                else
                {
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putBoolean("ScanNewAppsValue", false);
                    editor.commit();
                }
            }
        }) ;

        ///////////////////////////////
        ////////  Handle Toggle Button
        final Switch tglSendSMS   = findViewById(R.id.tglSpeaker);
        // The SMS switch uses the layout id tglSpeaker; its flag defaults to false.
        Boolean isSMS_Enabled   = prefs.getBoolean("SendSMSNotificationValue", false);
        tglSendSMS.setChecked(isSMS_Enabled);
        tglSendSMS.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

                // When the switch is turned on, the flag is written only once a phone number
                // exists, either already stored or entered in the dialog below.
                if (tglSendSMS.isChecked())
                {
                    String storedNumber = prefs.getString("PhoneNumberValue", "");

                    // A missing number reads as the empty string, so a number that was never set
                    // and one stored as empty both take the dialog path.
                    if (storedNumber.length() == 0)
                    {

                        AlertDialog.Builder builder = new AlertDialog.Builder(GeneralSettings.this);
                        builder.setTitle("Set PhoneNumber");
                        // Back presses and outside touches cannot close it, so the two buttons are
                        // the only ways out, and each leaves the switch and the stored flag in
                        // agreement.
                        builder.setCancelable(false);
                        // The view found by R.id.dialog serves only as the parent for layout
                        // parameters; attachToRoot false leaves the attaching to setView.
                        View viewInflated = LayoutInflater.from(getBaseContext()).inflate(R.layout.dialog_set_passcode, findViewById(R.id.dialog), false);
                        final EditText input = viewInflated.findViewById(R.id.input);
                        final EditText input_confirm = viewInflated.findViewById(R.id.input_confirm);
                        builder.setView(viewInflated);
                        // Set up the buttons
                        builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                String phoneNumber = input.getText().toString();
                                String confirmPhoneNumber = input_confirm.getText().toString();

                                // Both fields must be identical and non-empty. For example, "555"
                                // and "555" is stored, "555" and "556" is rejected, and two empty
                                // fields are rejected by the length check even though they are
                                // equal.
                                if (phoneNumber.equals(confirmPhoneNumber) && phoneNumber.length() > 0)
                                {
                                    SharedPreferences.Editor editor = prefs.edit();
                                    // The flag and the number go in one commit, so the flag is
                                    // never saved as true here without a number.
                                    editor.putBoolean("SendSMSNotificationValue", true);
                                    editor.putString("PhoneNumberValue", phoneNumber);
                                    editor.commit();
                                    Toast.makeText(GeneralSettings.this, "PhoneNumber Successfully Set", Toast.LENGTH_LONG).show();
                                    dialog.dismiss();
                                }
                                else
                                {
                                    Toast.makeText(GeneralSettings.this, "PhoneNumber do not match or invalid", Toast.LENGTH_LONG).show();
                                    // Unchecking runs this listener again through its else branch,
                                    // which commits SendSMSNotificationValue as false. The dialog
                                    // still closes, because AlertDialog dismisses itself after a
                                    // button click.
                                    tglSendSMS.setChecked(false);
                                }
                            }
                        });
                        builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                // As with a rejected entry, the listener runs again with the
                                // switch off and commits false.
                                tglSendSMS.setChecked(false);
                            }
                        });

                        builder.show();
                    }
                    else
                    {
                        // A phone number is already stored, so just enable SMS notifications
                        SharedPreferences.Editor editor = prefs.edit();
                        editor.putBoolean("SendSMSNotificationValue", true);
                        editor.commit();
                    }
                }
                else
                {
                    // Turning the switch off leaves the stored number in place, so turning it back
                    // on later skips the dialog.
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putBoolean("SendSMSNotificationValue", false);
                    editor.commit();
                }
            }
        }) ;

        ///////////////////////////////
        ////////  Handle change phone number button
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the switch path, this dialog opens whether or not SMS notifications are
                // enabled.
                AlertDialog.Builder builder = new AlertDialog.Builder(GeneralSettings.this);
                builder.setTitle("Change PhoneNumber");
                builder.setCancelable(false);
                View viewInflated = LayoutInflater.from(getBaseContext()).inflate(R.layout.dialog_set_passcode, findViewById(R.id.dialog), false);
                final EditText input = viewInflated.findViewById(R.id.input);
                final EditText input_confirm = viewInflated.findViewById(R.id.input_confirm);
                // Both fields start with the stored number, or empty when none is stored, so
                // pressing OK without edits keeps a valid number as it is.
                input.setText(prefs.getString("PhoneNumberValue", ""));
                input_confirm.setText(prefs.getString("PhoneNumberValue", ""));
                builder.setView(viewInflated);
                // Set up the buttons
                builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String phoneNumber = input.getText().toString();
                        String confirmPhoneNumber = input_confirm.getText().toString();

                        if (phoneNumber.equals(confirmPhoneNumber) && phoneNumber.length() > 0)
                        {
                            SharedPreferences.Editor editor = prefs.edit();
                            // A successful change also sets the SMS flag to true. The tglSendSMS
                            // switch on this screen is not updated here, so it keeps showing its
                            // earlier state until the activity is created again.
                            editor.putBoolean("SendSMSNotificationValue", true);
                            editor.putString("PhoneNumberValue", phoneNumber);
                            editor.commit();
                            Toast.makeText(GeneralSettings.this, "PhoneNumber Successfully Set", Toast.LENGTH_LONG).show();
                            dialog.dismiss();
                        }
                        else
                        {
                            // A rejected entry changes nothing in preferences. The dialog still
                            // closes after the click, so the user has to press the button again to
                            // retry.
                            Toast.makeText(GeneralSettings.this, "PhoneNumber do not match or invalid", Toast.LENGTH_LONG).show();
                        }
                    }
                });
                builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

                builder.show();
            }
        });
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without adding any items, so the options menu has no entries.
        return true;
    }

}
