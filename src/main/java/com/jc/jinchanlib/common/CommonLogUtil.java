/*
 * Thin static wrappers that pass tag and message to android.util.Log at info, debug and error
 * level.
 */
package com.jc.jinchanlib.common;

import android.util.Log;

public class CommonLogUtil {

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
