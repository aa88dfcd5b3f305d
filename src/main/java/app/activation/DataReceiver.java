/*
 * Logs the "data" extra of any broadcast whose action equals one fixed string, at error level
 * under a shared log tag; broadcasts with any other action are ignored.
 */
package app.activation;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public final class DataReceiver extends BroadcastReceiver {
    @Override
    public final void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals("npcapp.npclivestudiotvd")) {
            intent.getStringExtra("operation");
            Log.e("LiveStudioAppLogs", "receiveddata : " + intent.getStringExtra("data"));
        }
    }
}
