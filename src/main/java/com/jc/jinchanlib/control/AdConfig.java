package com.jc.jinchanlib.control;

import android.text.TextUtils;

import com.jc.gameAdapter.JCChannel;
import com.jc.jinchanlib.common.CommonLogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 云端广告参数对象
 */

public class AdConfig {
    // 广告状态
    public static final int OFF = 0;
    public static final int ON = 1;

    // 基础参数
    protected String json;
    /**
     * Stays OFF unless "ads" is exactly 1. A missing key or a parse failure therefore leaves ads
     * disabled.
     */
    protected int status = OFF;
    public long interShowPacing = 0;
    public long bannerRefreshPacing; // 刷新banner
    public long videoShowPacing;  // 激励视频播放间隔
    public int showVideoEndNeedShowInter = 0;

    // 基础参数-友盟
    private String umengKey;
    private String umengChannel;

    // 子参数
    protected JCChannel mainChannel; // 默认渠道，配置app基础信息的对象

    protected JSONObject baseJsonObject;
    protected JSONObject twJsonObject;

    // 渠道参数 map {JCChannel: 渠道参数 json}
    public Map<JCChannel, String> mChannelJSONStringMap = new HashMap<>();

    // 优先级 {'adtype_piority','JCChannel']}
    public Map<String, JCChannel> mChannelPriorityMap = new HashMap<>();

