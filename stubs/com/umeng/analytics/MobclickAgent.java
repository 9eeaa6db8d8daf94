/*
 * Stand-in for Umeng's com.umeng.analytics.MobclickAgent. Umeng's analytics service can't be reached and its
 * library can't run on the JVM: this writes each call to the log, so a run shows what would be reported.
 */
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class MobclickAgent {
    private static final String TAG = "MobclickAgent";

    public static void onResume(Context context) {
        Log.i(TAG, "onResume");
    }

    public static void onPause(Context context) {
        Log.i(TAG, "onPause");
    }

    public static void onEvent(Context context, String eventId, Map<String, String> params) {
        Log.i(TAG, "onEvent[" + eventId + "] " + params);
    }
}
