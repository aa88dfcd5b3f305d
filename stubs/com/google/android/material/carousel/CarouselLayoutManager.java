// Compile-level stand-in for Material CarouselLayoutManager, used only by the default library branch of app.dispatch.DispatchTask.
package com.google.android.material.carousel;

public class CarouselLayoutManager {
    // Refreshes the carousel's layout; the stand-in lays nothing out.
    public void l0() {
    }
}
