/*
 * Wraps a conversion callback. After conversion succeeds, the converted source is sent through
 * DownloadHelper to the output directory under an ".mp3" name, with ExportResultCallback handling
 * the outcome. Errors pass straight to the wrapped callback. If the hand-off throws, it logs an
 * event, reports "-1", closes the progress dialog and offers a rename dialog.
 */
package com.my.ggjmly.export;

import android.app.Activity;

import com.my.ggjmly.core.StatsAgent;
import com.my.ggjmly.core.download.DownloadHelper;
import com.my.ggjmly.core.util.FileHelper;
import com.my.ggjmly.core.util.PathHelper;

import java.io.File;

import core.core.consume.FileNames;

class ExportCallback implements Converter.ConvertCallback {

    final Converter.ConvertCallback callback;
    final ExportHost host;

    ExportCallback(ExportHost host, Converter.ConvertCallback callback) {
        this.host = host;
        this.callback = callback;
    }

    @Override
    public void onError(String err) {
        callback.onError(err);
    }

    @Override
    public void onSuccess() {
        File file = new File(host.getSourcePath());
        String ultimateFileName = String.format("%s.mp3", FileNames.defaultName());
        String fileName = host.info.fileName;
        // Use the given name, otherwise derive one from the file path or keep the generated default
        if (fileName != null) {
            // For example, "songmp3" does not end with ".mp3" but does end with "mp3", so it
            // becomes "song" + ".mp3" = "song.mp3".
            if (!fileName.endsWith(".mp3") && host.info.fileName.endsWith("mp3")) {
                ultimateFileName = host.info.fileName.substring(0, host.info.fileName.length() - 3) + ".mp3";
            } else {
                // For example, "song" becomes "song.mp3", and "song.mp3" is kept as is.
                ultimateFileName = fileName.endsWith(".mp3") ? fileName : fileName + ".mp3";
            }
        } else if (host.info.filePath == null || host.info.filePath.isEmpty()) {
            // The generated default name is stored back into host.info, so later steps see the
            // same name.
            host.info.fileName = ultimateFileName;
        } else {
            // For example, a filePath of "abc" gives "abc.mp3".
            ultimateFileName = String.format("%s.mp3", host.info.filePath);
        }
        String tempPath = PathHelper.getOutputDir();
        File temp = new File(tempPath);
        if (!temp.exists()) {
            temp.mkdirs();
        }

        // The directory and the name are joined directly, so the path is only correct if the
        // output directory string ends with a separator.
        String tar = tempPath + ultimateFileName;
        try {
            DownloadHelper.download(host.getSourcePath(), tar, host.info.url,
                    new ExportResultCallback(this, ultimateFileName, tar, file));
        } catch (Exception e) {
            StatsAgent.EventSink.onEvent(host.context, "export_error", "exception= " + e.getMessage() + ";;;" + e.getCause());
            callback.onError("-1");
            // The dialog is dismissed only while it is showing and its activity is alive;
            // host.context must be an Activity for these casts.
            if (host.dialog.isShowing() && !((Activity) host.context).isDestroyed()) {
                host.dialog.dismiss();
            }
            FileHelper.showDialog((Activity) host.context, "可能由于文件名不合规导致文件导出失败,请点击重命名,反复失败请联系客服", "联系客服", "重命名",
                    new RenameDialogCallback(this));
        }
    }
}
