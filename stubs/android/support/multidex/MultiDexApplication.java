/*
 * Stand-in for com.android.support:multidex's MultiDexApplication (see MultiDex in this folder):
 * an Application that calls MultiDex.install when its base context is attached.
 */
package android.support.multidex;

import android.app.Application;
import android.content.Context;

public class MultiDexApplication extends Application {

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }
}
