/*
 * Stand-in for Unity's com.unity3d.player.UnityPlayerActivity. The Unity engine is not rebuilt here:
 * a plain Activity that records itself as UnityPlayer.currentActivity when it is created.
 */
package com.unity3d.player;

import android.app.Activity;
import android.os.Bundle;

public class UnityPlayerActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UnityPlayer.currentActivity = this;
    }
}
