/*
 * Posts a JSON body on a background thread to the endpoint named by code, and delivers the parsed
 * outcome on the main thread. A reply counts as success only when its code field reads "0".
 */
package com.my.ggjmly.core.net;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.my.ggjmly.R;
import com.my.ggjmly.core.callback.ResponseCallback;
import com.my.ggjmly.core.util.BackgroundExecutor;

import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;

public class ApiClient {

    public static void post(Context context, String code, String json, ResponseCallback callback) {
        // The endpoint is the configured base URL with the code appended, for example the base
        // followed by "1187".
        String url = context.getString(R.string.api_url) + code;
        // Bound to the main looper, so every callback runs on the main thread whichever thread
        // calls post.
        Handler main = new Handler(Looper.getMainLooper());
        BackgroundExecutor.getInstance().execute(() -> {
            try {
                URLConnection conn = new URL(url).openConnection();
                conn.setDoOutput(true);
                // For an HTTP URL, writing the body with doOutput set makes the request a POST.
                conn.getOutputStream().write(json.getBytes(StandardCharsets.UTF_8));
                String body = new String(conn.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
                JsonObject result = JsonParser.parseString(body).getAsJsonObject();
                // A reply that lacks code, or lacks msg on failure, throws here and ends in
                // onFailed with the exception text.
                String resultCode = result.get("code").getAsString();
                if ("0".equals(resultCode)) {
                    main.post(() -> callback.onSuccess(body));
                } else {
                    main.post(() -> callback.onFailed(resultCode, result.get("msg").getAsString()));
                }
            } catch (Exception e) {
                // Network, parse and missing-field errors all reach the single-string onFailed,
                // never the code-and-message overload.
                main.post(() -> callback.onFailed(e.toString()));
            }
        });
    }
}
