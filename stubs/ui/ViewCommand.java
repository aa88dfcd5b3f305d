// Compile-level stand-in for a library view command, implemented only by the library branch of font.cff.CffInput.
package ui;

import android.view.View;

public interface ViewCommand {
    boolean perform(View view);
}
