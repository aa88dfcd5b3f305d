// Compile-level stand-in for Material TextInputLayout, used only by a library branch of app.dispatch.DispatchTask (kind 9).
package com.google.android.material.textfield;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

public class TextInputLayout extends LinearLayout {
    // The frame that holds the edit text.
    public final FrameLayout i;

    public TextInputLayout(Context context) {
        super(context);
        i = new FrameLayout(context);
        addView(i);
    }
}
