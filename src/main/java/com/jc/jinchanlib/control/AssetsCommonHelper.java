package com.jc.jinchanlib.control;

import android.content.Context;
import android.text.TextUtils;

import com.jc.jinchanlib.common.CommonLogUtil;
import com.jc.jinchanlib.common.SDKUtils;
import com.jc.jinchanlib.common.SharedPreferencesUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class AssetsCommonHelper {

    public static Context sContext;

    public static JSONObject sJSONObject;

    public static String getStrBykey(String key) {
        if (sJSONObject != null && sJSONObject.has(key)) {
            return sJSONObject.optString(key);
        } else {
            return "";
        }
    }

    public static int getIntBykey(String key) {
        if (sJSONObject != null && sJSONObject.has(key)) {
            return sJSONObject.optInt(key);
        } else {
            return -1;
        }
    }

    public static boolean getBoolBykey(String key) {
        if (sJSONObject != null && sJSONObject.has(key)) {
            return sJSONObject.optBoolean(key);
        } else {
            return false;
        }
    }

    public static long getLongBykey(String key) {
        if (sJSONObject != null && sJSONObject.has(key)) {
            return sJSONObject.optLong(key);
        } else {
            return 0;
        }
    }

    /**********************************************************************************************/

    /**
     * 初始化
     */
    public static boolean initData(Context context) {
        if (context == null) {
            CommonLogUtil.e("jcExtlog>", "[initData] Context is null...please check...");
            return false;
        }
        AssetsCommonHelper.sContext = context;

        // 先从sp中获取config
        String cfg = SharedPreferencesUtil.getString(AssetsCommonHelper.sContext, "mpext",
                "SPU_APP_ADCONFIG", "");
        if (null == cfg || cfg.trim().length() <= 0) {
            // sp中没有，则使用file
            CommonLogUtil.i("jcExtlog>", "[initData] config is empty. reload from file...");
            cfg = SDKUtils.getAssetString(AssetsCommonHelper.sContext);
        }

        if (null != cfg && cfg.trim().length() > 0) {
            return parseJson(cfg);
        }

        CommonLogUtil.e("jcExtlog>", "[initData] config is null...please check...");
        return false;
    }

    // 解析配置 json（先去掉换行和空格）
    public static boolean parseJson(String dataJson) {
        CommonLogUtil.i("jcExtlog>", "parseJson data:" + dataJson);
        if (!TextUtils.isEmpty(dataJson)) {
            try {
                sJSONObject = new JSONObject(dataJson.replaceAll("\n", "").replace(" ", ""));
                return true;
            } catch (JSONException e) {
                CommonLogUtil.e("jcExtlog>", "[adconfig] config is parse error");
                return false;
            }

        }
        return false;
    }

    public static String getMGameid() {
        return getStrBykey("m_gameid");
    }

    public static String getMChannel() {
        // The key is spelled "m_channal" and must match the config as written. umeng_channal below
        // follows the same rule.
        return getStrBykey("m_channal");
    }

    public static String getUMENGKEY() {
        return getStrBykey("umeng_key");
    }

    public static String getUMENGChannel() {
        return getStrBykey("umeng_channal");
    }
}
