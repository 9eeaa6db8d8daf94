/*
 * Lists the ad channels, each tied to a config name; getChannelByName turns a name back into a
 * channel by scanning values() in declaration order.
 */
package com.jc.gameAdapter;

/**
 * 广告渠道，名称与配置 adplist 中的 name 对应
 */
public enum JCChannel {
    CHANNEL_H5AD("h5ad"),
    CHANNEL_TOUTIAO("toutiao"),
    CHANNEL_GDT("gdt");

    private final String channelName;

    JCChannel(String channelName) {
        this.channelName = channelName;
    }

    public String getChannelName() {
        return channelName;
    }

    /**
     * @return 名称对应的渠道，名称为空或未知时返回 null
     */
    public static JCChannel getChannelByName(String name) {
        // The match is channelName.equals(name), so a null name never matches and yields null, and
        // case counts: "GDT" returns null.
        for (JCChannel channel : values()) {
            if (channel.channelName.equals(name)) {
                return channel;
            }
        }
        return null;
    }
}
