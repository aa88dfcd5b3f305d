// Compile-level stand-in for a library binder stub, used only by the library-only app.ipc.BinderHolder.
package app.ipc;

import android.os.Binder;
import android.os.IBinder;

public class ResultCallbackStub extends Binder implements ResultCallback {
    public final BinderHolder holder;

    public ResultCallbackStub(BinderHolder holder) {
        this.holder = holder;
    }

    @Override
    public IBinder asBinder() {
        return this;
    }
}
