/*
 * Base activity that adds a loading dialog, toasts that can be posted from any thread, and
 * forwarding of permission results to PermissionManager.
 */
package com.my.ggjmly.ui.main;

import android.app.Activity;
import android.app.ProgressDialog;
import android.widget.Toast;

import com.my.ggjmly.core.util.PermissionManager;

public class BaseActivity extends Activity {
    private ProgressDialog loading;

    public void showLoading(String msg) {
        // Each call replaces the stored dialog, so hideLoading only dismisses the latest one.
        loading = ProgressDialog.show(this, null, msg);
    }

    public void hideLoading() {
        loading.dismiss();
    }

    public void toast(String msg) {
        runOnUiThread(() -> Toast.makeText(this, msg, Toast.LENGTH_SHORT).show());
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The request code is not checked; every result goes to the single waiting
        // PermissionManager request.
        PermissionManager.onRequestPermissionsResult(this, grantResults);
    }
}
