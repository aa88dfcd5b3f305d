/*
 * Reports fragment reuse: reportReuse builds a FragmentReuseException and logs it at debug level,
 * then walks up the parent chain running pending deferred work before the default policy is
 * returned.
 */
package app.fragment;

import android.util.Log;

import support.Fragment;
import support.FragmentManager;

public abstract class FragmentStrictMode {
   public static final Policy NO_FRAGMENT;

   static {
      NO_FRAGMENT = Policy.DEFAULT;
   }

   public static Policy drainParentFragments(Fragment fragment) {
      // Walks from the given fragment up through each parent; only fragments with a host and a
      // pending deferred start run their work.
      while (fragment != null) {
         if (fragment.host != null && fragment.deferredStart) {
            fragment.runPendingDeferred();
         }

         fragment = fragment.parentFragment;
      }

      return NO_FRAGMENT;
   }

   public static void logViolation(FragmentReuseException violation) {
      // Level 3 is Log.DEBUG, so the message is built only when FragmentManager allows debug
      // logging.
      if (FragmentManager.isLoggable(3)) {
         StringBuilder message = new StringBuilder("StrictMode violation in ");
         message.append(violation.fragment.getClass().getName());
         Log.d("FragmentManager", message.toString(), violation);
      }
   }

   public static final void reportReuse(Fragment fragment, String previousId) {
      logViolation(new FragmentReuseException(fragment, "Attempting to reuse fragment " + fragment + " with previous ID " + previousId));
      drainParentFragments(fragment).getClass();
   }
}
