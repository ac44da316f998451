/*
 * Builds one shared Gson when the class loads, using the boolean adapter for primitive boolean
 * targets and the list adapter for List and its subtypes.
 */
package com.lzx.applib.gson;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.List;

public class GsonUtil {
    private static Gson gson;

    static {
        gson = new GsonBuilder().registerTypeAdapter(boolean.class, new BooleanTypeAdapter())
                .registerTypeHierarchyAdapter(List.class, new ListTypeAdapter())
                .create();
    }

    private GsonUtil() {
    }

    public static Gson getInstance() {
        return gson;
    }
}
