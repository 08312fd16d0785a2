package com.teltalin.util.util;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.Map;

/**
 * Holds the one Gson instance of the app. It starts as a plain Gson; initialize rebuilds it with
 * the type adapters the host app supplies.
 */
public class GsonUtil {

    private static Gson gson = new Gson();

    private GsonUtil() {

    }

    /**
     * Each entry registers its value (a serializer, deserializer, TypeAdapter or instance creator)
     * for its type. A null map leaves a plain Gson.
     */
    public static synchronized void initialize(Map<Type, Object> typeAdapters) {
        GsonBuilder builder = new GsonBuilder();
        if (typeAdapters != null) {
            for (Map.Entry<Type, Object> entry : typeAdapters.entrySet()) {
                builder.registerTypeAdapter(entry.getKey(), entry.getValue());
            }
        }
        gson = builder.create();
    }

    public static Gson getGson() {
        return gson;
    }

    public static String toJson(Object object) {
        return gson.toJson(object);
    }

    /**
     * Null for null or empty JSON; malformed JSON throws JsonSyntaxException.
     */
    public static <T> T fromJson(Class<T> cls, String json) {
        return gson.fromJson(json, cls);
    }

    /**
     * A JSON object as a map of its members' string values; null for null or empty JSON.
     */
    public static Map<String, String> fromJsonToMap(String json) {
        return gson.fromJson(json, new TypeToken<Map<String, String>>() {
        }.getType());
    }

    /**
     * For generic types, e.g. new TypeToken&lt;List&lt;X&gt;&gt;(){}.getType().
     */
    public static <T> T fromJson(Type type, String json) {
        return gson.fromJson(json, type);
    }
}
