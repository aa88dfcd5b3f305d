// Compile-level stand-in for a library password-toggle delegate, used only by a library branch of app.listeners.ActionClickListener.
package textfield;

import android.widget.EditText;

public class PasswordToggleDelegate {
    public EditText editText;

    public void refresh() {
        if (editText != null) {
            editText.refreshDrawableState();
        }
    }
}
