/*
 * Gets and puts string values by key in the app's default shared preferences.
 */
package com.fenvonix.xmas.videocalling.util;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * Strings kept in the app's default shared preferences.
 */
public class PreferenceStore {

    public static String getString(Context context, String key) {
        // Gives null for a key that was never put.
        return PreferenceManager.getDefaultSharedPreferences(context).getString(key, null);
    }

    public static void putString(Context context, String key, String value) {
        // apply() saves asynchronously, but a later getString sees the value at once.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(key, value).apply();
    }
}
