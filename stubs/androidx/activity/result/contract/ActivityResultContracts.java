// Stand-in for AndroidX ActivityResultContracts (only RequestPermission).
package androidx.activity.result.contract;

public final class ActivityResultContracts {
    private ActivityResultContracts() {
    }

    /** Input: the permission's name; result: whether it was granted. */
    public static final class RequestPermission extends ActivityResultContract<String, Boolean> {
    }
}
