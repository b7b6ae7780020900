/*
 * Null-tolerant lookups: a null object returns the default; otherwise org.json's opt method is
 * used, which also returns the default for a missing key.
 */
package cn.uc.gamesdk.lib.util;

import org.json.JSONObject;

public class JsonUtil {

    public static String optString(JSONObject json, String key, String defaultValue) {
        return json == null ? defaultValue : json.optString(key, defaultValue);
    }

    public static int optInt(JSONObject json, String key, int defaultValue) {
        return json == null ? defaultValue : json.optInt(key, defaultValue);
    }
}
