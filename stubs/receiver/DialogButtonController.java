// Compile-level stand-in for a library alert-dialog button controller, used only by a library branch of app.listeners.MultiClickListener.
package receiver;

import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

public class DialogButtonController {
    public final DialogInterface dialog;
    public View button;
    public Message buttonMessage;

    // What 1 asks to dismiss the dialog in obj; a button message carries its listener in obj.
    public final Handler handler = new Handler(Looper.getMainLooper(), message -> {
        if (message.what == 1) {
            ((DialogInterface) message.obj).dismiss();
        } else if (message.obj instanceof DialogInterface.OnClickListener) {
            ((DialogInterface.OnClickListener) message.obj).onClick(DialogButtonController.this.dialog, message.what);
        }
        return true;
    });

    public DialogButtonController(DialogInterface dialog) {
        this.dialog = dialog;
    }
}
