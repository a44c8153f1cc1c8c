/*
 * Writes a bitmap as a PNG at full quality into the shared Pictures folder.
 */
package com.my.ggjmly.core.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageSaver {

    public static void saveToAlbum(Context context, Bitmap bitmap) throws IOException {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        // The result is not checked; if the folder still can't be made, opening the stream throws
        // IOException to the caller.
        dir.mkdirs();
        // The file is named by the current time in milliseconds.
        try (FileOutputStream out = new FileOutputStream(new File(dir, System.currentTimeMillis() + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
