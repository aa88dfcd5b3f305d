/*
 * One-shot countdown that, when it finishes, acts on the version string held by
 * ConnectionActivity. The mode chosen at construction decides what happens. An appVersion of "0.0"
 * means no version is known yet, and then every mode re-reads it with checkAppVersion and starts a
 * follow-up check. Otherwise the version is compared with "1.3.2", which the logs call the app
 * version. Mode 0 shows a result dialog, mode 1 records newVersionAvailable and uses stored
 * preferences to decide on a remote check, and any other mode warns only about a differing
 * version.
 */
package app.activation;

import android.content.SharedPreferences;
import android.os.CountDownTimer;
import android.util.Log;

import com.selrobex.ConnectionActivity;
import com.npc_app.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import font.cff.CffInput;
import listener.CancelListener;
import dialog.DialogBuilder;

public final class UpdateCheckTimer extends CountDownTimer {
    public final int mode;
    public final ConnectionActivity activity;

    public UpdateCheckTimer(ConnectionActivity activity, int i) {
        // The total is 300 ms, so onFinish fires about 0.3 s after start() is called.
        super(300, 1000);
        this.mode = i;
        this.activity = activity;
    }

    private void pollStep(long millisUntilFinished) {
    }

    private void waitStep(long millisUntilFinished) {
    }

    private void retryStep(long millisUntilFinished) {
    }

