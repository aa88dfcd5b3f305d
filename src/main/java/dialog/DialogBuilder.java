/*
 * Shows a titled message with an icon and an optional single button in a dialog that fills the
 * screen width. The public fields are read only when show() runs, and show() inflates the layout
 * anew each time, so set them before each call.
 */
package dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import app.listeners.MultiClickListener;

import com.npc_app.R;

/**
 * The app's one-button message dialog. dialogType picks the icon: 2 error, 3 success,
 * 4 new version. Set the fields, then call show(); the button click goes to buttonListener.
 */
public class DialogBuilder extends Dialog {
    public int dialogType;
    public boolean showButton = true;
    public boolean cancelable = true;
    public String title;
    public String message;
    public String buttonText;
    public ButtonClickListener buttonListener;

    public DialogBuilder(Context context) {
        super(context);
        // This must come before setContentView, which show() calls, because window features cannot
        // be requested once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    @Override
    public void show() {
        setContentView(R.layout.dialog_app);
        ((TextView) findViewById(R.id.dialogTitle)).setText(title);
        ((TextView) findViewById(R.id.dialogMessage)).setText(message);
        // Type 2 gets the error icon, 3 the success icon, and every other value, 4 included, gets
        // the info icon.
        int icon = dialogType == 2 ? R.drawable.ic_toast_error : dialogType == 3 ? R.drawable.ic_toast_ok : R.drawable.ic_info;
        ((ImageView) findViewById(R.id.dialogIcon)).setImageResource(icon);
        Button button = findViewById(R.id.dialogButton);
        button.setText(buttonText);
        button.setVisibility(showButton ? View.VISIBLE : View.GONE);
        button.setOnClickListener(new MultiClickListener(4, this));
        setCancelable(cancelable);
        super.show();
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }
}
