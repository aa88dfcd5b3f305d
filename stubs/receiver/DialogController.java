// Compile-level stand-in for a library alert-dialog controller, used only by the library dialog branch of font.cff.CffInput.
package receiver;

import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

public class DialogController {
    public final DialogInterface dialog;
    public View customTitleView;
    public CharSequence title;
    public TextView titleView;
    public Drawable icon;
    public ImageView iconView;
    public CharSequence message;
    public TextView messageView;
    public CharSequence positiveButtonText;
    public Message positiveButtonMessage;
    public int listLayout;
    public int singleChoiceItemLayout = android.R.layout.select_dialog_singlechoice;
    public int listItemLayout = android.R.layout.select_dialog_item;
    public ListAdapter adapter;
    public int checkedItem = -1;
    public ListView listView;

    // A button message carries its listener in obj and the button in what.
    public final Handler handler = new Handler(Looper.getMainLooper(), message -> {
        if (message.obj instanceof DialogInterface.OnClickListener) {
            ((DialogInterface.OnClickListener) message.obj).onClick(DialogController.this.dialog, message.what);
        }
        return true;
    });

    public DialogController(DialogInterface dialog) {
        this.dialog = dialog;
    }
}
