// Compile-level stand-in for a library alert dialog, used only by the library dialog branch of font.cff.CffInput.
package receiver;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.TypedValue;

public class AppAlertDialog extends AlertDialog {
    public final DialogController controller;

    public AppAlertDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.controller = new DialogController(this);
    }

    public static int resolveDialogTheme(Context context, int themeResId) {
        if (themeResId != 0) {
            return themeResId;
        }
        TypedValue value = new TypedValue();
        context.getTheme().resolveAttribute(android.R.attr.alertDialogTheme, value, true);
        return value.resourceId;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Hands what the controller holds to the framework dialog before it builds its views.
        if (controller.customTitleView != null) setCustomTitle(controller.customTitleView);
        else { setTitle(controller.title); setIcon(controller.icon); }
        setMessage(controller.message);
        if (controller.positiveButtonText != null) {
            setButton(DialogInterface.BUTTON_POSITIVE, controller.positiveButtonText, controller.positiveButtonMessage);
        }
        if (controller.listView != null) setView(controller.listView);
        super.onCreate(savedInstanceState);
    }
}
