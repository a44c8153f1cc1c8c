/*
 * Writes messages at debug level under one fixed log tag.
 */
package toolkit.log.core;

import android.util.Log;

public class LogUtils {

    public static void log(String msg) {
        Log.d("ggjmly", msg);
    }
}
