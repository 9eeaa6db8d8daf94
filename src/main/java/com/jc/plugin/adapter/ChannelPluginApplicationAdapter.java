/*
 * Abstract hooks that mirror Application create, attachBaseContext, configuration change and
 * terminate, so a channel plugin can take part in application startup and shutdown.
 */
package com.jc.plugin.adapter;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

/**
 * Application生命周期回调，通过{@link com.jc.plugin.JCSDKProxy#setApplicationCallback(ChannelPluginApplicationAdapter)}注册
 */
public abstract class ChannelPluginApplicationAdapter {

    public abstract void onProxyCreate(Application mApp);

    /**
     * Android calls attachBaseContext before onCreate, so work done here has only the base context
     * to use.
     */
    public abstract void onProxyAttachBaseContext(Context base);

    public abstract void onProxyConfigurationChanged(Configuration newConfig);

    public abstract void onProxyTerminate();
}
