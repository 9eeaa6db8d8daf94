/*
 * Abstract hook set that mirrors an Activity's lifecycle, intent, result, focus, back-key,
 * configuration and permission-result callbacks, so a channel plugin can follow the host Activity.
 * Every method is abstract, so a subclass must implement all of them, even as empty bodies.
 */
package com.jc.plugin.adapter;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

/**
 * Activity生命周期回调，通过{@link com.jc.plugin.JCSDKProxy#setActivityCallback(ChannelPluginActivityAdapter)}注册
 */
public abstract class ChannelPluginActivityAdapter {

    public abstract void onCreate(Bundle savedInstanceState);

    public abstract void onStart();

    public abstract void onRestart();

    public abstract void onResume();

    public abstract void onPause();

    public abstract void onStop();

    public abstract void onDestroy();

    public abstract void onNewIntent(Intent intent);

    public abstract void onSaveInstanceState(Bundle outState);

    public abstract void onActivityResult(int requestCode, int resultCode, Intent data);

    public abstract void onWindowFocusChanged(boolean hasFocus);

    public abstract void onBackPressed();

    public abstract void onConfigurationChanged(Configuration newConfig);

    /**
     * An implementation can compare requestCode with PermissionUtil.REQUEST_CODE to recognize the
     * answer to the request PermissionUtil sent.
     */
    public abstract void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults);
}
