/*
 * Maps a content URI of the form /tag/relative-path to a file under the root registered for that
 * tag. It returns null when the tag is unknown or the path cannot be canonicalized, and throws
 * SecurityException when the result lies outside the root.
 */
package app.files;

import android.net.Uri;

import androidx.core.content.FileProvider;

import support.Diagnostics;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;

public final class RootPathStrategy {
   public final HashMap roots = new HashMap();
   public final String authority;

   public RootPathStrategy(String authority) {
      this.authority = authority;
   }

   public final File getFileForUri(Uri uri) {
      String encodedPath = uri.getEncodedPath();
      // The path must contain a slash after the tag: "/docs/a%20b.txt" splits at index 5 into tag
      // "docs" and "a b.txt"; with no such slash, indexOf gives -1 and substring throws.
      int splitIndex = encodedPath.indexOf('/', 1);
      String tag = Uri.decode(encodedPath.substring(1, splitIndex));
      String relativePath = Uri.decode(encodedPath.substring(splitIndex + 1));
      File root = (File)this.roots.get(tag);
      if (root != null) {
         File file = new File(root, relativePath);

         try {
            // Canonicalizing resolves ".." and symlinks, so "/docs/../x" is checked against where
            // it really points.
            file = file.getCanonicalFile();
         } catch (IOException e) {
            Diagnostics.warnAbout(file, "Failed to resolve canonical path for ");
            return null;
         }

         String filePath = FileProvider.removeTrailingSlash(file.getPath());
         String rootPath = FileProvider.removeTrailingSlash(root.getPath());
         // The resolved file must stay inside the configured root
         if (filePath.equals(rootPath)) {
            return file;
         } else if (filePath.startsWith(rootPath.concat("/"))) {
            return file;
         } else {
            throw new SecurityException("Resolved path jumped beyond configured root");
         }
      } else {
         Diagnostics.warnAbout(uri, "Unable to find configured root for ");
         return null;
      }
   }
}
