/*
 * Downloads a file in the background for a web page's download listener. It first hands the
 * prepared request to Android's DownloadManager and polls it once a second until the download
 * succeeds or fails. If the manager reports a downloaded file, the thread ends there. Otherwise it
 * fetches the URL itself into the app's external files directory. It then registers the result
 * through MediaStore on Android Q and later, or through DownloadManager on older versions.
 */
package app.activation;

import android.app.DownloadManager;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.util.Log;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.file.Files;

public final class FileDownloadThread extends Thread {
    public final WebDownloadListener owner;
    public final DownloadManager.Request request;
    public final DownloadManager manager;
    public final String url;
    public final String fileName;
    public final String mimeType;
    /**
     * Size recorded with the download entry; it is the value passed in, not measured from the
     * written file.
     */
    public final long size;

    public FileDownloadThread(WebDownloadListener owner, DownloadManager.Request request, DownloadManager manager, String url, String fileName, String mimeType, long size) {
        super("File download");
        this.owner = owner;
        this.request = request;
        this.manager = manager;
        this.url = url;
        this.fileName = fileName;
        this.mimeType = mimeType;
        this.size = size;
    }

    @Override
    public final void run() {
        final Context context = owner.webActivity.context;
        final String name = fileName;

        // Media scanning is requested only below Android Q.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q)
            request.allowScanningByMediaScanner();
        long enqueueHandle = manager.enqueue(request);

        // wait until the DownloadManager has finished the download or given it up
        int status = DownloadManager.STATUS_PENDING;
        while (status != DownloadManager.STATUS_SUCCESSFUL && status != DownloadManager.STATUS_FAILED) {
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            Cursor cursor = manager.query(new DownloadManager.Query().setFilterById(enqueueHandle));
            // A query that finds no row counts as failed, so a download removed from the manager
            // ends the loop instead of polling forever.
            status = cursor.moveToFirst() ? cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS)) : DownloadManager.STATUS_FAILED;
            cursor.close();
        }

        Uri downloadOutputUri = manager.getUriForDownloadedFile(enqueueHandle);
        if (downloadOutputUri != null) {
            Log.d("WebView", "Download URI:"+downloadOutputUri.toString());
        } else {
            Log.e("WebView", "Download URI is NULL");
        }
        // fall back to a manual download when the DownloadManager gave no file
        if (downloadOutputUri != null) return;

        try {
            // create output file
            File file = resolveInside(context.getExternalFilesDir(null), name);

            URL url = new URL(this.url);
            InputStream is = url.openStream();
            DataInputStream dis = new DataInputStream(is);

            byte[] buffer = new byte[4096];
            int length;

            FileOutputStream fos = new FileOutputStream(file);
            // read returns -1 at the end of the stream, which ends the copy loop.
            while ((length = dis.read(buffer)) > 0) {
                fos.write(buffer, 0, length);
            }
            fos.flush();
            fos.close();
            is.close();

            // From Q on, a Downloads entry is inserted and the local file is copied into it, so
            // the bytes exist both in app storage and in the shared collection.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Downloads.TITLE, name);
                values.put(MediaStore.Downloads.DISPLAY_NAME, name);
                values.put(MediaStore.Downloads.MIME_TYPE, mimeType);
                values.put(MediaStore.MediaColumns.SIZE, size);
                ContentResolver resolver = context.getContentResolver();

                Uri entry = resolver.insert(MediaStore.Downloads.EXTERNAL_CONTENT_URI, values);
                // the new downloads entry gets the bytes of the file written above
                OutputStream out = resolver.openOutputStream(entry);
                Files.copy(file.toPath(), out);
                out.close();

            }

            else {
                // Before Q the file stays in app storage and is only registered with
                // DownloadManager, marked scannable and announced with a notification.
                this.manager.addCompletedDownload(this.fileName, "Acme Support Datei", true, mimeType, file.getAbsolutePath(), size, true);

            }
        } catch(MalformedURLException mue) {
            Log.e("WebView", mue.getLocalizedMessage());
        } catch(IOException ioe) {
            Log.e("WebView", ioe.getLocalizedMessage());
        }
    }

    /**
     * Returns base/name only when its canonical path lies below base. Example: base /data/files
     * with name "a.pdf" gives /data/files/a.pdf, which is accepted, while "../a.pdf" resolves to
     * /data/a.pdf and throws. The added separator keeps a sibling such as /data/files2 from
     * matching /data/files. A null base falls back to the current directory's canonical path.
     */
    private static File resolveInside(File base, String name) throws IOException {
        File file = new File(base, name);
        String rootPath = (base != null ? base : new File("")).getCanonicalPath();
        String prefix = rootPath.endsWith(File.separator) ? rootPath : rootPath + File.separator;
        if (!file.getCanonicalPath().startsWith(prefix)) {
            throw new IOException("Invalid file name: " + name);
        }
        return file;
    }
}
