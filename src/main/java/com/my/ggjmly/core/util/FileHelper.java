/*
 * Storage-access helpers: a check for all-files access, a consent dialog, a jump to the settings
 * page, a denial toast, a generic two-button dialog and a text file reader. Both permission checks
 * return Environment.isExternalStorageManager for the external storage root, whatever permission
 * name is given.
 */
package com.my.ggjmly.core.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.Settings;
import android.widget.Toast;

import com.my.ggjmly.core.callback.PermissionCallback;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;

public class FileHelper {
    public static boolean hasPermission(Context context, String permission) {
        return Environment.isExternalStorageManager(Environment.getExternalStorageDirectory());
    }

    public static boolean checkPermission(Context context) {
        return hasPermission(context, "android.permission.MANAGE_EXTERNAL_STORAGE");
    }

    public static void requestManageStorage(Activity activity, PermissionCallback callback) {
        // Only asks inside the app: the callback runs when the user taps agree, and any system
        // request is up to that callback. Cancel just closes the dialog.
        new AlertDialog.Builder(activity).setMessage("需要访问手机存储权限,用于保存和导出文件")
                .setNegativeButton("取消", null).setPositiveButton("同意", (d, w) -> callback.onGranted()).show();
    }

    public static void openSettings(Activity activity) {
        // Opens the system page where the user grants all-files access for this package, addressed
        // by a package: URI.
        activity.startActivity(new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION,
                Uri.parse("package:" + activity.getPackageName())));
    }

    public static void showDenied(Activity activity, String what) {
        Toast.makeText(activity, "未获得" + what + ",请在设置中开启", Toast.LENGTH_LONG).show();
    }

    public static String readFile(String dir, String name) {
        try {
            // Decodes with the platform default charset; any read failure, including a missing
            // file, gives null.
            return new String(Files.readAllBytes(Paths.get(dir, name)));
        } catch (IOException e) {
            return null;
        }
    }

    public static void showDialog(Activity activity, String msg, String left, String right, DialogInterface.OnClickListener listener) {
        // One listener handles both buttons, so it must tell them apart by which, BUTTON_NEGATIVE
        // or BUTTON_POSITIVE.
        new AlertDialog.Builder(activity).setMessage(msg).setNegativeButton(left, listener).setPositiveButton(right, listener).show();
    }
}
