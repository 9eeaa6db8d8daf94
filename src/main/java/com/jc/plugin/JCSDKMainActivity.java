/*
 * Hosts the Unity player and connects it to JCSDKProxy. On create it asks for permissions, starts
 * the channel SDK with a listener that logs each ad event, and then hands savedInstanceState to
 * the registered adapters. Each lifecycle, result, focus, configuration and permission callback it
 * overrides is passed to the proxy after the superclass handles it. The back key is routed to
 * exitGame. When an interstitial or reward video finishes loading, the listener shows it at once
 * if the proxy reports it ready.
 */
package com.jc.plugin;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;

import com.jc.plugin.listeners.ProxyChannelSDKListener;
import com.unity3d.player.UnityPlayerActivity;

public class JCSDKMainActivity extends UnityPlayerActivity {
    
    private static final String LOGGER_TAG = "JCSDKMainActivity";
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(LOGGER_TAG, "run JCSDKProxy requestPermission.");
        // This runs before init and passes the call to the SDK only once onProxyAttachBaseContext
        // has marked it ready. Otherwise it only shows a toast.
        JCSDKProxy.requestPermission(this);
        Log.d(LOGGER_TAG, "run JCSDKProxy init.");
        // Only the first init made while the SDK is ready passes this listener on. A recreated
        // activity that calls init again gets a toast, and its new listener is not forwarded.
        JCSDKProxy.init(this, new ProxyChannelSDKListener() {
            @Override
            public void onChannelSDKInitSuccess() {
                Log.d(LOGGER_TAG, "channel init sdk success.");
            }
            
            @Override
            public void onChannelSDKInitFailure(String code, String msg) {
                // Failure callbacks in this listener log a fixed message and do not use code or
                // msg.
                Log.e(LOGGER_TAG, "channel init sdk failure.");
            }
            
            @Override
            public void onChannelShowBannerSuccess() {
                Log.d(LOGGER_TAG, "channel show banner success.");
            }
            
            @Override
            public void onChannelShowBannerFailure(String code, String msg) {
                Log.e(LOGGER_TAG, "channel show banner failure");
            }
            
            @Override
            public void onChannelShowInterSuccess() {
                Log.d(LOGGER_TAG, "channel show inter success.");
            }
            
            @Override
            public void onChannelShowInterFailure(String code, String msg) {
                Log.e(LOGGER_TAG, "channel show inter failure.");
            }
            
            @Override
            public void onChannelRequestInterSuccess() {
                Log.d(LOGGER_TAG, "channel request inter success.");
                // A successful interstitial load is shown straight away, but only when
                // isInterAdReady agrees. If the SDK is not ready, that check returns false, so
                // nothing is shown.
                if(JCSDKProxy.isInterAdReady()) {
                    JCSDKProxy.showInterAd();
                }
            }
            
            @Override
            public void onChannelRequestInterFailure(String code, String msg) {
                Log.e(LOGGER_TAG, "channel request inter failure.");
            }
            
            @Override
            public void onChannelInterClosed() {
                Log.d(LOGGER_TAG, "channel inter closed.");
            }
            
            @Override
            public void onChannelShowVideoSuccess() {
                Log.d(LOGGER_TAG, "channel show video success.");
            }
            
            @Override
            public void onChannelShowVideoFailure(String code, String msg) {
                Log.e(LOGGER_TAG, "channel show video failure.");
            }
            
            @Override
            public void onChannelRequestVideoSuccess() {
                Log.d(LOGGER_TAG, "channel request video success.");
                // Same pattern as interstitials: a loaded reward video is shown at once if
                // isRewardVideoReady returns true.
                if(JCSDKProxy.isRewardVideoReady()) {
                    JCSDKProxy.showRewardVideo();
                }
            }
            
            @Override
            public void onChannelRequestVideoFailure(String code, String msg) {
                Log.e(LOGGER_TAG, "channel request video failure.");
            }
            
            @Override
            public void onChannelRewarded(boolean isVerify) {
                // isVerify is only logged here; this listener gives no reward to the game.
                Log.d(LOGGER_TAG, "channel rewarded---" + isVerify);
            }
            
            @Override
            public void onChannelVideoClosed() {
                Log.d(LOGGER_TAG, "channel video closed");
            }
        });
        Log.d(LOGGER_TAG, "run JCSDKProxy oncreate.");
        // Runs after init, so adapters registered by now get the bundle. An adapter added later
        // misses this onCreate.
        JCSDKProxy.onCreate(savedInstanceState);
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        // Besides the adapters, onResume and onPause also reach the SDK itself when it is ready,
        // and the SDK is called first.
        JCSDKProxy.onResume();
    }
    
    @Override
    protected void onPause() {
        super.onPause();
        JCSDKProxy.onPause();
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        JCSDKProxy.onActivityResult(requestCode, resultCode, data);
    }
    
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        JCSDKProxy.onSaveInstanceState(outState);
    }
    
    @Override
    protected void onStart() {
        super.onStart();
        JCSDKProxy.onStart();
    }
    
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        JCSDKProxy.onNewIntent(intent);
    }
    
    @Override
    protected void onStop() {
        super.onStop();
        JCSDKProxy.onStop();
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        JCSDKProxy.onDestroy();
    }
    
    @Override
    protected void onRestart() {
        super.onRestart();
        JCSDKProxy.onRestart();
    }
    
    @Override
    public void onWindowFocusChanged(boolean isFocus) {
        super.onWindowFocusChanged(isFocus);
        JCSDKProxy.onWindowFocusChanged(isFocus);
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes Back, so the activity's default handling never runs. Leaving is
        // up to exitGame, which only shows a toast when the SDK is not ready.
        if(keyCode == KeyEvent.KEYCODE_BACK) {
            JCSDKProxy.exitGame();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
    
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        JCSDKProxy.onConfigurationChanged(newConfig);
    }
    
    @Override
    public void onRequestPermissionsResult(int requestPermissionCode, String[] permissions, int[] resultCodes) {
        super.onRequestPermissionsResult(requestPermissionCode, permissions, resultCodes);
        // The request code and both arrays go unchanged to every registered activity adapter.
        JCSDKProxy.onRequestPermissionResult(requestPermissionCode, permissions, resultCodes);
    }
}
