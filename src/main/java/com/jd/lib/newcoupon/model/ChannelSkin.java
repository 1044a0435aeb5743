package com.jd.lib.newcoupon.model;

/**
 * 频道皮肤（channelSkinDomain）
 */
public class ChannelSkin {
    public String channelBkgColor;//背景色，如 "#eeeeee"
}
