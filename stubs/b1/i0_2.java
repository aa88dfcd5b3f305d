// Stand-in for AndroidX ActivityResultContracts (kind 2 = RequestPermission).
package b1;

public class i0_2 {
    public final int kind;

    public i0_2(int kind) {
        this.kind = kind;
    }
}
