package app.activation;

import android.util.Log;

import app.dispatch.ActionRunner;

import com.selrobex.ConnectionActivity;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Reads the newest app version from the maker's download server and hands the text to the
 * main thread (ActionRunner tag 8 stores it in activity.appVersion). On failure appVersion stays "0.0".
 */
public final class AppVersionReader extends Thread {
    public final ConnectionActivity activity;

    public AppVersionReader(ConnectionActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL("http://downloads.vendor.example/app/version.txt").openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int length;
            while ((length = in.read(buffer)) != -1) {
                baos.write(buffer, 0, length);
            }
            in.close();
            ConnectionActivity.mainHandler.post(new ActionRunner(this, baos, 8, false));
        } catch (Exception e) {
            Log.e("FollowAppVersionSteps", "AppVersionReader: app version not read: " + e);
        }
    }
}
