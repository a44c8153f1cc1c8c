/*
 * Holds what an export needs, namely the activity, the file info, the source path and a progress
 * dialog, and starts the export by showing the dialog and handing off to ExportCallback.
 */
package com.my.ggjmly.export;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;

public class ExportHost {
    final Context context;
    final Info info;
    /**
     * These fields are package-private so the export callbacks can read them; ExportResultCallback
     * dismisses this dialog.
     */
    final ProgressDialog dialog;
    private final String sourcePath;

    public ExportHost(Activity activity, Info info, String sourcePath) {
        this.context = activity;
        this.info = info;
        this.sourcePath = sourcePath;
        dialog = new ProgressDialog(activity);
        dialog.setMessage("正在导出...");
    }

    String getSourcePath() {
        return sourcePath;
    }

    public void export(Converter.ConvertCallback callback) {
        dialog.show();
        // Starts the chain by calling onSuccess directly; it must run on the UI thread because it
        // shows a dialog.
        new ExportCallback(this, callback).onSuccess();
    }

    public static class Info {
        public String fileName;
        public String filePath;
        public String url;
    }
}
