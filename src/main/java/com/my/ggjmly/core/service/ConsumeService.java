/*
 * Sends one consume record to endpoint 1187 and reduces the API outcome to a bare success or error
 * callback. Each getInstance call builds a new object that holds the given context.
 */
package com.my.ggjmly.core.service;

import android.content.Context;

import com.my.ggjmly.bl.bizinterface.model.ConsumeCoinInfo;
import com.my.ggjmly.core.callback.ResponseCallback;
import com.my.ggjmly.core.net.ApiClient;

import toolkit.data.json.JsonHelper;

public class ConsumeService {
    private final Context context;

    private ConsumeService(Context context) {
        this.context = context;
    }

    public static ConsumeService getInstance(Context context) {
        return new ConsumeService(context);
    }

    public void consume(ResultCallback callback, String consumecoins, String descinfo, String consumetype) {
        ConsumeCoinInfo info = new ConsumeCoinInfo();
        info.consumecoins = consumecoins;
        info.descinfo = descinfo;
        info.consumetype = consumetype;
        // Gson's default leaves out null fields, so any argument passed as null, and the null
        // list, is missing from the JSON.
        ApiClient.post(context, "1187", new JsonHelper().toJson(info), new ResponseCallback() {
            @Override
            public void onSuccess(String responseStr) {
                callback.onSuccess();
            }

            @Override
            public void onFailed(String responseStr) {
                // Both failure shapes, exception text and server code with message, end in
                // onError, so the cause is not passed on.
                callback.onError();
            }

            @Override
            public void onFailed(String code, String msg) {
                callback.onError();
            }
        });
    }

    /**
     * Both methods are called on the main thread, because ApiClient posts its callbacks there.
     */
    public interface ResultCallback {
        void onSuccess();

        void onError();
    }
}
