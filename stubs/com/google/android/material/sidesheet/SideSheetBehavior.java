// Compile-level stand-in for Material SideSheetBehavior, used only by a library branch of app.dispatch.DispatchTask (kind 6).
package com.google.android.material.sidesheet;

import androidx.customview.widget.ViewDragHelper;

public class SideSheetBehavior {
    // The drag helper and the sheet's state (2 = settling).
    public ViewDragHelper viewDragHelper;
    public int h;

    public void r(int state) {
        this.h = state;
    }
}
