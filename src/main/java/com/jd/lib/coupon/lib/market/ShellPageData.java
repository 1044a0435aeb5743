package com.jd.lib.coupon.lib.market;

import com.jd.lib.coupon.lib.model.ShellEntity;

import java.util.List;

/**
 * 贝壳页数据
 */
public final class ShellPageData {
    /**
     * 可领贝壳（redayToshell）
     */
    int readyToShell = 0;
    /**
     * onShell 数值
     */
    int onShell = 0;
    /**
     * 同样取自 redayToshell
     */
    int readyToShellCount = 0;
    /**
     * 是否显示更多（ynShowMore）
     */
    boolean showMore = false;
    /**
     * 空列表文案
     */
    String emptyWord = "";
    /**
     * 券列表，最多8条
     */
    List<ShellEntity> couponItems = null;
}
