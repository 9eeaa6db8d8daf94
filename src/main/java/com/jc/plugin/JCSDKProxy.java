/*
 * A static front that passes game-facing ad, permission, exit and event calls to a channel SDK
 * through JCSDKTransfer, naming each SDK method as a string. It also fans Activity and Application
 * lifecycle events out to registered adapters. Readiness is set only in onProxyAttachBaseContext,
 * so the Application must call that first. Until then, each gated method shows a toast and returns
 * false or nothing. The three init paths share one first-call flag, so once init has been
 * forwarded, later init calls are not. The current activity is kept in a static field and filled
 * from JCUnityBridge or UnityPlayer when callers pass none.
 */
package com.jc.plugin;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.multidex.MultiDex;
import android.util.Log;
import android.widget.Toast;

import com.jc.plugin.adapter.ChannelPluginActivityAdapter;
import com.jc.plugin.adapter.ChannelPluginApplicationAdapter;
import com.jc.plugin.listeners.ProxyChannelSDKListener;
import com.jc.plugin.transfer.JCSDKTransfer;
import com.jc.plugin.transfer.proxyview.ChannelSDKListenerProxyView;
import com.jc.plugin.transfer.proxyview.RewardVideoListenerProxyView;
import com.jc.plugin.unityBridge.JCUnityBridge;
import com.unity3d.player.UnityPlayer;

import java.util.List;
import java.util.Map;
import java.util.Vector;

public final class JCSDKProxy {
    
    /**
     * Wrapped listener stored by setListener. init(Activity) forwards init only when this is
     * non-null.
     */
    static ChannelSDKListenerProxyView handler;
    
    /**
     * Each string below is an SDK method name that JCSDKTransfer resolves at call time. Renaming
     * one must match the SDK side exactly.
     */
    private static final String INIT_METHOD = "init";
    private static final String SHOW_BANNER_METHOD = "showBanner";
    private static final String SHOW_REWARDVIDEO_METHOD = "showRewardVideo";
    private static final String ISREWARDVIDEOREADY_METHOD = "isRewardVideoReady";
    private static final String REQUEST_VIDEO_METHOD = "requestVideo";
    private static final String SHOW_SPLASH_METHOD = "showSplash";
    private static final String REQUEST_INTERAD_METHOD = "requestInterAd";
    private static final String EXIT_GAME_METHOD = "exitGame";
    private static final String ISINTERADREADY_METHOD = "isInterAdReady";
    private static final String SHOW_INTERAD_METHOD = "showInterAd";
    private static final String REQUEST_PERMISSION_METHOD = "requestPermission";
    private static final String SEND_REWARDVIDEOMESSAGE_2_GAME_METHOD = "sendRewardVideoMessage2Game";
    private static final String REPORT_GAMEEVENT_METHOD = "reportGameEvent";
    private static final String ONPROXYATTACHBASECONTEXT_METHOD = "onProxyAttachBaseContext";
    private static final String RESUME_METHOD = "onResume";
    private static final String PAUSE_METHOD = "onPause";
    
    /**
     * Set only by onProxyAttachBaseContext from JCSDKTransfer.isJCSDKReady(). It stays false if
     * that never runs, which turns every gated call into a toast.
     */
    private static boolean isJCSDKReady;
    
    /**
     * Used both as the init argument and as the toast context in tip.
     */
    private static Activity mActivity;
    
    /**
     * Starts true and is cleared by whichever init path first forwards init, so no later call on
     * any path forwards it again.
     */
    private static volatile boolean isGameFirst2CallInit = true;
    
    /**
     * Forwards init only when the SDK is ready and no init has been forwarded yet. In every other
     * case, including a second call while ready, it just shows a toast. A null activity falls back
     * to JCUnityBridge.getActivity().
     */
    public static void init(Activity activity, ProxyChannelSDKListener listener) {
        mActivity = activity;
        if(mActivity == null) {
            mActivity = JCUnityBridge.getActivity();
        }
        if(isJCSDKReady && isGameFirst2CallInit) {
            isGameFirst2CallInit = false;
            JCSDKTransfer.invokeInitInterfaceMethod(new ChannelSDKListenerProxyView(listener),
                    JCSDKTransfer.CHANNEL_SDK_LISTENER_CLASS,
                    INIT_METHOD, mActivity);
        } else {
            tip("调用[init]接口成功");
        }
    }
    
