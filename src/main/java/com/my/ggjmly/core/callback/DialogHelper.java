/*
 * Shows msg in a dialog whose only button, the confirm one, just dismisses it.
 */
package com.my.ggjmly.core.callback;

import android.app.AlertDialog;
import android.content.Context;

public class DialogHelper {

    public static void show(Context context, String code, String msg) {
        new AlertDialog.Builder(context).setMessage(msg).setPositiveButton("确定", null).show();
    }
}
