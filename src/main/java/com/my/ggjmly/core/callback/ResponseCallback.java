/*
 * Gets the raw body on success, or the failure as exception text or as code and message.
 */
package com.my.ggjmly.core.callback;

public interface ResponseCallback {
    void onSuccess(String responseStr);

    void onFailed(String responseStr);

    void onFailed(String code, String msg);
}
