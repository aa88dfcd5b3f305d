package n;

import android.view.View;

import com.selrobex.ReportsActivity;

/**
 * Kind 1: while the reports search field has the focus, the toolbar title is hidden to make room
 * for it; it shows again when the field loses the focus.
 */
public final class FocusChangeListener implements View.OnFocusChangeListener {
    public final Object target;
    public final int kind;

    public FocusChangeListener(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        ((ReportsActivity) target).titleView.setVisibility(hasFocus ? View.GONE : View.VISIBLE);
    }
}
