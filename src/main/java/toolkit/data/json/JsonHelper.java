/*
 * Gson wrapper whose fromJson gives null for malformed JSON instead of throwing; each instance
 * holds its own Gson.
 */
package toolkit.data.json;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

public class JsonHelper {
    private final Gson gson = new Gson();

    public <T> T fromJson(String json, Class<T> type) {
        try {
            return gson.fromJson(json, type);
        } catch (JsonParseException e) {
            return null;
        }
    }

    public String toJson(Object o) {
        return gson.toJson(o);
    }
}
