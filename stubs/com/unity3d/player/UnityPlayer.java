/*
 * Stand-in for Unity's com.unity3d.player.UnityPlayer. The Unity engine is not rebuilt here:
 * this keeps only what the plugin reads, the game's current activity.
 */
package com.unity3d.player;

import android.app.Activity;

public class UnityPlayer {
    public static Activity currentActivity;
}
