/*
 * Opens the platform share dialog using the share info held by the global CouponConfig, and does
 * nothing when that info is absent. The same "shareFromTakeCoupon" value is both the constructor
 * tag and the event source, and cancelling reports the Share_Cancel event.
 */
package com.jd.lib.coupon.lib.exc;

import android.view.View;

import com.jd.lib.coupon.common.CouponConfig;
import com.weltetia.common.entity.ShareInfo;
import com.weltetia.common.utils.ShareUtil;

final class ShareClickListener implements View.OnClickListener {
    final ExcActivity activity;

    ShareClickListener(ExcActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        CouponConfig couponConfig =  CouponConfig.getInstance();
        if (couponConfig.couponShareInfo != null) {
            // Concatenating with an empty string turns a null field into the text "null" instead
            // of passing null on.
            ShareInfo shareInfo =
                    new ShareInfo(couponConfig.couponShareInfo.targetUrl + "",
                            couponConfig.couponShareInfo.shareTitle + "",
                            couponConfig.couponShareInfo.shareText + "",
                            couponConfig.couponShareInfo.shareImg + "",
                            "shareFromTakeCoupon");
            shareInfo.setEventFrom("shareFromTakeCoupon");
            shareInfo.setCancelEventId("Share_Cancel");
            ShareUtil.showShareDialog(activity, shareInfo);
        }
    }
}
