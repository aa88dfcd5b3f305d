// Compile-level stand-in for a library spinner with its own popup, used only by a library branch of app.menu.DispatchLayoutListener.
package widget;

import android.content.Context;
import android.widget.Spinner;

public class PopupSpinner extends Spinner {
    public interface Popup {
        boolean isShowing();

        void layout(int textDirection, int textAlignment);
    }

    public Popup popupController;

    public PopupSpinner(Context context) {
        super(context);
    }

    public Popup getInternalPopup() {
        return popupController;
    }
}
