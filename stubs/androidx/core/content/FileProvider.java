// Stand-in for AndroidX FileProvider: serves the app's files (files, cache, external files) under content:// URIs.
package androidx.core.content;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.OpenableColumns;
import android.webkit.MimeTypeMap;

import app.files.RootPathStrategy;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Map;

/**
 * The roots are fixed as files, cache and external_files, where AndroidX reads them from the
 * provider's XML meta-data. It also does not check, as AndroidX does on attach, that the provider
 * is unexported and grants URI permissions.
 */
public class FileProvider extends ContentProvider {

    /** content://<authority>/<root name>/<path inside the root>. */
    public static Uri getUriForFile(Context context, String authority, File file) {
        try {
            String path = file.getCanonicalPath();
            Map.Entry<String, File> best = null;
            for (Object o : strategy(context, authority).roots.entrySet()) {
                Map.Entry<String, File> root = (Map.Entry<String, File>) o;
                String rootPath = root.getValue().getPath();
                if ((path.equals(rootPath) || path.startsWith(rootPath + "/"))
                        && (best == null || rootPath.length() > best.getValue().getPath().length()))
                    best = root;
            }
            if (best == null)
                throw new IllegalArgumentException("Failed to find configured root that contains " + path);
            String relative = path.substring(Math.min(path.length(), best.getValue().getPath().length() + 1));
            return new Uri.Builder().scheme("content").authority(authority)
                    .encodedPath(Uri.encode(best.getKey()) + "/" + Uri.encode(relative, "/")).build();
        } catch (IOException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /** A path without its trailing slash. */
    public static String removeTrailingSlash(String path) {
        return path.length() > 0 && path.endsWith("/") ? path.substring(0, path.length() - 1) : path;
    }

    private static RootPathStrategy strategy(Context context, String authority) throws IOException {
        RootPathStrategy strategy = new RootPathStrategy(authority);
        strategy.roots.put("files", context.getFilesDir().getCanonicalFile());
        strategy.roots.put("cache", context.getCacheDir().getCanonicalFile());
        File external = context.getExternalFilesDir(null);
        if (external != null)
            strategy.roots.put("external_files", external.getCanonicalFile());
        return strategy;
    }

    private File fileFor(Uri uri) throws FileNotFoundException {
        try {
            File file = strategy(getContext(), uri.getAuthority()).getFileForUri(uri);
            if (file == null)
                throw new FileNotFoundException(uri.toString());
            return file;
        } catch (IOException e) {
            throw new FileNotFoundException(uri + ": " + e);
        }
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        return ParcelFileDescriptor.open(fileFor(uri), ParcelFileDescriptor.parseMode(mode));
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        File file;
        try {
            file = fileFor(uri);
        } catch (FileNotFoundException e) {
            return null;
        }
        String[] columns = projection != null ? projection : new String[] {OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE};
        MatrixCursor cursor = new MatrixCursor(columns, 1);
        Object[] row = new Object[columns.length];
        // Requested columns other than display name and size stay in the row as null, whereas
        // AndroidX leaves them out of the cursor.
        for (int i = 0; i < columns.length; i++) {
            if (OpenableColumns.DISPLAY_NAME.equals(columns[i]))
                row[i] = file.getName();
            else if (OpenableColumns.SIZE.equals(columns[i]))
                row[i] = file.length();
        }
        cursor.addRow(row);
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        String name = uri.getLastPathSegment();
        String extension = name == null ? "" : name.substring(name.lastIndexOf('.') + 1).toLowerCase();
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        return type != null ? type : "application/octet-stream";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        throw new UnsupportedOperationException("No external inserts");
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("No external updates");
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // Throws here, whereas AndroidX deletes the file and returns 1 if it was removed, else 0.
        throw new UnsupportedOperationException("No external deletes");
    }
}
