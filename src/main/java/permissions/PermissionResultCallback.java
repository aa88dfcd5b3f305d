package permissions;

import com.selrobex.ConnectionActivity;

import androidx.activity.result.ActivityResultCallback;

/**
 * Result of the local network permission request (API 37 and up). Once granted, the connection
 * screen goes on: a retry from the connect icon (initialized) searches again, the start-up
 * request starts the services.
 */
public final class PermissionResultCallback implements ActivityResultCallback<Boolean> {
    public final ConnectionActivity activity;

    public PermissionResultCallback(ConnectionActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onActivityResult(Boolean granted) {
        if (granted) {
            if (activity.initialized) {
                activity.updateConnectionState();
            } else {
                activity.startServices();
            }
        }
    }
}
