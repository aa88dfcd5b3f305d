// Stand-in for AndroidX ActivityResultContract: a request with input I whose result is O.
package androidx.activity.result.contract;

public abstract class ActivityResultContract<I, O> {
}