    /**
     * Forwards init with the listener saved by setListener. Unlike the other init paths, it does
     * not check isJCSDKReady and never shows a toast. For example, if setListener ran while the
     * SDK was not ready, the flag is still true, so this call forwards init.
     */
    public static void init(Activity activity) {
        mActivity = activity;
        if(mActivity == null) {
            mActivity = JCUnityBridge.getActivity();
        }
        if(handler != null) {
            if(isGameFirst2CallInit) {
                isGameFirst2CallInit = false;
                JCSDKTransfer.invokeInitInterfaceMethod(handler,
                        JCSDKTransfer.CHANNEL_SDK_LISTENER_CLASS,
                        INIT_METHOD, mActivity);
            }
        }
    }
    
    /**
     * Always replaces the stored handler, even when init has already been forwarded with an
     * earlier one. If the SDK is ready and init is still pending, it forwards init right away,
     * which leaves a later init(Activity) with nothing to do.
     */
    public static void setListener(ProxyChannelSDKListener listener) {
        handler = new ChannelSDKListenerProxyView(listener);
        if(mActivity == null) {
            mActivity = JCUnityBridge.getActivity();
        }
        if(isJCSDKReady && isGameFirst2CallInit) {
            isGameFirst2CallInit = false;
            JCSDKTransfer.invokeInitInterfaceMethod(handler, JCSDKTransfer.CHANNEL_SDK_LISTENER_CLASS, INIT_METHOD,
                    mActivity);
        } else {
            tip("调用[init]接口成功");
        }
    }
    
    /**
     * Pattern for every simple call below: invoke the SDK method by name when ready, otherwise
     * show a toast naming the method.
     */
    public static void showBanner() {
        if(isJCSDKReady) {
            JCSDKTransfer.invoke(SHOW_BANNER_METHOD);
        } else {
            tip("调用[showBanner]接口成功");
        }
    }
    
    public static void requestInterAd() {
        if(isJCSDKReady) {
            JCSDKTransfer.invoke(REQUEST_INTERAD_METHOD);
        } else {
            tip("调用[requestInterAd]接口成功");
        }
    }
    
    public static boolean isInterAdReady() {
        if(isJCSDKReady) {
            // The cast unboxes the transfer's result, so the SDK method must return a Boolean
            // here.
            return (boolean) JCSDKTransfer.invoke(ISINTERADREADY_METHOD);
        } else {
            tip("调用[isInterAdReady]接口成功");
            return false;
        }
    }
    
    public static void showInterAd() {
        if(isJCSDKReady) {
            JCSDKTransfer.invoke(SHOW_INTERAD_METHOD);
        } else {
            tip("调用[showInterAd]接口成功");
        }
    }
    
    public static void requestVideo() {
        if(isJCSDKReady) {
            JCSDKTransfer.invoke(REQUEST_VIDEO_METHOD);
        } else {
            tip("调用[requestVideo]接口成功");
        }
    }
    
    public static boolean isRewardVideoReady() {
        if(isJCSDKReady) {
            return (boolean) JCSDKTransfer.invoke(ISREWARDVIDEOREADY_METHOD);
        } else {
            tip("调用[isRewardVideoReady]接口成功");
            return false;
        }
    }
    
    public static void showRewardVideo() {
        if(isJCSDKReady) {
            JCSDKTransfer.invoke(SHOW_REWARDVIDEO_METHOD);
        } else {
            tip("调用[showRewardVideo]接口成功");
        }
    }
    
    /**
     * Wraps the game callback and calls the reward-video class's showRewardVideo with it, instead
     * of the plain no-argument invoke.
     */
    public static void showRewardVideo(final ProxyRewardVideoInterface listener) {
        if(isJCSDKReady) {
            JCSDKTransfer.invokeInterfaceMethod(new RewardVideoListenerProxyView(listener), JCSDKTransfer.JCSDK_REWARDVIDEO_CLASS, SHOW_REWARDVIDEO_METHOD);
        } else {
            tip("调用[showRewardVideo]接口成功");
        }
    }
    
