/*
 * Parcelable that crosses processes as a binder: writeToParcel wraps this object in a
 * ResultCallbackStub once and writes that stub's binder, while onResult here does nothing.
 */
package app.ipc;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import common.DialogActionListener;

public class BinderHolder implements Parcelable {
   public static final Parcelable.Creator<BinderHolder> CREATOR = new DialogActionListener(15);
   public ResultCallback binder;

   @Override
   public final int describeContents() {
      return 0;
   }

   public void onResult(int resultCode, Bundle resultData) {
   }

   @Override
   public final void writeToParcel(Parcel parcel, int flags) {
      // The lock makes concurrent parceling create only one stub, so every parcel carries the same
      // binder.
      synchronized (this) {
         // The binder is created lazily on first parceling
         if (this.binder == null) {
            this.binder = new ResultCallbackStub(this);
         }
         parcel.writeStrongBinder(this.binder.asBinder());
      }
   }
}
