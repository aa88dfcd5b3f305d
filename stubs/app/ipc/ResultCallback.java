// Compile-level stand-in for a library binder interface, used only by the library-only app.ipc.BinderHolder.
package app.ipc;

import android.os.IInterface;

public interface ResultCallback extends IInterface {
}