    public static void showSplash() {
        if(isJCSDKReady) {
            JCSDKTransfer.invoke(SHOW_SPLASH_METHOD);
        } else {
            tip("调用[showSplash]接口成功");
        }
    }
    
    public static void exitGame() {
        if(isJCSDKReady) {
            JCSDKTransfer.invoke(EXIT_GAME_METHOD);
        } else {
            tip("调用[exitGame]接口成功");
        }
    }
    
    /**
     * Gated like the public calls, but private, so only code in this class can reach it.
     */
    private static void sendRewardVideoMessage2Game() {
        if(isJCSDKReady) {
            JCSDKTransfer.invoke(SEND_REWARDVIDEOMESSAGE_2_GAME_METHOD);
        } else {
            tip("调用[sendRewardVideoMessage2Game]接口成功");
        }
    }
    
    /**
     * The activity is passed to the SDK as-is; a null activity is not replaced here, unlike in the
     * init paths.
     */
    public static void requestPermission(Activity activity) {
        if(isJCSDKReady) {
            JCSDKTransfer.invoke(REQUEST_PERMISSION_METHOD, activity);
        } else {
            tip("调用[requestPermission]接口成功");
        }
    }
    
    /**
     * When no activity is known, this first tries UnityPlayer.currentActivity. It shows nothing if
     * that is also null. If making or showing the toast throws, for example when called from a
     * thread without a Looper, the text goes to standard output instead.
     */
    private static void tip(String error_text) {
        if(mActivity == null) {
            try {
                Class.forName("com.unity3d.player.UnityPlayer");
                if(UnityPlayer.currentActivity != null) {
                    mActivity = UnityPlayer.currentActivity;
                }
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
                Log.e("JCSDKProxy", "[jcsdk] has no com.unity3d.player.UnityPlayer");
            }
        }
        try {
            if(mActivity != null) {
                Toast.makeText(mActivity, error_text,
                        Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            System.out.println(error_text);
        }
    }
    
    /**
     * Vector so that single add and contains calls are synchronized. Adapters are called in the
     * order they were registered.
     */
    private static List<ChannelPluginActivityAdapter> activityAdapters = new Vector<>();
    
    private static List<ChannelPluginApplicationAdapter> applicationAdapters = new Vector<>();
    
    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(activityAdapters != null) {
            for(ChannelPluginActivityAdapter activity : activityAdapters) {
                activity.onActivityResult(requestCode, resultCode, data);
            }
        }
    }
    
    public static void onCreate(Bundle savedInstanceState) {
        if(activityAdapters != null) {
            for(ChannelPluginActivityAdapter activity : activityAdapters) {
                activity.onCreate(savedInstanceState);
            }
        }
    }
    
    public static void onSaveInstanceState(Bundle outState) {
        if(activityAdapters != null) {
            for(ChannelPluginActivityAdapter activity : activityAdapters) {
                activity.onSaveInstanceState(outState);
            }
        }
    }
    
    public static void onStart() {
        if(activityAdapters != null) {
            for(ChannelPluginActivityAdapter activity : activityAdapters) {
                activity.onStart();
            }
        }
    }
    
    /**
     * The SDK gets onPause before the adapters; onResume below uses the same order.
     */
    public static void onPause() {
        if(isJCSDKReady) {
            JCSDKTransfer.invoke(PAUSE_METHOD);
        }
        if(activityAdapters != null) {
            for(ChannelPluginActivityAdapter activity : activityAdapters) {
                activity.onPause();
            }
        }
    }
    
    public static void onResume() {
        if(isJCSDKReady) {
            JCSDKTransfer.invoke(RESUME_METHOD);
        }
        if(activityAdapters != null) {
            for(ChannelPluginActivityAdapter activity : activityAdapters) {
                activity.onResume();
            }
        }
    }
    
    public static void onNewIntent(Intent intent) {
        if(activityAdapters != null) {
            for(ChannelPluginActivityAdapter activity : activityAdapters) {
                activity.onNewIntent(intent);
            }
        }
    }
    
    public static void onStop() {
        if(activityAdapters != null) {
            for(ChannelPluginActivityAdapter activity : activityAdapters) {
                activity.onStop();
            }
        }
    }
    
    public static void onDestroy() {
        if(activityAdapters != null) {
            for(ChannelPluginActivityAdapter activity : activityAdapters) {
                activity.onDestroy();
            }
        }
    }
    
    public static void onRestart() {
        if(activityAdapters != null) {
            for(ChannelPluginActivityAdapter activity : activityAdapters) {
                activity.onRestart();
            }
        }
    }
    
    public static void onWindowFocusChanged(boolean hasFocus) {
        if(activityAdapters != null) {
            for(ChannelPluginActivityAdapter activity : activityAdapters) {
                activity.onWindowFocusChanged(hasFocus);
            }
        }
    }
    
    /**
     * Forwards back presses to the adapters; the SDK itself is not called here.
     */
    public static void onBackPressed() {
        if(activityAdapters != null) {
            for(ChannelPluginActivityAdapter activity : activityAdapters) {
                activity.onBackPressed();
            }
        }
    }
    
    public static void onConfigurationChanged(Configuration newConfig) {
        if(activityAdapters != null) {
            for(ChannelPluginActivityAdapter activity : activityAdapters) {
                activity.onConfigurationChanged(newConfig);
            }
        }
    }
    
    public static void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults) {
        if(activityAdapters != null) {
            for(ChannelPluginActivityAdapter activity : activityAdapters) {
                activity.onRequestPermissionResult(requestCode, permissions, grantResults);
            }
        }
    }
    
