package com.jd.lib.newcoupon.entity;

import java.util.List;

/**
 * Response wrapper holding status fields and one result page. All fields are public with no
 * validation, so callers must check for null themselves.
 */
public class FeedsInfo{
    public String code;
    public String message;
    public String busiCode;
    public boolean success;
    public ResultBean result;

    public static class ResultBean {
            public int pageNum;//页码
            /**
             * An int flag here, not a boolean.
             */
            public int hasNext;
            public String jumpUrl;

            public List<CouponListBean> couponList;
    }

    public static class CouponListBean{
        public String batchId;
        public String activityId;
        public String title;
        public String discount;
        public String quota;
        public int from;
        public int type;
        public int couponType;
        /**
         * Starts at -1, so a kind that is never assigned stays distinct from a real 0.
         */
        public int couponKind = -1;
        public String useUrl;
        public int grabStatus;
        public int ynPlus;
        public String receiveKey;
        public String tagName;
        public String encryptedKey;

        public String biInfo;
        public int ruleId;
        public int sort;
        public SourceBean source;
        public ShopInfoBean shopInfo;
        public List<CompCouponListBean> compCouponList;//多张券
        public List<SkuListBean> skuList;

        public int manualType;
    }

    public static class CompCouponListBean{
        public String receiveKey;
        public String batchId;
        public String activityId;
        public String title;
        public String discount;
        public String quota;
        /**
         * A String here but an int in CouponListBean, so values cannot be copied across without
         * conversion.
         */
        public String from;
        public int type;
        public int couponType;
        public int couponKind = -1;
        public String useUrl;
        public int grabStatus;
        public int ynPlus;

        public String tagName;
        public String biInfo;

        public List<SkuListBean> skuList;
    }

    public static class SourceBean {
        public String id;
        public String title;
        public String imgUrl;
        public String jumpUrl;
    }

    public static class ShopInfoBean {
        public String venderId;
        public String shopName;
        public String jumpUrl;
        public String logo;
        public String shopId;
    }

    public static class SkuListBean {
        public String skuId;
        public String skuName;
        public String skuImg;
        public String price;
        public String jumpUrl;

    }
}
