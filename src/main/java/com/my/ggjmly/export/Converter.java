/*
 * Only holds the callback interface for an export's success or error.
 */
package com.my.ggjmly.export;

public class Converter {

    public interface ConvertCallback {
        void onSuccess();

        void onError(String err);
    }
}
