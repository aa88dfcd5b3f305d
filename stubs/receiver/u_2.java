// Stand-in for AndroidX ContextCompat.registerReceiver (not exported), over Context.registerReceiver.
package receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;

public class u_2 {
    public static void p(Context context, BroadcastReceiver receiver, IntentFilter filter) {
        context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
    }

    public static void u(Context context, BroadcastReceiver receiver, IntentFilter filter) {
        context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
    }
}
