package app.offline;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.Map;

/**
 * Reads the offlineImageMap column, which DownloadInfoInsertionAdapter writes as Gson JSON.
 */
public final class StringMapConverter {

    public static Map<String, String> a(String json) {
        if (json == null) {
            return null;
        }
        return new Gson().fromJson(json, new TypeToken<Map<String, String>>() { }.getType());
    }
}
