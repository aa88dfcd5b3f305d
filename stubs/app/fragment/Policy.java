// Compile-level stand-in for a library strict-mode policy, used only by the library-only app.fragment.FragmentStrictMode.
package app.fragment;

public final class Policy {
    public static final Policy DEFAULT = new Policy();
}