    /**
     * 数据总 Json 解析
     *
     * @param jsonStr
     */
    public AdConfig(String jsonStr) {
        if (TextUtils.isEmpty(jsonStr)) {
            CommonLogUtil.e("jcExtlog>", " config is isempty !!!!!");
        }
        json = jsonStr;
        try {
            baseJsonObject = new JSONObject(jsonStr);
            // 主要参数初始化
            status = baseJsonObject.optInt("ads");
            interShowPacing = baseJsonObject.optInt("interpacing");
            // When "interpacing" is 0 or absent, "adjg" is required. getInt throws if "adjg" is
            // missing, and that skips every field parsed after this point.
            if (interShowPacing == 0) {
                interShowPacing = baseJsonObject.getInt("adjg");
            }
            // Config values are in seconds and are stored in milliseconds. For example, 30 becomes
            // 30000.
            interShowPacing = interShowPacing * 1000;

            videoShowPacing = baseJsonObject.optInt("videopacing"); // 激励视频播放间隔
            if (videoShowPacing == 0) {
                videoShowPacing = baseJsonObject.getInt("adjg");
            }
            videoShowPacing = videoShowPacing * 1000;

            showVideoEndNeedShowInter = baseJsonObject.optInt("videoendshowinter"); // 激励视频播放结束是否需要显示插屏

            // Scaled to milliseconds before the zero check. A 0 falls back to interShowPacing,
            // which is already in milliseconds.
            bannerRefreshPacing = baseJsonObject.optInt("bannerpacing") * 1000;
            if (bannerRefreshPacing == 0) {
                bannerRefreshPacing = interShowPacing;
            }

            // 友盟统计
            umengKey = baseJsonObject.optString("umengkey");
            umengChannel = baseJsonObject.optString("umengchannel");

            // 渠道参数初始化
            JSONArray jsonArray = baseJsonObject.optJSONArray("adplist");
            // Returning here leaves the priority map empty, mainChannel null and exinfo unread.
            if (jsonArray == null || jsonArray.length() == 0) {
                CommonLogUtil.e("jcExtlog>", " config is not json ----> adplist is empty !!!");
                return;
            }

            JCChannel currChannel = JCChannel.getChannelByName(null);
            int interChannelCount = 0;
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                if (jsonObject == null) {
                    continue;
                }

                String channelName = jsonObject.optString("name");
                CommonLogUtil.d("jcExtlog>", " channel[" + channelName + "]---->" + jsonObject);
                JCChannel jchannel = JCChannel.getChannelByName(channelName);
                // Entries whose name maps to no known channel are skipped entirely.
                if (jchannel == null) {
                    CommonLogUtil.e("jcExtlog>", " jchannel is not null !!!");
                    continue;
                }

                // If several entries set this flag, the last one wins.
                if (jsonObject.has("isMainChannel") && 1 == jsonObject
                        .optInt("isMainChannel")) {
                    mainChannel = jchannel;
                }

                // Only the first entry for a channel is kept. Later duplicates are ignored for
                // both params and priorities.
                if (!mChannelJSONStringMap.containsKey(jchannel)) {
                    mChannelJSONStringMap.put(jchannel, jsonObject.toString());
                    // for banner
                    JSONObject bannerJSONObject = jsonObject.optJSONObject("banner");
                    if (null != bannerJSONObject) {
                        int bannerstatus = bannerJSONObject.optInt("status");
                        currChannel = jchannel;

                        if (bannerstatus != 0) {
                            int bannerpri = bannerJSONObject.optInt("priority");
                            // The key has the form "<type>_<priority>", for example "banner_2". If
                            // two channels share a priority, the later one replaces the earlier.
                            mChannelPriorityMap.put("banner" + "_" + bannerpri, currChannel);
                        }
                    }
                    // for inter
                    JSONObject interJSONObject = jsonObject.optJSONObject("inter");
                    if (null != interJSONObject) {
                        int interstatus = interJSONObject.optInt("status");
                        currChannel = jchannel;

                        if (interstatus != 0) {
                            int interpri = interJSONObject.optInt("priority");
                            mChannelPriorityMap.put("inter" + "_" + interpri, currChannel);
                            // H5AD is left out of the count so that it can be placed after every
                            // other inter channel.
                            if (!channelName.equals(JCChannel.CHANNEL_H5AD.getChannelName())) {
                                interChannelCount++;
                            }
                        }
                    }
                    // for 激励视频
                    JSONObject videoJSONObject = jsonObject.optJSONObject("video");
                    if (null != videoJSONObject) {
                        int videostatus = videoJSONObject.optInt("status");
                        currChannel = jchannel;

                        if (videostatus != 0) {
                            int videopri = videoJSONObject.optInt("priority");
                            mChannelPriorityMap.put("video" + "_" + videopri, currChannel);
                        }
                    }
                } else {
                    CommonLogUtil.e("jcExtlog>", " jchannel is exits.  !!!");
                }
            }

            // Any inter channel configured at priority 99 is dropped from the map.
            mChannelPriorityMap.remove("inter_99");
            // This runs on every parse with a non-empty adplist, even if H5AD is not in it. With
            // two non-H5AD inter channels enabled, H5AD goes under "inter_2" and replaces any
            // channel already at that priority.
            mChannelPriorityMap.put("inter_" + interChannelCount, JCChannel.CHANNEL_H5AD); // h5ad 插屏优先级放在最后
            // 替外参数初始化
            twJsonObject = baseJsonObject.optJSONObject("exinfo");
        } catch (JSONException e) {
            e.printStackTrace();
            CommonLogUtil.e("jcExtlog>", " config is not json ---->" + e.getMessage());
        }
    }

    /**
     * 获取默认渠道
     *
     * @return
     */
    public JCChannel getCurrMainChannel() {
        return mainChannel;
    }

    /**
     * Ads are allowed only when the top-level "ads" value equals ON (1).
     */
    public boolean canBaseRequest() {
        return status == ON;
    }

    /**
     * 获取渠道所有参数的 json
     *
     * @param channel
     */
    public String getChannelParamJson(JCChannel channel) {
        if (mChannelJSONStringMap.containsKey(channel)) {
            return mChannelJSONStringMap.get(channel);
        }
        return null;
    }

    /**
     * 获取渠道 初始化 参数值
     *
     * @param channel
     * @param paramName
     * @return
     */
    public String getChannelInitParams(JCChannel channel, String paramName) {
        try {
            String cParams = getChannelParamJson(channel);
            return String.valueOf(new JSONObject(cParams).optJSONObject("init").opt(paramName)).trim();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 获取渠道 banner 参数值
     *
     * @param channel
     * @param paramName
     * @return
     */
    public String getChannelBannerParams(JCChannel channel, String paramName) {
        try {
            String cParams = getChannelParamJson(channel);
            return String.valueOf(new JSONObject(cParams).optJSONObject("banner").opt(paramName)).trim();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 获取渠道 inter 参数值
     *
     * @param channel
     * @param paramName
     * @return
     */
    public String getChannelInterParams(JCChannel channel, String paramName) {
        try {
            String cParams = getChannelParamJson(channel);
            return String.valueOf(new JSONObject(cParams).optJSONObject("inter").opt(paramName)).trim();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 获取渠道 inter 参数值
     *
     * @param jsonStr
     * @param paramName
     * @return
     */
    public String getChannelInterParams(String jsonStr, String paramName) {
        try {
            return String.valueOf(new JSONObject(jsonStr).optJSONObject("inter").opt(paramName)).trim();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 获取渠道 视频 参数值
     *
     * @param channel
     * @param paramName
     * @return
     */
    public String getChannelVideoParams(JCChannel channel, String paramName) {
        try {
            String cParams = getChannelParamJson(channel);
            return String.valueOf(new JSONObject(cParams).optJSONObject("video").opt(paramName)).trim();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 获取渠道 开屏 参数值
     *
     * @param channel
     * @param paramName
     * @return
     */
    public String getChannelOpenParams(JCChannel channel, String paramName) {
        try {
            String cParams = getChannelParamJson(channel);
            return String.valueOf(new JSONObject(cParams).optJSONObject("open").opt(paramName)).trim();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 获取渠道的适配器全路径名
     *
     * @param channel
     * @return
     */
    public String getChannelAdapterName(JCChannel channel) {
        String adaptername = null;
        if (mChannelJSONStringMap.containsKey(channel)) {
            try {
                adaptername = new JSONObject(mChannelJSONStringMap.get(channel)).optString("adaptername");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return adaptername;
    }

    /**
     * 获取所有渠道的适配器全路径名
     *
     * @return
     */
    public List<String> getAllChannelAdapterName() {
        List<String> tempList = new ArrayList<>();
        for (JCChannel tempChannel : mChannelJSONStringMap.keySet()) {
            String temp = getChannelAdapterName(tempChannel);
            if (temp != null && !temp.equals("")) {
                tempList.add(getChannelAdapterName(tempChannel));
            }
        }
        return tempList;
    }

    public String getUmengKey() {
        return umengKey;
    }

    public String getUmengChannel() {
        return umengChannel;
    }

    /**
     * 获取所有广告的相关参数（原始数据）
     *
     * @return
     */
    public String getAllParamJson() {
        return json;
    }

    /**
     * 获取替外参数
     *
     * @return
     */
    public String getTiwaiParamJson() {
        return twJsonObject.toString();
    }

    public Map<String, JCChannel> getChannelPriorityMap() {
        return mChannelPriorityMap;
    }

}
