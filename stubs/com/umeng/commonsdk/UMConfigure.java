/*
 * Stand-in for Umeng's com.umeng.commonsdk.UMConfigure. Umeng's analytics service can't be reached and its
 * library can't run on the JVM: this writes each call to the log, so a run shows what would be reported.
 */
package com.umeng.commonsdk;

import android.content.Context;
import android.util.Log;

public class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;

    private static final String TAG = "UMConfigure";

    public static void setLogEnabled(boolean enabled) {
        Log.i(TAG, "setLogEnabled " + enabled);
    }

    public static void init(Context context, String appkey, String channel, int deviceType, String pushSecret) {
        Log.i(TAG, "init appkey[" + appkey + "] channel[" + channel + "] deviceType[" + deviceType + "]");
    }
}
