/*
 * Supplies empty bodies for the four proxied Application lifecycle hooks overridden here (attach
 * base context, create, configuration change and terminate), so this subclass does no work at any
 * of those stages.
 */
package com.jc.plugin.adapter.callback;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

import com.jc.plugin.adapter.ChannelPluginApplicationAdapter;

/**
 * 自定义Application的回调关系。<br/>
 * 其中，
 * <p>
 * 在{@link com.jc.plugin.adapter.ChannelPluginApplicationAdapter#onProxyCreate(Application)}返回初始化<br/>
 * <p>
 * 在{@link ChannelPluginApplicationAdapter#onProxyConfigurationChanged(Configuration)}返回配置发生变化回调<br/>
 * <p>
 * 在{@link ChannelPluginApplicationAdapter#onProxyTerminate()}返回终止运行<br/>
 */
public class JCSDKApplicationPluginAdapter extends ChannelPluginApplicationAdapter {

    @Override
    public void onProxyTerminate() {

    }

    @Override
    public void onProxyConfigurationChanged(Configuration newConfig) {

    }

    @Override
    public void onProxyAttachBaseContext(Context base) {

    }

    /**
     * Left empty, so creating the proxied Application starts nothing here; code added to this body
     * runs at that point.
     */
    @Override
    public void onProxyCreate(Application mApp) {

    }
}
