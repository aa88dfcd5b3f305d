/*
 * Handles the buttons of the settings screen, selected by kind. Kind 0 emails the current log file
 * after a ping confirms internet access. Kinds 1 and 2 step the brake force range through the
 * activity's option array, and kind 4 saves the remaining settings to NPCAppPrefs. The default
 * kind opens the workshop-data dialog and stores its fields and resultDialog on the activity. Kind
 * 3 reads those fields, stores them and dismisses that dialog, so it can run only after the dialog
 * has been opened.
 */
package app.activation;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import app.listeners.ActionClickListener;
import app.listeners.MultiClickListener;
import app.util.DelayedRunnable;
import util.LogUtil;

import com.selrobex.ConnectionActivity;
import com.selrobex.SettingsActivity;
import com.npc_app.R;

import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.Timer;

// Click handlers of the settings screen; kind selects the button
public final class SettingsClickListener implements View.OnClickListener {
    public final int kind;
    public final SettingsActivity settings;

    public SettingsClickListener(SettingsActivity settings, int kind) {
        this.kind = kind;
        this.settings = settings;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
        case 0: {
            AlertDialog alertDialog;
            // EXTRA_EMAIL takes an array of recipients, here with one entry.
            String logFiles[] = {"info@vendor.example"};
            String logDirName = Environment.DIRECTORY_DOCUMENTS;
            File externalDir = settings.getExternalFilesDir(logDirName);
            String reportsDirName = "npc_log";
            File reportsDir = new File(externalDir, reportsDirName);
            String reportFileName = ConnectionActivity.logFileName;
            File reportFile = new File(reportsDir, reportFileName);
            // The log file is shared through the FileProvider authority, so the mail app receives
            // a content URI rather than a file path. getUriForFile throws if the authority does
            // not match a declared provider or the file lies outside its configured paths.
            Uri reportUri = FileProvider.getUriForFile(settings, "com.npc_app.provider", reportFile);
            // Start an intent to select app to send mail,  the
            // ActivityNotFoundException catch covers devices with no
            // email client installed
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_EMAIL, logFiles);
            intent.putExtra(Intent.EXTRA_SUBJECT, "NPC Livestudio App");
            intent.putExtra(Intent.EXTRA_TEXT, "NPC Livestudio App Log");
            intent.putExtra(Intent.EXTRA_STREAM, reportUri);
            try {

                // Dialog shown when there is no internet connection
                AlertDialog.Builder builder = new AlertDialog.Builder(settings);
                LayoutInflater inflater = settings.getLayoutInflater();
                int dialogLayoutID = R.layout.custom_dialog_check_wifi;
                View layout = inflater.inflate(dialogLayoutID, null);
                // Access attributes of the custom dialog layout
                Button okCheckWifiButton = layout.findViewById(R.id.okCheckWifiButton);
                // The dialog is built before the network check, so both the no-network branch and
                // the ping thread can show the same instance.
                alertDialog = builder.create();
                alertDialog.setView(layout);
                // A transparent window background lets the custom layout's own shape show.
                alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                // Closes the dialog
                okCheckWifiButton.setOnClickListener(new DialogDismissListener(alertDialog, 1));
                // Check internet connection
                ConnectivityManager connectivityManager = (ConnectivityManager) settings.getSystemService(Context.CONNECTIVITY_SERVICE);
                // With no active network the ping is skipped and the dialog is shown at once.
                if (connectivityManager.getActiveNetworkInfo() != null) {
                    String command = "ping -c 1 google.com";
                    final AlertDialog checkWifiDialog = alertDialog;
                    // The ping runs on its own thread, so the screen does not wait for it. The
                    // email app or the check-wifi dialog is then opened on the main thread, unless
                    // the screen has closed meanwhile.
                    new Thread(() -> {
                        boolean canOpenEmailApp = true;
                        try {
                            // Sends a single echo request. waitFor blocks this thread until ping
                            // exits, and any non-zero exit status counts as offline.
                            Process process = Runtime.getRuntime().exec(command);
                            if (process.waitFor() != 0) {
                                canOpenEmailApp = false;
                            }
                            // destroy releases the process after its exit status has been read.
                            process.destroy();
                        } catch (Exception ex) {
                            // A failed ping counts as no internet
                            canOpenEmailApp = false;
                        }
                        // canOpenEmailApp is reassigned above, so the UI lambda captures this
                        // final copy instead.
                        final boolean online = canOpenEmailApp;
                        // Starting activities and showing dialogs must happen on the main thread,
                        // so the result is handed back through runOnUiThread.
                        settings.runOnUiThread(() -> {
                            if (settings.isFinishing()) {
                                return;
                            }
                            try {
                                if (online) {
                                    // Open the email app
                                    settings.startActivity(Intent.createChooser(intent, "Send email..."));
                                } else {
                                    // No internet: show the check-wifi dialog
                                    checkWifiDialog.show();
                                }
                            } catch (ActivityNotFoundException ex) {
                                // Only logged; the user sees no message.
                                Log.e("LiveStudioAppLogs", ("SettingsActivity SendLogFile: " + ex.toString()));
                            }
                        });
                    }).start();
                    // Returning here limits the alertDialog.show below to the no-network case.
                    return;
                }
                // No internet: show the check-wifi dialog
                alertDialog.show();
            } catch (ActivityNotFoundException ex) {
                Log.e("LiveStudioAppLogs", ("SettingsActivity SendLogFile: " + ex.toString()));
            }
            return;
        }
        case 1: {
            List<String> items = Arrays.asList(settings.brakeForceOptions);
            CharSequence text = settings.brakeForceRangeText.getText();
            int index = items.indexOf(text);
            // Steps the brake force range down
            if (index != 0) {
                settings.brakeForceRangeText.setText(settings.brakeForceOptions[index - 1]);
            }
            return;
        }
        case 2: {
            List<String> items = Arrays.asList(settings.brakeForceOptions);
            CharSequence text = settings.brakeForceRangeText.getText();
            int index = items.indexOf(text);
            // Steps the brake force range up
            if (index != 4) {
                settings.brakeForceRangeText.setText(settings.brakeForceOptions[index + 1]);
            }
            return;
        }
        case 3: {
            // Saves the workshop data entered in the dialog
            InputMethodManager imm = (InputMethodManager) settings.getSystemService(Context.INPUT_METHOD_SERVICE);
            // When nothing has focus, a new unattached View supplies the token argument, so the
            // call never receives a null view.
            imm.hideSoftInputFromWindow((settings.getCurrentFocus() == null ? new View(settings) : settings.getCurrentFocus()).getWindowToken(), 0);
            // Re-enable the workshop data button
            settings.workshopInfoButton.setEnabled(true);
            // Workshop data goes to its own preferences file named by workshopPrefsName, not to
            // NPCAppPrefs.
            SharedPreferences.Editor editor = settings.getSharedPreferences(settings.workshopPrefsName, Context.MODE_PRIVATE).edit();
            // Empty fields are stored as null
            String dataNull = null;
            // spareIndex counts the filled fields and is stored as countLines; it is reset first
            // so repeated saves do not add up. Example: company, address and email filled gives 3.
            settings.spareIndex = 0;
            // 1
            if(!LogUtil.isEmpty(settings.spareEditText1)) {
                // Field text is stored exactly as typed.
                editor.putString("companyInput", settings.spareEditText1.getText().toString());
                settings.spareIndex++;
            } else {
                // Writing null removes the key, so a cleared field is also absent the next time
                // the dialog is opened, and its field stays empty there.
                editor.putString("companyInput", dataNull);
            }
            // 2
            if(!LogUtil.isEmpty(settings.spareEditText2)) {
                editor.putString("postCodeInput", settings.spareEditText2.getText().toString());
                settings.spareIndex++;
            } else {
                editor.putString("postCodeInput", dataNull);
            }
            // 3
            if(!LogUtil.isEmpty(settings.spareEditText3)) {
                editor.putString("locationInput", settings.spareEditText3.getText().toString());
                settings.spareIndex++;
            } else {
                editor.putString("locationInput", dataNull);
            }
            // 4
            if(!LogUtil.isEmpty(settings.spareEditText4)) {
                editor.putString("addressInput", settings.spareEditText4.getText().toString());
                settings.spareIndex++;
            } else {
                editor.putString("addressInput", dataNull);
            }
            // 5
            if(!LogUtil.isEmpty(settings.spareEditText5)) {
                if (settings.spareEditText5 != null) {
                    editor.putString("telInput", settings.spareEditText5.getText().toString());
                    settings.spareIndex++;
                }
            } else {
                editor.putString("telInput", dataNull);
            }
            // 6
            if(!LogUtil.isEmpty(settings.spareEditText6)) {
                editor.putString("emailInput", settings.spareEditText6.getText().toString());
                settings.spareIndex++;
            } else {
                editor.putString("emailInput", dataNull);
            }
            // 7
            if(!LogUtil.isEmpty(settings.spareEditText7)) {
                editor.putString("webInput", settings.spareEditText7.getText().toString());
                settings.spareIndex++;
            } else {
                editor.putString("webInput", dataNull);
            }
            // Hide the keyboard of the currently focused view
            view = settings.getCurrentFocus();
            if (view != null) {
                InputMethodManager imm2 = (InputMethodManager) settings.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm2.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
            editor.putInt("countLines", settings.spareIndex);
            // commit writes before returning, so loadSettings, called next, runs only after the
            // values are stored.
            editor.commit();
            // Update view
            settings.loadSettings();
            // This closes the workshop dialog, which was made non-cancelable when opened.
            settings.resultDialog.dismiss();
            return;
        }
        case 4: {
            settings.loaded = Boolean.TRUE;
            // Disable the button to prevent it from spamming
            settings.saveButton.setBackground(settings.getDrawable(R.drawable.btn_rn_gray));
            // The save button stays disabled when this method returns; nothing in this method
            // enables it again.
            settings.saveButton.setEnabled(false);
            SharedPreferences.Editor editor = settings.getSharedPreferences("NPCAppPrefs", Context.MODE_PRIVATE).edit();
            // Save data to shared preferences
            editor.putInt("brake-force-range", Integer.valueOf(settings.brakeForceRangeText.getText().toString().replace((" " + settings.getString(R.string.kn)), "")));
            // The array entry at the checked row is stored, so brakeDisplayOptions must follow the
            // list's row order.
            editor.putString("brake-display", settings.brakeDisplayOptions[settings.brakeDisplayList.getCheckedItemPosition()]);
            // Default warning value if the field is empty
            if (LogUtil.isEmpty(settings.sbDiffWarningInput)) {
                editor.putInt("sb-diff-warning-value", 15);
            } else {
                editor.putInt("sb-diff-warning-value", Integer.valueOf(settings.sbDiffWarningInput.getText().toString()));
            }
            // Default error value if the field is empty
            if (LogUtil.isEmpty(settings.sbDiffErrorInput)) {
                editor.putInt("sb-diff-error-value", 25);
            } else {
                editor.putInt("sb-diff-error-value", Integer.valueOf(settings.sbDiffErrorInput.getText().toString()));
            }
            // Default warning value if the field is empty
            if (LogUtil.isEmpty(settings.pbDiffWarningInput)) {
                editor.putInt("pb-diff-warning-value", 15);
            } else {
                editor.putInt("pb-diff-warning-value", Integer.valueOf(settings.pbDiffWarningInput.getText().toString()));
            }
            // Default error value if the field is empty
            if (LogUtil.isEmpty(settings.pbDiffErrorInput)) {
                editor.putInt("pb-diff-error-value", 25);
            } else {
                editor.putInt("pb-diff-error-value", Integer.valueOf(settings.pbDiffErrorInput.getText().toString()));
            }
            editor.putString("testing-center-data", settings.workshopDataText.getText().toString());
            editor.putBoolean("save-max-values", settings.saveMaxValuesCheckBox.isChecked());
            editor.putBoolean("establish_npclivestudio_communication", settings.npcLivestudioCheckBox.isChecked());
            // The spinner's display text is stored, not its position.
            editor.putString("resolution", settings.resolutionSpinner.getSelectedItem().toString());
            // Options for graphs on the print screen
            editor.putBoolean("showPressureLine", settings.showPressureCheckBox.isChecked());
            editor.putBoolean("showDeceleration", settings.showDecelerationCheckBox.isChecked());
            editor.putBoolean("showGraphInPDF", settings.showGraphCheckBox.isChecked());
            editor.commit();
            settings.loadSettings();
            // new Handler() binds to the main thread's looper here, since onClick runs there; the
            // timer task receives it, and it also runs the delayed runnable below.
            final Handler handler = new Handler();
            // Timer(false) runs its task on a non-daemon background thread after 500 ms.
            Timer timer = new Timer(false);
            timer.schedule(
                new DelayedPostTask(this, handler, 1),500
            );
            if (!settings.spareFlag) {
                Toast.makeText(settings, settings.getString(R.string.saved), Toast.LENGTH_LONG).show();
            } else {
                // When spareFlag is set, no saved toast is shown here; the kind 16 runnable runs
                // one second later, after the 500 ms timer task.
                handler.postDelayed(new DelayedRunnable(16, this), 1000);
            }
            return;
        }
        default: {
            // Opens the workshop-data dialog prefilled from the stored prefs
            settings.workshopInfoButton.setEnabled(false);
            // Initialize a dialog to collect user info
            AlertDialog.Builder builder = new AlertDialog.Builder(settings);
            LayoutInflater inflater = settings.getLayoutInflater();
            View layout = inflater.inflate(R.layout.custom_alert_dialog_workshop_data, null);
            builder.setView(layout);
            // Stored on the activity so that the save handler can read the fields and dismiss the
            // dialog later.
            settings.resultDialog = builder.create();
            // getWindow is non-null after create, so the background can be set before show.
            settings.resultDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // Not cancelable, so back presses and outside taps do not close it, and the workshop
            // data button stays disabled.
            settings.resultDialog.setCancelable(false);
            // Access attributes of the custom dialog layout
            settings.spareButton1 = layout.findViewById(R.id.saveWorkshopData);
            settings.spareButton2 = layout.findViewById(R.id.cancelWorkshopData);
            settings.spareImageView = layout.findViewById(R.id.deleteButton);
            settings.spareEditText1 = layout.findViewById(R.id.alertD_editText_company);
            settings.spareEditText2 = layout.findViewById(R.id.alertD_editText_postCode);
            settings.spareEditText3 = layout.findViewById(R.id.alertD_editText_location);
            settings.spareEditText4 = layout.findViewById(R.id.alertD_editText_address);
            settings.spareEditText5 = layout.findViewById(R.id.alertD_editText_phone_number);
            settings.spareEditText6 = layout.findViewById(R.id.alertD_editText_email);
            settings.spareEditText7 = layout.findViewById(R.id.alertD_editText_web);
            SharedPreferences sharedPreferences = settings.getSharedPreferences(settings.workshopPrefsName, Context.MODE_PRIVATE);
            // The delete icon's handler receives this listener; kind 5 is handled by the
            // ActionClickListener from app.listeners, not the one in this package.
            settings.spareImageView.setOnClickListener(new ActionClickListener(5, this));
            // Workshop info stored values
            String company = sharedPreferences.getString("companyInput", null);
            String postCode = sharedPreferences.getString("postCodeInput", null);
            String location = sharedPreferences.getString("locationInput", null);
            String address = sharedPreferences.getString("addressInput", null);
            String telephone = sharedPreferences.getString("telInput", null);
            String email = sharedPreferences.getString("emailInput", null);
            String web = sharedPreferences.getString("webInput", null);
            // 1
            if (company != null)
                settings.spareEditText1.setText(company);
            // 2
            if (postCode != null)
                settings.spareEditText2.setText(postCode);
            // 3
            if (location != null)
                settings.spareEditText3.setText(location);
            // 4
            if (address != null)
                settings.spareEditText4.setText(address);
            // 5
            if (telephone != null)
                settings.spareEditText5.setText(telephone);
            // 6
            if (email != null)
                settings.spareEditText6.setText(email);
            // 7
            if (web != null)
                settings.spareEditText7.setText(web);
            // Save button uses the activity's listener
            settings.spareButton1.setOnClickListener(settings.spareClickListener);
            // Cancel button
            settings.spareButton2.setOnClickListener(new MultiClickListener(7, this));
            // Show the dialog
            settings.resultDialog.show();
        }
        }
    }
}
