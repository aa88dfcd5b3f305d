// Compile-level stand-in for a library side-sheet settle tracker, used only by a library branch of app.dispatch.DispatchTask (kind 6).
package o2;

public class e_2 {
    // c: a settle step is posted; e: the side sheet behaviour; b: the target state.
    public boolean c;
    public Object e;
    public int b;

    public void a(int state) {
        this.b = state;
        this.c = true;
    }
}
