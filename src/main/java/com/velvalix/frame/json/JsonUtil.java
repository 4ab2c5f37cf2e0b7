/*
 * Lazily created singleton that wraps one Gson with default settings, so every caller parses and
 * writes JSON through the same shared instance.
 */
package com.velvalix.frame.json;

import com.google.gson.Gson;

public class JsonUtil {
    private static volatile JsonUtil instance;
    private Gson gson;

    private JsonUtil() {
        gson = new Gson();
    }

    public static JsonUtil getInstance() {
        if (instance == null) {
            synchronized (JsonUtil.class) {
                if (instance == null) {
                    instance = new JsonUtil();
                }
            }
        }
        return instance;
    }

    public <V> V fromJson(String json, Class<V> type) {
        // Gson's own exceptions for malformed JSON propagate to the caller unchanged.
        return gson.fromJson(json, type);
    }

    public <T> String toJson(T data){
        return gson.toJson(data);
    }
}
