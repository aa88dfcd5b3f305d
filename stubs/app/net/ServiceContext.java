// Compile-level stand-in for a library registration holder, used only by a library branch of app.dispatch.ActionRunner (tag 3).
package app.net;

import android.content.Context;

public class ServiceContext {
    public Context context;
}
