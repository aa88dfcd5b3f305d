package listener;

import android.content.DialogInterface;
import android.content.SharedPreferences;

import com.selrobex.ConnectionActivity;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * Kind 1: the new-version alert was cancelled. It is not shown again for 30 days; the start-up
 * check (UpdateCheckTimer mode 1) reads these dates back in the same dd.MM.yyyy form.
 */
public final class CancelListener implements DialogInterface.OnCancelListener {
    public final int kind;
    public final ConnectionActivity activity;

    public CancelListener(int kind, ConnectionActivity activity) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd.MM.yyyy");
        Calendar calendar = Calendar.getInstance();
        String today = dateFormat.format(calendar.getTime());
        calendar.add(Calendar.DAY_OF_YEAR, 30);

        SharedPreferences.Editor editor = activity.getSharedPreferences("NPCAppPrefs", 0).edit();
        editor.putBoolean("doNotShowAgain", true);
        editor.putString("dateWhereAlertIgnored", today);
        editor.putString("dateToShowUpdate", dateFormat.format(calendar.getTime()));
        editor.commit();
    }
}
