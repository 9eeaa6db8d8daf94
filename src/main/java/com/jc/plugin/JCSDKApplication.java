/*
 * Forwards each Application lifecycle event to JCSDKProxy, always after the superclass has handled
 * it.
 */
package com.jc.plugin;

import android.content.Context;
import android.content.res.Configuration;
import android.support.multidex.MultiDexApplication;

public class JCSDKApplication extends MultiDexApplication {
    
    @Override
    public void onCreate() {
        super.onCreate();
        JCSDKProxy.onProxyCreate(this);
    }
    
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Android calls attachBaseContext before onCreate, so this is where the proxy decides SDK
        // readiness, ahead of every other proxy call.
        JCSDKProxy.onProxyAttachBaseContext(base);
    }
    
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        JCSDKProxy.onProxyConfigurationChanged(newConfig);
    }
    
    @Override
    public void onTerminate() {
        super.onTerminate();
        JCSDKProxy.onProxyTerminate();
    }
}
