package com.jc.jinchanlib.control;

import android.content.Context;

import com.jc.jinchanlib.SDKContext;
import com.jc.jinchanlib.common.CommonLogUtil;

public class ABCRequest {

    /**
     * 是否可以请求广告：wifi 未设置代理且未使用 vpn
     */
    public static boolean canReqByLocation(Context context){
        // The wifi proxy check runs before the VPN check, so when both apply only the "w" log line
        // is written. Either one alone blocks the request.
        if(SDKContext.getInstance().isWifiProxy(context)){
            CommonLogUtil.e("jcExtlog>","[check] do nothing...by  w");
            return false;
        }
        if(SDKContext.getInstance().isVpnUsed()){
            CommonLogUtil.e("jcExtlog>","[check] do nothing...by  v");
            return false;
        }
        // Ads may be requested only when neither a wifi proxy nor a VPN is detected.
        return true;
    }

}
