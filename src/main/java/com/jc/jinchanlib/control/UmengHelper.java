package com.jc.jinchanlib.control;

import android.content.Context;

import com.jc.jinchanlib.SDKContext;
import com.jc.jinchanlib.common.CommonLogUtil;
import com.jc.jinchanlib.common.CommonUtil;
import com.jc.jinchanlib.common.PermissionUtil;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class UmengHelper {

    public static Context sContext;

    public static String EVENT_JC_REQUESTVIDEO = "event_jc_requestVideo";
    public static String EVENT_JC_REQUESTVIDEO_0 = "event_jc_requestVideo_0";
    public static String EVENT_JC_REQUESTVIDEO_FAILURE = "event_jc_requestVideoFailure";
    public static String EVENT_JC_SHOWVIDEO_FAILURE = "event_jc_showVideoFailure";
    public static String EVENT_JC_SHOWVIDEO = "event_jc_showVideo";
    public static String EVENT_JC_VIDEOREWARD = "event_jc_videoReward";
    public static String EVENT_JC_CLOSEVIDEO = "event_jc_closeVideo";

    public static String EVENT_JC_REQUESTINTER = "event_jc_requestInter";
    public static String EVENT_JC_REQUESTINTER_0 = "event_jc_requestInter_0";
    public static String EVENT_JC_REQUESTINTER_FAILURE = "event_jc_requestInterFailure";
    public static String EVENT_JC_SHOWINTER = "event_jc_showInter";
    public static String EVENT_JC_SHOWINTER_FAILURE = "event_jc_showInterFailure";
    public static String EVENT_JC_CLOSEINTER = "event_jc_closeInter";

    public static String EVENT_JC_SHOWBANNER = "event_jc_showBanner";
    public static String EVENT_JC_SHOWBANNER_0 = "event_jc_showbanner_0";
    public static String EVENT_JC_SHOWBANNER_FAILURE = "event_jc_showBannerFailure";

    public static String EVENT_JC_SHOWSPLASH = "event_jc_showSplash";
    public static String EVENT_JC_SHOWSPLASH_FAILURE = "event_jc_showSplashFailure";

    public static String EVENT_JC_INITSDK_SUCCESS = "event_jc_initsdk_success";
    public static String EVENT_JC_INITSDK_FAILURE = "event_jc_initsdk_failure";
    public static String EVENT_JC_INITSDK_0 = "event_jc_initsdk_0";

    private static final String EVENT_JC_NETTYPE = "event_jc_net";
    private static final String NORMAL_NET = "0";
    private static final String HAS_NO_NETPERMISSION = "-1";
    private static final String HAS_NO_NETCONNECT = "-2";

    /**
     * 初始化友盟
     *
     * @param context
     * @param key
     * @param channel
     */
    public static void initUmeng(Context context, String key, String channel) {
        sContext = context;
        CommonLogUtil.i("jcExtlog>", "[initUmeng] init...key:" + key + "..channel:" + channel);
        UMConfigure.setLogEnabled(true);
        UMConfigure.init(context, key, channel, UMConfigure.DEVICE_TYPE_PHONE, null);
    }

    public static void onResume() {
        MobclickAgent.onResume(sContext);
    }

    public static void onPause() {
        MobclickAgent.onPause(sContext);
    }

    /********************************************************************************************************************************
     * 金蝉SDK各种情况上传到友盟
     ********************************************/

    static SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    public static String getStringDate() {
        return formatter.format(new Date());
    }


    /**
     * "msg" receives codeStr, while codemsg only appears inside "type". For example, channel "c1",
     * codemsg "timeout" and type "inter" produce "c1-[timeout]-inter".
     */
    private static Map<String, String> getJcBaseParams(String codeStr, String codemsg, String type) {
        long currtime = System.currentTimeMillis();
        Map<String, String> params = new HashMap<>();
        params.put("code", codeStr);
        params.put("msg", codeStr);
        params.put("type", AssetsCommonHelper.getMChannel() + "-[" + codemsg + "]-" + type);
        params.put("currtime", currtime + "");
        params.put("currtime-str", getStringDate());
        // Current time in seconds minus getGameStartTime. With a start of 1000 and now at 1005000
        // ms, the interval is 4005.
        params.put("interval", (currtime / 1000 - SDKContext.getInstance().getGameStartTime()) + "");
        return params;
    }

    public static void upJinchanSplashEvent(String eventid, String codeStr, String codemsg) {
        Map<String, String> params = getJcBaseParams(codeStr, codemsg, "splash");
        MobclickAgent.onEvent(sContext, eventid, params);
    }

    public static void upJinchanInitEvent(String eventid, String codeStr, String codemsg) {
        Map<String, String> params = getJcBaseParams(codeStr, codemsg, "init");
        MobclickAgent.onEvent(sContext, eventid, params);
    }

    public static void upJinchanInterEvent(String eventid, String codeStr, String codemsg) {
        Map<String, String> params = getJcBaseParams(codeStr, codemsg, "inter");
        MobclickAgent.onEvent(sContext, eventid, params);
    }

    public static void upJinchanBannerEvent(String eventid, String codeStr, String codemsg) {
        Map<String, String> params = getJcBaseParams(codeStr, codemsg, "banner");
        MobclickAgent.onEvent(sContext, eventid, params);
    }

    public static void upJinchanVideoRewardEvent(String eventid, String codeStr, String codemsg, boolean isReward) {
        Map<String, String> params = getJcBaseParams(codeStr, codemsg, "video");
        params.put("reward", isReward + "");
        MobclickAgent.onEvent(sContext, eventid, params);
    }

    public static void upJinchanVideoEvent(String eventid, String codeStr, String codemsg) {
        Map<String, String> params = getJcBaseParams(codeStr, codemsg, "video");
        MobclickAgent.onEvent(sContext, eventid, params);
    }

    public static void upJinchanNetEvent() {
        // A missing network permission is reported as -1 before connectivity is checked. No
        // connection is reported as -2.
        if (!PermissionUtil.hasNetPermission(sContext)) {
            upNetEvent(HAS_NO_NETPERMISSION, "has no net permission");
        } else if (!CommonUtil.isNetConnect(sContext)) {
            upNetEvent(HAS_NO_NETCONNECT, "has no net connect");
        } else {
            int apnType = CommonUtil.getAPNType(sContext);
            // Any apnType outside 0 to 4 is reported as "2G".
            String netType = "2G";
            if (apnType == 0) {
                netType = "no net";
            } else if (apnType == 1) {
                netType = "wifi";
            } else if (apnType == 2) {
                netType = "2G";
            } else if (apnType == 3) {
                netType = "3G";
            } else if (apnType == 4) {
                netType = "4G";
            }
            upNetEvent(NORMAL_NET,netType);
        }
    }

    private static void upNetEvent(String code,String netType) {
        CommonLogUtil.i("jcExtlog>", "Umeng upNetEvent---code[" + code + "]---msg[" + code + "]---net[" + netType + "]");
        HashMap<String, String> params = new HashMap<>();
        params.put("code", code);
        // "msg" repeats the code, and the readable text goes into "net".
        params.put("msg", code);
        params.put("net", netType);
        MobclickAgent.onEvent(sContext, EVENT_JC_NETTYPE, params);
    }

    public static void upGameEvent(String eventid, Map<String, String> params) {
        CommonLogUtil.i("jcExtlog>", "Umeng upGameEvent---" + eventid);
        MobclickAgent.onEvent(sContext, eventid, params);
    }


}