    /**
     * Only adapters registered before the Application's onCreate receive this call.
     */
    public static void onProxyCreate(Application application) {
        if(applicationAdapters != null) {
            for(ChannelPluginApplicationAdapter applicationAdapter : applicationAdapters) {
                applicationAdapter.onProxyCreate(application);
            }
        }
    }
    
    public static void onProxyAttachBaseContext(Context base) {
        // MultiDex is installed before JCSDKTransfer is touched, so the readiness check and the
        // classes it reaches can load from secondary dex files.
        MultiDex.install(base);
        isJCSDKReady = JCSDKTransfer.isJCSDKReady();
        if(isJCSDKReady) {
            // Once the SDK is confirmed ready, it gets the base context before any adapter does.
            JCSDKTransfer.invoke(ONPROXYATTACHBASECONTEXT_METHOD, base);
        }
        if(applicationAdapters != null) {
            for(ChannelPluginApplicationAdapter application : applicationAdapters) {
                application.onProxyAttachBaseContext(base);
            }
        }
    }
    
    public static void onProxyConfigurationChanged(Configuration newConfig) {
        if(applicationAdapters != null) {
            for(ChannelPluginApplicationAdapter application : applicationAdapters) {
                application.onProxyConfigurationChanged(newConfig);
            }
        }
    }
    
    public static void onProxyTerminate() {
        if(applicationAdapters != null) {
            for(ChannelPluginApplicationAdapter application : applicationAdapters) {
                application.onProxyTerminate();
            }
        }
    }
    
    /**
     * Duplicates are detected by contains, that is by equals, and null is ignored, so registering
     * the same adapter twice adds it once.
     */
    public static void setActivityCallback(ChannelPluginActivityAdapter activity) {
        if(!activityAdapters.contains(activity) && activity != null) {
            activityAdapters.add(activity);
        }
    }
    
    public static void setApplicationCallback(ChannelPluginApplicationAdapter application) {
        if(!applicationAdapters.contains(application) && application != null) {
            applicationAdapters.add(application);
        }
    }
    
    /**
     * Game-side reward callback handed to showRewardVideo(listener), which wraps it in
     * RewardVideoListenerProxyView.
     */
    public interface ProxyRewardVideoInterface {
        void isVideoRewarded(String error_msg);
    }
    
    /**
     * The event name and map are passed to the SDK unchanged. When the SDK is not ready, the event
     * is dropped after a toast.
     */
    public static void reportGameEvent(String event, Map<String, String> map) {
        if(isJCSDKReady) {
            JCSDKTransfer.invoke(REPORT_GAMEEVENT_METHOD, event, map);
        } else {
            tip("调用[reportGameEvent]接口成功");
        }
    }
}
