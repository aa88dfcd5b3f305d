/*
 * Unchecked exception that carries the fragment a strict-mode violation concerns, alongside its
 * message.
 */
package app.fragment;

import support.Fragment;

public final class FragmentReuseException extends RuntimeException {
   public final Fragment fragment;

   public FragmentReuseException(Fragment fragment, String message) {
      super(message);
      this.fragment = fragment;
   }
}
