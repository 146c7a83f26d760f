/*
 * Wraps one shared Gson instance to turn objects into JSON and parse JSON into a class or an
 * ArrayList of a class, swallowing parse errors.
 */
package utils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

/**
 * JSON to beans and back (Gson). A reply that does not parse gives null (a list: an empty list).
 */
public class JsonUtils {
    /**
     * One Gson is reused by all calls; Gson instances are thread-safe, so these static methods can
     * run on any thread.
     */
    private static final Gson GSON = new Gson();

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }

    public static <T> T fromJson(String json, Class<T> type) {
        try {
            return GSON.fromJson(json, type);
        } catch (JsonParseException e) {
            return null;
        }
    }

    @SuppressWarnings("unchecked")
    public static <T> ArrayList<T> fromJsonList(String json, Class<T> type) {
        ArrayList<T> list = null;
        try {
            // TypeToken.getParameterized builds the runtime type ArrayList of type, which the
            // erased generic cannot supply; without it Gson would fill the list with maps instead
            // of beans.
            list = (ArrayList<T>) GSON.fromJson(json, TypeToken.getParameterized(ArrayList.class, type).getType());
        } catch (JsonParseException e) {
            e.printStackTrace();
        }
        // Gson gives null for null or empty input, so those cases also end in an empty list.
        return list == null ? new ArrayList<>() : list;
    }
}
