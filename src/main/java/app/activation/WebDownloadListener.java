/*
 * Handles WebView download requests. On API 29 and up, the URL goes to WebBrowserActivity in the
 * "urlInfo" extra. Below that, if write-storage permission is granted, a DownloadManager request
 * is built and handed to a FileDownloadThread with the download details. Otherwise the user either
 * sees a permission explanation dialog or is asked for the permission directly.
 */
package app.activation;

import android.Manifest;
import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.CookieManager;
import android.webkit.DownloadListener;
import android.webkit.URLUtil;

import com.selrobex.WebActivity;
import com.selrobex.WebBrowserActivity;

import receiver.AlertParams;
import font.cff.CffInput;
import androidx.core.app.ActivityCompat;
import app.dispatch.PermissionRationaleChecker;

public final class WebDownloadListener implements DownloadListener {
    public final WebActivity webActivity;

    public WebDownloadListener(WebActivity webActivity) { // constructor
        this.webActivity = webActivity;
    }

    @Override
    public final void onDownloadStart(String url00, String userAgent, String contentDisposition, String mimeType, long contentLength) {
        Log.d("TestDownload", "DownloadStart");
        // SDK 29 is Android Q; from there this method builds no DownloadManager request and lets
        // another activity open the URL.
        if (Build.VERSION.SDK_INT >= 29) {
            Intent iWebBrowserScreen = new Intent(webActivity, WebBrowserActivity.class);
            iWebBrowserScreen.putExtra("urlInfo", url00);
            webActivity.startActivity(iWebBrowserScreen);


        } else {
            Log.d("TestDownload", "DownloadStart1");
            boolean activityRequestStoragePermission;
            // 0 is PackageManager.PERMISSION_GRANTED; any other result takes the permission
            // branch.
            if (ActivityCompat.checkSelfPermission(webActivity.context, Manifest.permission.WRITE_EXTERNAL_STORAGE) == 0) {
                Log.d("WebView", "Download URL:" + url00);
                Log.d("WebView", "Download user-Agent:" + userAgent);
                Log.d("WebView", "Download contentDisposition:" + contentDisposition);
                Log.d("WebView", "Download MIME-Type:" + mimeType);
                Log.d("WebView", "Download length:" + Long.valueOf(contentLength).toString());


                DownloadManager.Request reqTest = new DownloadManager.Request(Uri.parse(url00));
                // No content disposition is passed, so the name comes from the URL and MIME type
                // alone.
                String filename = URLUtil.guessFileName(url00, null, mimeType);
                reqTest.setMimeType(mimeType);
                // The download may use metered and roaming networks and needs neither charging nor
                // an idle device.
                reqTest.setAllowedOverMetered(true);
                reqTest.setAllowedOverRoaming(true);

                reqTest.setRequiresCharging(false);
                reqTest.setRequiresDeviceIdle(false);

                // Saves into the Downloads folder of the app's own external files directory, under
                // the guessed name.
                reqTest.setDestinationInExternalFilesDir(webActivity.activity, Environment.DIRECTORY_DOWNLOADS, filename);
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                    reqTest.allowScanningByMediaScanner();
                }

                reqTest.setDescription("Contoso Support Datei");
                // The WebView's cookies for this URL and its user agent are copied, so a download
                // that depends on the page's cookies still has them outside the WebView.
                reqTest.addRequestHeader("cookie", CookieManager.getInstance().getCookie(url00));
                reqTest.addRequestHeader("User-Agent", userAgent);

                reqTest.setTitle(filename);
                // 1 is VISIBILITY_VISIBLE_NOTIFY_COMPLETED: the notification shows during the
                // download and stays after it completes.
                reqTest.setNotificationVisibility(1);


                // The request is not enqueued in this method; it goes to a separate thread started
                // here, together with the manager and the download details.
                DownloadManager dm = (DownloadManager) webActivity.getSystemService(Context.DOWNLOAD_SERVICE);
                Thread downloadThread = new FileDownloadThread(this, reqTest, dm, url00, filename, mimeType, contentLength);
                downloadThread.start();


            } else {
                // Check whether a rationale has to be shown before requesting the permission

                boolean requestPermissionRationale = false;
                // webActivity.context must really be an Activity, or this cast throws
                // ClassCastException.
                Activity activity = (Activity) webActivity.context;

                // The two permission names are different strings, so TextUtils.equals is false and
                // this block always runs. requestPermissionRationale ends true only when the
                // helper reports that a rationale should be shown.
                if (Build.VERSION.SDK_INT >= 33
                        || !TextUtils.equals(Manifest.permission.POST_NOTIFICATIONS, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    // API 32 and up, API 31 and lower levels each have a branch; all ask the same
                    // rationale helper.
                    if (Build.VERSION.SDK_INT >= 32) {
                        activityRequestStoragePermission = PermissionRationaleChecker.shouldShowRequestPermissionRationale(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    } else if (Build.VERSION.SDK_INT == 31) {
                        activityRequestStoragePermission =
                                PermissionRationaleChecker.shouldShowRequestPermissionRationale(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    } else {
                        activityRequestStoragePermission =
                                PermissionRationaleChecker.shouldShowRequestPermissionRationale(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    }

                    requestPermissionRationale = activityRequestStoragePermission;
                }

                Context context = webActivity.context;
                // When a rationale is due, a dialog with a title, a message and a yes button wired
                // to ActionClickListener(1, webActivity) is shown instead of a request. Otherwise
                // request code 22 identifies the permission request in the activity's
                // onRequestPermissionsResult, and this method does not retry the download.
                if (requestPermissionRationale) {
                    CffInput alertBuilder = new CffInput(context);
                    AlertParams alertParams = (AlertParams) alertBuilder.data;
                    alertParams.title = "Permission necessary";
                    alertParams.message = "To download a file it is necessary to allow required permission";

                    ActionClickListener positiveListener = new ActionClickListener(1, webActivity);
                    alertParams.positiveButtonText = alertParams.context.getText(android.R.string.yes);
                    alertParams.positiveButtonListener = positiveListener;

                    alertBuilder.buildDialog().show();

                } else {
                    // Request user permission
                    ActivityCompat.requestPermissions((Activity) context, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 22);
                }
            }
        }
    }
}
