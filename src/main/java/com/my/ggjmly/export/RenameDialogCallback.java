/*
 * Handles a two-button choice for an export: the negative button opens the customer-service
 * screen, and the positive one asks for a new file name and then exports again.
 */
package com.my.ggjmly.export;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;

import com.my.ggjmly.ui.usercenter.WeChatServiceActivity;

class RenameDialogCallback implements DialogInterface.OnClickListener {
    private final ExportCallback exportCallback;

    RenameDialogCallback(ExportCallback exportCallback) {
        this.exportCallback = exportCallback;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        ExportHost host = exportCallback.host;
        // The negative button only opens WeChatServiceActivity and returns without exporting
        // again.
        if (which == DialogInterface.BUTTON_NEGATIVE) {
            host.context.startActivity(new Intent(host.context, WeChatServiceActivity.class));
            return;
        }
        EditText input = new EditText(host.context);
        input.setText(host.info.fileName);
        // Only the positive button acts: it stores the edited name in the shared info and reruns
        // ExportCallback.onSuccess, so the export repeats with that name.
        new AlertDialog.Builder(host.context).setView(input).setPositiveButton("确定", (d, w) -> {
            host.info.fileName = input.getText().toString();
            exportCallback.onSuccess();
        }).show();
    }
}
