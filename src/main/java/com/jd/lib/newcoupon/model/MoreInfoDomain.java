/*
 * Plain data for one entry of the more menu; the nested MoreEtc wraps a ShareConfig that carries a
 * share's url, title, content and picture.
 */
package com.jd.lib.newcoupon.model;

import com.weltetia.common.entity.JumpEntity;

/**
 * 更多菜单项（moreInfoDomain 项）
 */
public class MoreInfoDomain {
    public int type;//0 我的拼券，1 图标，2 附近优惠，3 分享
    public String title;
    public String icon;
    public JumpEntity jump;
    public MoreEtc moreEtc;

    public static class MoreEtc {
        public ShareConfig shareConfig;
    }

    public static class ShareConfig {
        public String url;
        public String title;
        public String content;
        public String pic;
    }
}
