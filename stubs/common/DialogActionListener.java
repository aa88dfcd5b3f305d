// Compile-level stand-in for the library Parcelable.Creator of app.ipc.BinderHolder (a library-only class).
package common;

import android.os.Parcel;
import android.os.Parcelable;

import app.ipc.BinderHolder;

public final class DialogActionListener implements Parcelable.Creator<BinderHolder> {
    public final int kind;

    public DialogActionListener(int kind) {
        this.kind = kind;
    }

    @Override
    public BinderHolder createFromParcel(Parcel parcel) {
        // Ignores the parcel and gives a new empty holder, unlike the Parcelable.Creator contract
        // of rebuilding the object from its written data.
        return new BinderHolder();
    }

    @Override
    public BinderHolder[] newArray(int size) {
        return new BinderHolder[size];
    }
}
