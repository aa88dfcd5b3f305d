// Compile-level stand-in for a library receiver registration entry, used only by a library branch of app.dispatch.ActionRunner (tag 3).
package app.net;

import android.content.BroadcastReceiver;

public class BroadcastEntry {
    public ServiceContext receiver;
    public BroadcastReceiver filter;
}
