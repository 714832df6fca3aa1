/*
 * Static helpers that read and write typed values in one private preferences file; each call looks
 * the file up again through the given Context, so this class keeps no instance or state of its
 * own. Writes use apply, so a value is visible to later reads at once while reaching disk in the
 * background.
 */
package com.zenrelin.ahaschool.db;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Small settings kept in one SharedPreferences file. Getters without a default return "" for
 * strings and false for booleans when the key was never written; clear removes one key.
 */
public class SharedPreferenceManager {

    /**
     * Renaming this file name would leave every stored value behind in the old file.
     */
    private static final String PREFERENCE_NAME = "ahaschool_preferences";

    /**
     * MODE_PRIVATE keeps the file readable only by this app.
     */
    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String key) {
        return getString(context, key, "");
    }

    public static String getString(Context context, String key, String defaultValue) {
        return getPreferences(context).getString(key, defaultValue);
    }

    /**
     * A key holds one type; reading it through a getter of another type throws ClassCastException.
     */
    public static void putString(Context context, String key, String value) {
        getPreferences(context).edit().putString(key, value).apply();
    }

    public static boolean getBoolean(Context context, String key) {
        return getBoolean(context, key, false);
    }

    public static boolean getBoolean(Context context, String key, boolean defaultValue) {
        return getPreferences(context).getBoolean(key, defaultValue);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        getPreferences(context).edit().putBoolean(key, value).apply();
    }

    /**
     * Int and float have no overload without a default, so callers pick the fallback themselves.
     */
    public static int getInt(Context context, String key, int defaultValue) {
        return getPreferences(context).getInt(key, defaultValue);
    }

    public static void putInt(Context context, String key, int value) {
        getPreferences(context).edit().putInt(key, value).apply();
    }

    public static float getFloat(Context context, String key, float defaultValue) {
        return getPreferences(context).getFloat(key, defaultValue);
    }

    public static void putFloat(Context context, String key, float value) {
        getPreferences(context).edit().putFloat(key, value).apply();
    }

    public static void clear(Context context, String key) {
        getPreferences(context).edit().remove(key).apply();
    }
}
