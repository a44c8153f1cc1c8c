/*
 * Copies a file to a target path, using a local source file when one exists and otherwise
 * downloading from a URL, then signals completion.
 */
package com.my.ggjmly.core.download;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;

public class DownloadHelper {

    public static void download(String src, String tar, String url, Callback callback) throws Exception {
        File source = new File(src);
        // The URL is only opened when src does not exist, so url is not used at all in the local
        // case.
        try (InputStream in = source.exists() ? new FileInputStream(source) : new URL(url).openStream()) {
            Files.copy(in, Paths.get(tar), StandardCopyOption.REPLACE_EXISTING);
        }
        // Reached only after a successful copy, on the caller's thread; an IO failure throws past
        // it.
        callback.onFinish();
    }

    public interface Callback {
        void onFinish();
    }
}
