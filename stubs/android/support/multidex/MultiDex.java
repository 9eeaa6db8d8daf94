/*
 * Stand-in for com.android.support:multidex's MultiDex. The served library throws "MultiDex installation failed"
 * on the JVM; this does what the library does on every Android 5+ runtime: the runtime loads all dex files itself,
 * so install leaves loading to it.
 */
package android.support.multidex;

import android.content.Context;
import android.util.Log;

public final class MultiDex {

    public static void install(Context context) {
        Log.i("MultiDex", "VM has multidex support, MultiDex support library is disabled.");
    }
}
