// Compile-level stand-in for a Material dropdown end-icon delegate, used only by a library branch of app.dispatch.DispatchTask (kind 8).
package q2;

import android.widget.AutoCompleteTextView;

public class k {
    // h: the dropdown's text view; m: the popup state last given to s().
    public AutoCompleteTextView h;
    public boolean m;
    public boolean checked;

    // Sets the end icon's checked state.
    public void s(boolean checked) {
        this.checked = checked;
    }
}
