/*
 * Reads and writes values in the private "config" shared preferences file.
 */
package toolkit.base.util;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsHelper {

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("config", Context.MODE_PRIVATE);
    }

    public static Object get(Context context, String key, Object defaultValue) {
        // Reads the whole map, so a value of any stored type comes back as is; a missing key gives
        // defaultValue.
        Object value = prefs(context).getAll().get(key);
        return value == null ? defaultValue : value;
    }

    public static void put(Context context, String key, Object value) {
        SharedPreferences.Editor editor = prefs(context).edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else {
            // Values that are not Boolean are cast to String, so other types throw
            // ClassCastException; a null value removes the key.
            editor.putString(key, (String) value);
        }
        editor.apply();
    }
}
