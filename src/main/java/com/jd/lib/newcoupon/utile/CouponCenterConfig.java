/*
 * Holds coupon-center page state in one process-wide instance: top banners, round and act info,
 * skin, sign-in data, extra info entries and search settings. Most members are plain setters and
 * getters with no copying or checks. The static JSON objects and button texts live on the class
 * itself, and PlusDialog reads the button texts. updateSearchInfo is the only method that derives
 * values: it fills the search hint, the search key and a capped hot-word list.
 */
package com.jd.lib.newcoupon.utile;

import android.text.TextUtils;

import com.jd.framework.json.JDJSONObject;
import com.jd.lib.newcoupon.model.ChannelSkin;
import com.jd.lib.newcoupon.model.MoreInfoDomain;
import com.jd.lib.newcoupon.model.RoundActInfo;
import com.jd.lib.newcoupon.model.RoundInfo;
import com.jd.lib.newcoupon.model.SearchInfoDomain;
import com.jd.lib.newcoupon.model.SignInfoDomain;
import com.jd.lib.newcoupon.model.SignResult;
import com.jd.lib.newcoupon.model.TopBanner;

import java.util.ArrayList;
import java.util.List;

/**
 * 领卷中心管理器
 *
 */
public final class CouponCenterConfig {
    /**
     * Refresh interval in seconds, 60 unless it is overwritten.
     */
    public long refreshIntervalSec = 60;

    public static JDJSONObject configJson = null;
    /**
     * Button labels for PlusDialog. An empty value keeps the layout's default text.
     */
    public static String posButtonText = "";
    public static String negButtonText = "";
    public static JDJSONObject extraJson = null;

    public String defaultSearchHint = "";
    public String searchKey = "";
    public ArrayList<String> hotWords;

    /**
     * Created eagerly when the class loads, so getInstance never returns null.
     */
    private static CouponCenterConfig instance = new CouponCenterConfig();

    public static CouponCenterConfig getInstance() {
        return instance;
    }

    private RoundActInfo roundActInfo = null;
    private ChannelSkin skin = null;

    private List<MoreInfoDomain> moreInfoList = null;

    private SignInfoDomain signInfo = null;
    public String searchSwitch;

    /**
     * 顶部图片信息
     */
    private List<TopBanner> topBanners = null;
    private List<RoundInfo> roundInfos = null;
    private SignResult signResult  = null;

    public final RoundActInfo getRoundActInfo() {
        return roundActInfo;
    }

    public final void setRoundActInfo(RoundActInfo info) {
        roundActInfo = info;
    }

    public final void setSkin(ChannelSkin skin) {
        this.skin = skin;
    }

    public  final ChannelSkin getSkin() {
        return skin;
    }

    public final void setMoreInfoList(List<MoreInfoDomain> moreInfoList){this.moreInfoList = moreInfoList;}

    public final List<MoreInfoDomain> getMoreInfoList(){return moreInfoList;}

    public final SignInfoDomain getSignInfo() {
        return signInfo;
    }

    public final void setSignInfo(SignInfoDomain signInfo) {
        this.signInfo = signInfo;
    }

    public  final List<TopBanner> getTopBanners() {
        return topBanners;
    }


    public final void setTopBanners(List<TopBanner> banners) {
        this.topBanners = banners;
    }

    public final List<RoundInfo> getRoundInfos() {
        return roundInfos;
    }

    public  final void setRoundInfos(List<RoundInfo> roundInfos) {
        this.roundInfos = roundInfos;
    }

    public final void setSignResult(SignResult signResult) {
        this.signResult = signResult;
    }

    /**
     * Example: an empty searchKey with defaultSearchKey "phone" sets both the hint and the key to
     * "phone". A null input or an empty defaultSearchKey falls back to the built-in hint with an
     * empty key, and leaves searchSwitch at its previous value.
     */
    public final void updateSearchInfo(SearchInfoDomain searchInfo) {
        if (searchInfo == null || TextUtils.isEmpty(searchInfo.defaultSearchKey)) {
            defaultSearchHint = "要买啥？看看有没有优惠券";
            searchKey = "";
        } else {
            this.searchSwitch = searchInfo.searchSwitch;
            defaultSearchHint = searchInfo.defaultSearchKey;
            searchKey = TextUtils.isEmpty(searchInfo.searchKey) ? searchInfo.defaultSearchKey : searchInfo.searchKey;
        }

        if (searchInfo == null ||  searchInfo.hotWords == null || searchInfo.hotWords.size() <= 0) {
            hotWords = null;
        } else {
            hotWords = new ArrayList<>();
            // Only the first 10 hot words are copied, so a list of 15 yields 10. A null or empty
            // list sets hotWords to null, not to an empty list.
            for(int i = 0; i< Math.min(10,searchInfo.hotWords.size()); i++) {
                hotWords.add(searchInfo.hotWords.get(i));
            }
        }
    }

}
