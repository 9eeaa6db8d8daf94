/*
 * Runs a demo screen for the JCSDKProxy ad plugin. onCreate asks for permissions, initializes the
 * proxy with a listener, forwards the creation bundle and then wires five buttons to banner, inter
 * ad and reward video calls. Each listener callback logs its outcome, and the two request-success
 * callbacks also show the loaded ad at once when the proxy reports it ready. Every other Activity
 * lifecycle, result, focus, configuration and permission callback is passed on to the matching
 * static JCSDKProxy method after the framework's own handling.
 */
package demo.jc.com.mytestapplication;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.jc.plugin.JCSDKProxy;
import com.jc.plugin.listeners.ProxyChannelSDKListener;

/**
 * Keeps no instance state of its own; all ad state lives behind the static JCSDKProxy calls, and
 * the activity itself is the click listener for every button.
 */
public class JCDEMOActivity extends Activity implements View.OnClickListener {
    private static final String LOGGER_TAG = JCDEMOActivity.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, or Android throws, so these two
        // calls have to stay ahead of the layout inflation.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(com.mpexternal.Infection.R.layout.activity_main);
        Log.d(LOGGER_TAG, "run JCSDKProxy requestPermission.");
        // The permission request is issued before init, so the proxy is asked for permissions
        // before it starts initializing.
        JCSDKProxy.requestPermission(this);
        Log.d(LOGGER_TAG, "run JCSDKProxy init.");
        // Registered before JCSDKProxy.onCreate, so the listener is in place before the creation
        // bundle is forwarded; failure callbacks log only a fixed message and drop error_code and
        // error_msg.
        JCSDKProxy.init(this, new ProxyChannelSDKListener() {
            @Override
            public void onChannelSDKInitSuccess() {
                Log.d(LOGGER_TAG, "channel init sdk success.");
            }

            @Override
            public void onChannelSDKInitFailure(String error_code, String error_msg) {
                Log.e(LOGGER_TAG, "channel init sdk failure.");
            }

            @Override
            public void onChannelShowBannerSuccess() {
                Log.d(LOGGER_TAG, "channel show banner success.");
            }

            @Override
            public void onChannelShowBannerFailure(String error_code, String error_msg) {
                Log.e(LOGGER_TAG, "channel show banner failure");
            }

            @Override
            public void onChannelShowInterSuccess() {
                Log.d(LOGGER_TAG, "channel show inter success.");
            }

            @Override
            public void onChannelShowInterFailure(String error_code, String error_msg) {
                Log.e(LOGGER_TAG, "channel show inter failure.");
            }

            @Override
            public void onChannelRequestInterSuccess() {
                Log.d(LOGGER_TAG, "channel request inter success.");
                // A successful inter request shows the ad right away if it is ready; if it is not
                // ready nothing happens and nothing is logged, and the show button can retry
                // later.
                if (JCSDKProxy.isInterAdReady()) {
                    JCSDKProxy.showInterAd();
                }
            }

            @Override
            public void onChannelRequestInterFailure(String error_code, String error_msg) {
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
            public void onChannelShowVideoFailure(String error_code, String error_msg) {
                Log.e(LOGGER_TAG, "channel show video failure.");
            }

            @Override
            public void onChannelRequestVideoSuccess() {
                Log.d(LOGGER_TAG, "channel request video success.");
                // Mirrors the inter flow: a loaded reward video plays at once, and whether a
                // reward was earned arrives separately through onChannelRewarded.
                if (JCSDKProxy.isRewardVideoReady()) {
                    JCSDKProxy.showRewardVideo();
                }
            }

            @Override
            public void onChannelRequestVideoFailure(String error_code, String error_msg) {
                Log.e(LOGGER_TAG, "channel request video failure.");
            }

            @Override
            public void onChannelRewarded(boolean isRewarded) {
                Log.d(LOGGER_TAG, "channel rewarded---" + isRewarded);
            }

            @Override
            public void onChannelVideoClosed() {
                Log.d(LOGGER_TAG, "channel video closed");
            }
        });
        Log.d(LOGGER_TAG, "run JCSDKProxy oncreate.");
        // Passes savedInstanceState, which is null on a first launch, so the proxy can restore
        // from a recreated activity.
        JCSDKProxy.onCreate(savedInstanceState);
        // Must run after setContentView, since findViewById returns null before the layout is
        // inflated and setOnClickListener would then throw.
        initView();
    }

    private void initView() {
        findViewById(com.mpexternal.Infection.R.id.show_banner_btn).setOnClickListener(this);
        findViewById(com.mpexternal.Infection.R.id.request_inter_btn).setOnClickListener(this);
        findViewById(com.mpexternal.Infection.R.id.request_rewardvVideo_btn).setOnClickListener(this);
        findViewById(com.mpexternal.Infection.R.id.show_inter_btn).setOnClickListener(this);
        findViewById(com.mpexternal.Infection.R.id.show_rewardvVideo_btn).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Ids not listed fall through the switch and do nothing.
        switch (v.getId()) {
            case com.mpexternal.Infection.R.id.show_banner_btn:
                JCSDKProxy.showBanner();
                break;
            case com.mpexternal.Infection.R.id.request_inter_btn:
                JCSDKProxy.requestInterAd();
                break;
            case com.mpexternal.Infection.R.id.request_rewardvVideo_btn:
                JCSDKProxy.requestVideo();
                break;
            case com.mpexternal.Infection.R.id.show_inter_btn:
                // Showing is guarded by the readiness check, so tapping show before a request has
                // succeeded is silently ignored.
                if (JCSDKProxy.isInterAdReady()) {
                    JCSDKProxy.showInterAd();
                }
                break;
            case com.mpexternal.Infection.R.id.show_rewardvVideo_btn:
                if (JCSDKProxy.isRewardVideoReady()) {
                    JCSDKProxy.showRewardVideo();
                }
                break;
        }
    }

    @Override
    protected void onResume() {
        // Each lifecycle override below calls the framework first and then forwards the same event
        // and arguments to the proxy, keeping the plugin in step with the activity.
        super.onResume();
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
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        JCSDKProxy.onWindowFocusChanged(hasFocus);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed and handed to exitGame; returning true stops the default back
        // handling from finishing the activity, while every other key goes to the framework as
        // usual.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            JCSDKProxy.exitGame();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onConfigurationChanged(Configuration config) {
        super.onConfigurationChanged(config);
        JCSDKProxy.onConfigurationChanged(config);

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the permission outcome so the proxy receives the result of the request made in
        // onCreate, whatever request code it used.
        JCSDKProxy.onRequestPermissionResult(requestCode, permissions, grantResults);
    }

}
