/*
 * Holds one record of plain values, plus two nested groups of values, as a mutable bean. Every
 * field is private and is read or replaced only through its matching getter and setter, with no
 * checks, conversion or derived values. No constructor sets anything, so a new instance has zero
 * in each numeric field and null in every String and nested object until a setter runs. Whatever
 * BaseEntity declares is inherited alongside these fields.
 */
package com.jd.lib.coupon.lib.model;

import java.util.List;

public class NearEntity extends BaseEntity {
    private String goUrl;
    private int type;
    private int newUserCoupon;
    private String title;
    private String logo;
    private int grabStatus;
    /**
     * distance is an int and distanceDesc is a separate String. Nothing here keeps the two in
     * step, so a caller that changes one must update the other itself.
     */
    private int distance;
    private String distanceDesc;
    /**
     * minOrderAmount and quota are stored as text, not numbers. Any arithmetic on them needs
     * parsing by the caller, and a null passed to a setter is kept as given.
     */
    private String minOrderAmount;
    private String quota;
    private int couponType;
    private String couponId;
    /**
     * home and jpass stay null until they are set, so code reading them must check for null before
     * calling their getters.
     */
    private HomeBean home;
    /**
     * storeId defaults to 0, so an unset id cannot be told apart from a stored 0 by reading it.
     */
    private long storeId;
    private String storeName;
    private JpassBean jpass;

    public String getGoUrl() {
        return goUrl;
    }

    public void setGoUrl(String goUrl) {
        this.goUrl = goUrl;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getNewUserCoupon() {
        return newUserCoupon;
    }

    public void setNewUserCoupon(int newUserCoupon) {
        this.newUserCoupon = newUserCoupon;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public int getGrabStatus() {
        return grabStatus;
    }

    public void setGrabStatus(int grabStatus) {
        this.grabStatus = grabStatus;
    }

    public int getDistance() {
        return distance;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    public String getDistanceDesc() {
        return distanceDesc;
    }

    public void setDistanceDesc(String distanceDesc) {
        this.distanceDesc = distanceDesc;
    }

    public String getMinOrderAmount() {
        return minOrderAmount;
    }

    public void setMinOrderAmount(String minOrderAmount) {
        this.minOrderAmount = minOrderAmount;
    }

    public String getQuota() {
        return quota;
    }

    public void setQuota(String quota) {
        this.quota = quota;
    }

    public int getCouponType() {
        return couponType;
    }

    public void setCouponType(int couponType) {
        this.couponType = couponType;
    }

    public String getCouponId() {
        return couponId;
    }

    public void setCouponId(String couponId) {
        this.couponId = couponId;
    }

    public HomeBean getHome() {
        return home;
    }

    public void setHome(HomeBean home) {
        this.home = home;
    }

    public long getStoreId() {
        return storeId;
    }

    public void setStoreId(long storeId) {
        this.storeId = storeId;
    }

    public String getStoreName() {
        return storeName;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }

    public JpassBean getJpass() {
        return jpass;
    }

    public void setJpass(JpassBean jpass) {
        this.jpass = jpass;
    }

    /**
     * Because this class is static, a HomeBean can be created and filled on its own and then
     * attached with setHome.
     */
    public static class HomeBean {
        private String score;
        private String showText;
        private String deliveryTime;
        private String homeCouponType;
        private List<String> productImgList;

        /**
         * Returns the stored list reference itself, so changes a caller makes to the returned list
         * are visible through this bean. It returns null until a list is set.
         */
        public List<String> getProductImgList() {
            return productImgList;
        }

        public void setProductImgList(List<String> productImgList) {
            this.productImgList = productImgList;
        }

        public String getScore() {
            return score;
        }

        public void setScore(String score) {
            this.score = score;
        }

        public String getShowText() {
            return showText;
        }

        public void setShowText(String showText) {
            this.showText = showText;
        }

        public String getDeliveryTime() {
            return deliveryTime;
        }

        public void setDeliveryTime(String deliveryTime) {
            this.deliveryTime = deliveryTime;
        }

        public String getHomeCouponType() {
            return homeCouponType;
        }

        public void setHomeCouponType(String homeCouponType) {
            this.homeCouponType = homeCouponType;
        }
    }

    /**
     * JpassBean carries a single String. Like HomeBean it is static and holds no link back to the
     * NearEntity that contains it.
     */
    public static class JpassBean {
        private String location;

        public String getLocation() {
            return location;
        }

        public void setLocation(String location) {
            this.location = location;
        }
    }
}
