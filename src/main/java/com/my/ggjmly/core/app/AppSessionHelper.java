/*
 * Reads the CHANNEL meta-data entry from the manifest into a shared static field when init runs.
 */
package com.my.ggjmly.core.app;

import android.content.Context;
import android.content.pm.PackageManager;

public class AppSessionHelper {
    /**
     * Null until init has run, and null after init if the package lookup fails.
     */
    public static String channel;

    public static void init(Context context) {
        try {
            channel = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA).metaData.getString("CHANNEL");
        } catch (PackageManager.NameNotFoundException e) {
            channel = null;
        }
    }
}
