/*
 * Gson wrappers that share one Gson instance for parsing and serialising.
 */
package com.lormetro.reader.core.util;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

public class StringUtils {
    private static final Gson GSON = new Gson();

    public static <T> T JsonToObject(String json, Class<T> clazz) {
        return GSON.fromJson(json, clazz);
    }

    /**
     * The TypeToken overload keeps generic type arguments, such as the element type of a List,
     * which a Class object cannot carry.
     */
    public static <T> T JsonToObject(String json, TypeToken<T> typeToken) {
        return GSON.fromJson(json, typeToken.getType());
    }

    public static String ObjectToJson(Object object) {
        return GSON.toJson(object);
    }
}
