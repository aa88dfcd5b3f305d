// Compile-level stand-in for Material DropdownMenuEndIconDelegate, used only by a library branch of app.dispatch.DispatchTask (kind 8).
package com.google.android.material.textfield;

import android.widget.AutoCompleteTextView;

public class DropdownMenuEndIconDelegate {
    public AutoCompleteTextView autoCompleteTextView;
    /** The popup state last given to setEndIconChecked(). */
    public boolean dropdownPopupDirty;
    public boolean isEndIconChecked;

    public void setEndIconChecked(boolean checked) {
        this.isEndIconChecked = checked;
    }
}
