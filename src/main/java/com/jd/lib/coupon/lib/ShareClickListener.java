package com.jd.lib.coupon.lib;

import android.view.View;

import com.jd.lib.coupon.lib.model.CouponEntity;
import com.weltetia.common.entity.ShareInfo;
import com.weltetia.common.utils.ShareUtil;

/**
 * The share icon of the take-success page, bound only when the coupon has a shareUrl: shares that url
 * with the coupon's take-success label, limit text and image.
 */
final class ShareClickListener implements View.OnClickListener {
    final CouponTakeSuccessActivity activity;

    ShareClickListener(CouponTakeSuccessActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        CouponEntity coupon = activity.coupon;
        ShareInfo shareInfo = new ShareInfo(coupon.shareUrl, coupon.successLabel, coupon.limitStr,
                coupon.successImg1, "shareFromTakeCoupon");
        shareInfo.setEventFrom("shareFromTakeCoupon");
        shareInfo.setCancelEventId("Share_Cancel");
        ShareUtil.showShareDialog(activity, shareInfo);
    }
}
