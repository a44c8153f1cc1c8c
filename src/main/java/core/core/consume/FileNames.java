/*
 * Default name from the current local time: eight date digits, an underscore, then six time
 * digits.
 */
package core.core.consume;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class FileNames {

    public static String defaultName() {
        return new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
    }
}
