/*
 * Runs a permission request and routes its result. The callback runs at once if access is already
 * held; otherwise the refuse key and callback wait in static fields until the activity forwards
 * the system result.
 */
package com.my.ggjmly.core.util;

import android.app.Activity;
import android.content.pm.PackageManager;

import com.my.ggjmly.core.callback.PermissionCallback;

import toolkit.base.util.PrefsHelper;

public class PermissionManager {
    /**
     * Only one request can wait at a time; a newer request overwrites the key and callback.
     */
    private static String pendingRefuseKey;
    private static PermissionCallback pendingCallback;

    public static void requestPermission(Activity activity, String permission, String refuseKey, PermissionCallback callback) {
        if (FileHelper.hasPermission(activity, permission)) {
            callback.onGranted();
            return;
        }
        pendingRefuseKey = refuseKey;
        pendingCallback = callback;
        activity.requestPermissions(new String[]{permission}, 1);
    }

    public static void onRequestPermissionsResult(Activity activity, int[] grantResults) {
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            pendingCallback.onGranted();
        } else {
            // On denial or an empty result, stores true under the refuse key and does not call the
            // callback.
            PrefsHelper.put(activity, pendingRefuseKey, true);
        }
    }
}
