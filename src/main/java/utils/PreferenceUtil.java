/*
 * Stores and reads settings in the private "config" preferences file: put chooses the editor
 * method from the value's runtime type, and get returns whatever object is stored under the key.
 */
package utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Key-value settings over SharedPreferences; a value is read back in the type it was stored in.
 */
public class PreferenceUtil {

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("config", Context.MODE_PRIVATE);
    }

    public static void put(Context context, String key, Object value) {
        SharedPreferences.Editor editor = prefs(context).edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            // Any other type, such as a String or Double, is stored as its toString text; a null
            // value removes the key, so a later get returns the default.
            editor.putString(key, value == null ? null : value.toString());
        }
        // apply updates the in-memory copy at once and writes to disk in the background, so a get
        // right after already sees the new value.
        editor.apply();
    }

    @SuppressWarnings("unchecked")
    public static <T> T get(Context context, String key, T defaultValue) {
        Object value = prefs(context).getAll().get(key);
        // The cast is unchecked, so a type mismatch only shows at the caller: after put(key, 5),
        // get(key, 0L) hands back an Integer.
        return value == null ? defaultValue : (T) value;
    }
}
