package com.jd.lib.newcoupon.model;

import java.util.List;

/**
 * 限时抢券场次（getLimitTimeCouponInfo 的 groupActInfo 项）
 */
public class RoundInfo {
    public String roundId;
    public String roundTime;//场次时间，如 "10:00"
    public int roundState;//0 即将开始，1 正在抢，2 已开抢
    public long remainTime;//剩余秒数
    public long roundTimeSeconds;//开抢时间（秒）
    public long curTimeSeconds;//服务器当前时间（秒）
    public int btnState;//客户端状态，1 = 即将开始
    public List<RoundActInfo> roundActs;
}
