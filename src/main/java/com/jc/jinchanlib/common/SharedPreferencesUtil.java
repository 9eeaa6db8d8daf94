/*
 * Reads one string from a named private preferences file, returning defaultValue when the key is
 * absent.
 */
package com.jc.jinchanlib.common;

import android.content.Context;

public class SharedPreferencesUtil {

    public static String getString(Context context, String fileName, String key, String defaultValue) {
        return context.getSharedPreferences(fileName, Context.MODE_PRIVATE).getString(key, defaultValue);
    }
}
