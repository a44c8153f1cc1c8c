/*
 * Cache and export folders under the external storage root; each ends in a slash, ready for a file
 * name.
 */
package com.my.ggjmly.core.util;

import android.os.Environment;

public class PathHelper {
    public static String getCachePath() {
        return Environment.getExternalStorageDirectory() + "/ggjmly/cache/";
    }

    public static String getOutputDir() {
        return Environment.getExternalStorageDirectory() + "/ggjmly/export/";
    }
}
