// Compile-level stand-in for Material SwipeDismissBehavior, used only by a library branch of app.dispatch.ActionRunner (tag 6).
package com.google.android.material.behavior;

import androidx.customview.widget.ViewDragHelper;

public class SwipeDismissBehavior {
    public ViewDragHelper viewDragHelper;
}
