/*
 * Lets plugin code reach Unity's Activity.
 */
package com.jc.plugin.unityBridge;

import android.app.Activity;

import com.unity3d.player.UnityPlayer;

/**
 * 与Unity的桥接
 */
public final class JCUnityBridge {

    /**
     * @return Unity当前的Activity
     */
    public static Activity getActivity() {
        // The static field is read on every call rather than cached.
        return UnityPlayer.currentActivity;
    }
}
