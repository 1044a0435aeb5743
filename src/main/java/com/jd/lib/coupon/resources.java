package com.jd.lib.coupon;

/**
 * Names for the resource ids of the take-success page (CouponTakeSuccessActivity). Each name points at
 * its entry in R.
 */
public final class resources {

    public static final class Layout {
        public static final int takeSuccessPage = R.layout.lib_coupon_take_success_page;
        public static final int takeSuccessHeader = R.layout.lib_coupon_take_success_header;
        // The list footer that the other paged loaders show while the next page loads.
        public static final int recommendLoading = R.layout.loading;
    }

    public static final class Id {
        public static final int titleBack = R.id.lib_coupon_take_success_back;
        public static final int titleText = R.id.lib_coupon_take_success_title;
        public static final int titleShare = R.id.lib_coupon_take_success_share;
        public static final int couponCard = R.id.lib_coupon_take_success_card;
        public static final int bottomBar = R.id.lib_coupon_take_success_bottom_bar;
        public static final int recommendList = R.id.lib_coupon_take_success_list;
        public static final int actionButton = R.id.lib_coupon_take_success_action;
    }

    public static final class StringRes {
        public static final int takeSuccessTitle = R.string.lib_coupon_take_success_title;
    }

    public static final class Drawable {
        public static final int shareIcon = R.drawable.lib_coupon_take_success_share;
    }
}
