// Compile-level stand-in for Material BottomSheetBehavior, used only by a library branch of font.cff.CffInput.
package com.google.android.material.bottomsheet;

public class BottomSheetBehavior {
    public int state;

    // Sets the sheet's state.
    public void B(int state) {
        this.state = state;
    }
}
