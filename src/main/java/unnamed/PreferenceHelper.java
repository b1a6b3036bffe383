/*
 * Wraps one private SharedPreferences file named "settings". Each put opens an editor and applies
 * a single value, and each get reads with a caller's default or a fixed one. putBoolean and
 * putString only forward to the overloaded put.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.wellatro.news.HipuApplication;

/** The app's settings, one SharedPreferences file. Prefs and PrefsUtil are the same helper. */
public class PreferenceHelper {

    /**
     * Fetched through the application instance on each call, so callers need no Context of their
     * own.
     */
    public static SharedPreferences prefs() {
        return HipuApplication.getInstance().getSharedPreferences("settings", Context.MODE_PRIVATE);
    }

    public static void put(String key, int value) {
        // apply returns at once and writes to disk in the background, while reads of the same file
        // see the new value straight away.
        prefs().edit().putInt(key, value).apply();
    }

    public static void put(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }

    public static void put(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    public static void putLong(String key, long value) {
        prefs().edit().putLong(key, value).apply();
    }

    public static String getString(String key, String defValue) {
        return prefs().getString(key, defValue);
    }

    public static long getLong(String key) {
        // A missing key reads as 0, because this getter takes no default, unlike the others.
        return prefs().getLong(key, 0);
    }

    public static void putBoolean(String key, boolean value) {
        put(key, value);
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return prefs().getBoolean(key, defValue);
    }

    public static int getInt(String key, int defValue) {
        return prefs().getInt(key, defValue);
    }

    public static void putString(String key, String value) {
        put(key, value);
    }

    public static boolean contains(String key) {
        // Tells a stored value from an absent one, which a getter cannot do when the stored value
        // equals its default.
        return prefs().contains(key);
    }
}
