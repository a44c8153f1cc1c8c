/*
 * Download completion handler that closes the export's progress dialog, then reports success to
 * the export's caller.
 */
package com.my.ggjmly.export;

import com.my.ggjmly.core.download.DownloadHelper;

import java.io.File;

class ExportResultCallback implements DownloadHelper.Callback {
    private final ExportCallback exportCallback;

    ExportResultCallback(ExportCallback exportCallback, String fileName, String tar, File source) {
        this.exportCallback = exportCallback;
    }

    @Override
    public void onFinish() {
        exportCallback.host.dialog.dismiss();
        exportCallback.callback.onSuccess();
    }
}
