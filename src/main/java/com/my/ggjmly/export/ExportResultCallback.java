package com.my.ggjmly.export;

import android.widget.Toast;

import com.my.ggjmly.core.download.DownloadHelper;

import java.io.File;

class ExportResultCallback implements DownloadHelper.Callback {
    private final ExportCallback exportCallback;
    private final String fileName;

    ExportResultCallback(ExportCallback exportCallback, String fileName, String tar, File source) {
        this.exportCallback = exportCallback;
        this.fileName = fileName;
    }

    @Override
    public void onFinish() {
        ExportHost host = exportCallback.host;
        host.dialog.dismiss();
        Toast.makeText(host.context, "已导出为 " + fileName, Toast.LENGTH_LONG).show();
        exportCallback.callback.onSuccess();
    }
}
