/*
 * Single-method callback that runs once a requested permission counts as granted.
 */
package com.my.ggjmly.core.callback;

public interface PermissionCallback {
    void onGranted();
}
