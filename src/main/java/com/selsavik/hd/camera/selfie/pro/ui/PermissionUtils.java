/*
 * Wraps checks and requests for the draw-over-apps setting, single runtime permissions and
 * notification-listener access. When a permission is already held, it reports back through a
 * PermissionListener; the constructor takes that listener from the supplied context if the context
 * implements the interface. When a permission is not held, it opens the system dialog or the
 * settings screen instead. checkPermission casts the context to Activity, so it needs an Activity
 * context, and request outcomes then go to that activity's own callbacks, not to this class.
 */
package com.selsavik.hd.camera.selfie.pro.ui;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

import java.util.Collections;
import java.util.Set;

public class PermissionUtils {




    private Integer NOTIFICATION_ACCESS_PERMISSION_REQUEST_CODE = 55;
    /**
     * Request code for the overlay settings screen; its result reaches the calling activity's
     * onActivityResult, not the listener.
     */
    private Integer OVERLAY_PERMISSION_REQ_CODE = 24351;
    private Integer PHONE_STATE_PERMISSION_REQUEST_CODE = 56731;
    private Context mContext;
    private Context context;
    private PermissionListener listener;



    public PermissionUtils(Context context) {
        // A context that does not implement PermissionListener leaves the listener null, and the
        // already-granted callbacks are then skipped.
        this.listener = context instanceof PermissionListener ? (PermissionListener) context : null;
        this.context = context;
    }

    public boolean hasDrawOverLaysPermission() {
        // Overlay permission only has to be granted explicitly on M and higher
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M ||
                Settings.canDrawOverlays(context);
    }


    public void askDrawOverlayPermission(Activity activity) {
        // Overlay permission only has to be requested on M and higher
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!hasDrawOverLaysPermission()) {
                String packageName = activity.getPackageName();
                Intent myIntent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                        Uri.parse("package:" + packageName));
                activity.startActivityForResult(myIntent, OVERLAY_PERMISSION_REQ_CODE);
            }
        }
    }


    public void checkPermission(String permission, int permissionId) {
        // When the permission is missing, the system dialog opens and its outcome reaches the
        // activity's onRequestPermissionsResult with permissionId. Only the already-granted path
        // calls the listener.
        if (ContextCompat.checkSelfPermission(context, permission)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions((Activity) context,
                    new String[]{permission},
                    permissionId);
        } else {
            if(listener != null) {
                listener.onRequest(permissionId);
            }
        }
    }

    /**
     * Check if the notification service has access to this application.
     * @return true if we have access to notifications, false if we don't.
     */
    public boolean hasNotificationAccess() {
        // The NotificationManager serves only as a null guard; the real test is whether this app's
        // package appears among the enabled listener packages.
        NotificationManager notificationManager = (NotificationManager)context.getSystemService(
                Context.NOTIFICATION_SERVICE
        );
        boolean hasNotificationService = false;
        if (notificationManager != null) {
            Set<String> notificationListeners =
                    NotificationManagerCompat.getEnabledListenerPackages(context);
            hasNotificationService = notificationListeners != null &&
                    notificationListeners.contains(context.getPackageName());
        }

        return hasNotificationService;
    }

    public void checkNotificationAccess() {

        // The settings screen returns no result, so access has to be checked again with
        // hasNotificationAccess after the user comes back. The listener receives code 55 only when
        // access is already on.
        if (!hasNotificationAccess()) {
            Intent startNotificationAccessSettingsIntent =
                    new Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS);

            context.startActivity(startNotificationAccessSettingsIntent);

        } else {
            if(listener != null) {
                listener.onRequest(NOTIFICATION_ACCESS_PERMISSION_REQUEST_CODE);
            }
        }
    }


}
