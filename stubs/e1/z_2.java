// Compile-level stand-in for the AndroidX process lifecycle owner, used only by a library branch of app.dispatch.DispatchTask (kind 4).
package e1;

import androidx.lifecycle.a_2;

public class z_2 {
    // f: started count; g: resumed count; h: pause sent; i: stop sent; k: the lifecycle registry.
    public int f;
    public int g;
    public boolean h;
    public boolean i;
    public final a_2 k = new a_2();
}
