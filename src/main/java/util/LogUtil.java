package util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.util.Log;
import android.widget.EditText;

import java.io.IOException;

// Small helpers of the app: error logging, empty-field test, value scaling, packet assembly
// and receiver removal
public final class LogUtil {

    // Logs the exception under the tag, after the given message prefix
    public static void logError(IOException e, StringBuilder message, String tag) {
        Log.e(tag, message.append(e).toString());
    }

    // True when the field holds no text
    public static boolean isEmpty(EditText editText) {
        return editText.getText().toString().isEmpty();
    }

    // A raw reading divided by the factor, e.g. 250000 Pa / 100000 = 2.5 bar
    public static float scaleValue(Integer value, float factor) {
        return value / factor;
    }

    // A Netman packet: prefix (type, version, "LIVESTREAM"), the id and the rest of the packet
    public static String buildPacket(String prefix, String appId, String tail) {
        return prefix + appId + tail;
    }

    // Stops the receiver's broadcasts on the context it was registered with
    public static void unregister(Context context, BroadcastReceiver receiver) {
        context.unregisterReceiver(receiver);
    }
}