    @Override
    public final void onFinish() {
        int mode = this.mode;
        ConnectionActivity activity = this.activity;

        switch (mode) {
            case 0: {
                // The double negation reduces to appVersion equals "0.0", the unknown-version
                // case.
                if (!(!activity.appVersion.equals("0.0"))) {
                    activity.checkAppVersion();
                    activity.startCheckOrShowError();
                } else {
                    if (activity.appVersion.equals("1.3.2")) {
                        // Dialog type 3 with the success strings and "1.3.2" in the title when the
                        // versions match; otherwise dialog type 4 with the warning strings and the
                        // other version.
                        activity.showInfoDialog(
                                3,
                                activity.getResources().getString(R.string.prompt_dialog_success_title) + " " + "1.3.2",
                                activity.getResources().getString(R.string.prompt_dialog_success_info),
                                "OK"
                        );
                    } else {
                        activity.showInfoDialog(
                                4,
                                activity.getResources().getString(R.string.prompt_dialog_warning_title) + " " + activity.appVersion,
                                activity.getResources().getString(R.string.prompt_dialog_warning_info),
                                activity.getResources().getString(R.string.prompt_dialog_warning_btn)
                        );
                    }
                    Log.d("checkForUpdates", "checkForUpdates: show Dialog");
                }
                break;
            }
            case 1: {
                // Same "0.0" test as mode 0, but the follow-up is startLocalCheck.
                if (!(!activity.appVersion.equals("0.0"))) {
                    activity.checkAppVersion();
                    activity.startLocalCheck();
                } else {
                    if (activity.appVersion.equals("1.3.2")) {
                        // In this mode newVersionAvailable is TRUE exactly when the server version
                        // differs from "1.3.2".
                        activity.newVersionAvailable = Boolean.FALSE;
                    } else {
                        activity.newVersionAvailable = Boolean.TRUE;
                    }
                    Log.d("checkForUpdates", "checkForUpdates: show Dialog");
                    // This editor is applied only in the no-update branch below; the update branch
                    // reads preferences but writes nothing.
                    SharedPreferences npcAppPrefs = activity.getSharedPreferences("NPCAppPrefs", 0);

                    SharedPreferences.Editor prefsEditor = npcAppPrefs.edit();

                    if (activity.newVersionAvailable) {
                        Log.d("FollowAppVersionSteps", "onCreate: update is available -> handle Popup: ServerVersion: " + activity.appVersion + ", App Version: 1.3.2");

                        SharedPreferences npcAppPrefs11 = activity.getSharedPreferences("NPCAppPrefs", 0);
                        // dateToShowUpdate is null if it was never stored; it reaches daysBetween
                        // only when doNotShowAgain is true.
                        String dateToShowUpdate = npcAppPrefs11.getString("dateToShowUpdate", null);
                        SimpleDateFormat dateFormat = new SimpleDateFormat("dd.MM.yyyy");
                        String dateToday = dateFormat.format(Calendar.getInstance().getTime());

                        Log.d("FollowAppVersionSteps", "onCreate:  showcase already shown... now check if alert was cancelled already");

                        // Three outcomes. doNotShowAgain false starts the remote check at once.
                        // doNotShowAgain true with daysBetween above 0 only logs and waits.
                        // doNotShowAgain true with 0 or less starts the remote check again.
                        // Example: a result of 5 waits, while 0 or -2 checks.
                        if (!npcAppPrefs11.getBoolean("doNotShowAgain", false)) {
                            // do show alert
                            Log.d("FollowAppVersionSteps", "onCreate:  alert hasn't been shown yet. Show now");
                            activity.startRemoteCheck();
                        } else if (!(npcAppPrefs11.getBoolean("doNotShowAgain", false) && ConnectionActivity.daysBetween(new SimpleDateFormat("dd.MM.yyyy"), dateToday, dateToShowUpdate) <= 0)) {
                            Log.d("FollowAppVersionSteps", "onCreate:  alert has already been shown and the 30 days have not been expired yet... wait for 30 days to expire. " + ConnectionActivity.daysBetween(new SimpleDateFormat("dd.MM.yyyy"), dateToday, dateToShowUpdate) + " days left");
                        } else {
                            Log.d("FollowAppVersionSteps", "onCreate:  alert has been cancelled but the 30 days have been expired. Show alert again.");
                            activity.startRemoteCheck();
                        }
                    } else {
                        Log.d("FollowAppVersionSteps", "onCreate: reset date");
                        // With no newer version, both stored dates are cleared and saved
                        // asynchronously by apply; doNotShowAgain keeps its value.
                        prefsEditor.putString("dateWhereAlertIgnored", null);
                        prefsEditor.putString("dateToShowUpdate", null);
                        prefsEditor.apply();
                    }
                }
                break;
            }
            default: {
                Log.d("FollowAppVersionSteps", "onCreate:  Check if app version has been set already");
                // Unlike mode 0, a matching version shows nothing here.
                if (!activity.appVersion.equals("0.0")) {
                    Log.d("FollowAppVersionSteps", "onCreate:  app version has been set... now check if users app version equals the latest app version");
                    if (!activity.appVersion.equals("1.3.2")) {
                        Log.d("FollowAppVersionSteps", "onCreate: new version available... show alert");
                        String dialogTitle = activity.getResources().getString(R.string.prompt_dialog_warning_title) + " " + activity.appVersion;
                        String dialogText = activity.getResources().getString(R.string.prompt_dialog_warning_info);
                        String buttonText = activity.getResources().getString(R.string.prompt_dialog_warning_btn);

                        // A cancelable type 4 dialog; CffInput(4, activity) handles its button,
                        // and CancelListener(1, activity) is attached after show.
                        DialogBuilder infoDialog = new DialogBuilder(activity);
                        infoDialog.dialogType = 4;
                        infoDialog.cancelable = true;
                        infoDialog.title = dialogTitle;
                        infoDialog.message = dialogText;
                        CffInput buttonCallback = new CffInput(4, (Object) activity);
                        infoDialog.buttonText = buttonText;
                        infoDialog.buttonListener = buttonCallback;
                        infoDialog.show();
                        infoDialog.setOnCancelListener(new CancelListener(1, activity));
                    }
                } else {
                    Log.d("FollowAppVersionSteps", "onCreate:  app version has not been set set... read app version once again");
                    // Same recovery as the other modes, followed here by startRemoteCheck.
                    activity.checkAppVersion();
                    activity.startRemoteCheck();
                }
                break;
            }
        }
    }

    @Override
    public final void onTick(long millisUntilFinished){
        // Every mode returns at once, so only onFinish has an effect.
        int mode = this.mode;

        switch (mode) {
            default:
                return;
        }
    }

}
