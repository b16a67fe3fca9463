package com.syrifen.liblibrary.utils;

import com.google.gson.Gson;

/**
 * One shared Gson for the whole library.
 */
public class GsonUtils {
    /**
     * Gson instances are thread-safe, so one serves every caller.
     */
    private static final Gson GSON = new Gson();

    /**
     * Throws JsonSyntaxException when json does not parse.
     */
    public static <T> T fromJson(String json, Class<T> clazz) {
        return GSON.fromJson(json, clazz);
    }

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }
}
