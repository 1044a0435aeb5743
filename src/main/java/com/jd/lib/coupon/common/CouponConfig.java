/*
 * Holds the coupon pages' shared settings in one eagerly created instance, whose public fields
 * callers read and write directly. requestShareChannel queues an asynchronous "shareChannel"
 * request. Its ShareChannelListener posts a ShareInfoParser onto the activity, and that parser
 * writes the share infos and the more-button list back into this instance. applySearchRule fills
 * the search hint, keyword and hot words from a RuleEntity.
 */
package com.jd.lib.coupon.common;

import android.text.TextUtils;

import com.jd.lib.coupon.lib.model.CouponShareInfo;
import com.jd.lib.coupon.lib.model.MoreBtnInfo;
import com.jd.lib.coupon.lib.model.RuleEntity;
import com.jd.lib.coupon.lib.model.XviewInfo;
import com.weltetia.common.BaseActivity;
import com.weltetia.common.network.HttpGroupUtils;
import com.weltetia.jdsdk.config.Configuration;
import com.weltetia.jdsdk.network.toolbox.HttpGroup;
import com.weltetia.jdsdk.network.toolbox.HttpSetting;

import java.util.ArrayList;

public final class CouponConfig {

    //单例模式
    private static CouponConfig instance = new CouponConfig();

    //搜索框默认词
    public String searchHint = "";
    //搜索框搜索词
    public String searchKeyword = "";
    //热搜词
    public ArrayList<String> hotWords;

    //显示搜索栏
    public boolean showSearchBar = true;
    public boolean showCouponTab = true;
    public boolean showHotWords = true;
    //标题
    public String pageTitle = "";
    public boolean showBanner = true;
    public boolean loginRequired = false;
    //规则
    public String ruleUrl = "";
    //帮助
    public String helpUrl = "";
    //banner地址
    public String bannerUrl = "";
    //签到地址
    public String signUrl = "";
    //领取地址
    public String discountUrl = "";
    public CouponShareInfo couponShareInfo = null;
    public CouponShareInfo marketShareInfo = null;
    public CouponShareInfo promoteShareInfo = null;
    public CouponShareInfo nearbyPromoteShareInfo = null;
    public ArrayList<MoreBtnInfo> moreBtnInfos = null;
    public String saleUrl = "https://sale.shop.example/app/act/sale.html";
    public String proUrl = "https://pro.shop.example/mall/active/member/index.html";

    public long lastRequestTime;
    //自动刷新间隔
    public long refreshInterval = 1000 * 60L * 1;
    public String defaultTab = "1";//默认显示的tab位置

    public ArrayList<XviewInfo> xviewInfos;

    public String variant = "A";
    public boolean forceRefresh = false;//强制刷新

    private CouponConfig() {
    }

    public static CouponConfig getInstance() {
        return instance;
    }

    public static void requestShareChannel(final BaseActivity activity) {
        HttpSetting httpSetting = new HttpSetting();
        httpSetting.setFunctionId("shareChannel");
        // ShareInfoParser reads the result through getFastJsonObject, so the fast JSON parser is
        // required.
        httpSetting.setUseFastJsonParser(true);
        // The user is not told about failures, and ShareChannelListener.onError does nothing, so a
        // failed request leaves the previous share settings in place.
        httpSetting.setNotifyUser(false);
        httpSetting.setEffect(0);
        httpSetting.setHost(Configuration.getVirtualHost());//选择host
        httpSetting.setListener(new ShareChannelListener(activity));
        HttpGroup httpGroup = HttpGroupUtils.getHttpGroupaAsynPool();
        //将httpSetting添加到httpGroup队列中
        httpGroup.add(httpSetting);
    }

    /**
     * 应用规则
     *
     * @param ruleEntity 搜索规则
     */
    public final void applySearchRule(RuleEntity ruleEntity) {
        // A missing rule or an empty default key falls back to the built-in prompt and clears the
        // keyword.
        if (ruleEntity == null || TextUtils.isEmpty(ruleEntity.defaultSearchKey)) {
            searchHint = "要买啥？看看有没有优惠券";
            searchKeyword = "";
        } else {
            searchHint = ruleEntity.defaultSearchKey;
            // The keyword falls back to the default key. A rule with defaultSearchKey "x" and no
            // searchKey therefore gives "x" for both the hint and the keyword.
            searchKeyword = TextUtils.isEmpty(ruleEntity.searchKey)
                    ? ruleEntity.defaultSearchKey : ruleEntity.searchKey;
        }
        //热搜词，最多取10个
        hotWords = null;
        if (ruleEntity != null) {
            if (ruleEntity.hotWords != null && ruleEntity.hotWords.size() > 0) {
                hotWords = new ArrayList<>();
                // At most the first 10 words are copied: 15 words give 10, and 3 words give 3.
                for (int i = 0; i < Math.min(10, ruleEntity.hotWords.size()); i++) {
                    hotWords.add(ruleEntity.hotWords.get(i));
                }
            }
        }
    }
}
