/*
 * Click handler for the main share button: it opens the share dialog with the coupon share info
 * from CouponConfig, whatever the controller's page type is, and does nothing when that info is
 * null.
 */
package com.jd.lib.coupon.lib;

import android.view.View;

import com.jd.lib.coupon.common.CouponConfig;
import com.weltetia.common.entity.ShareInfo;
import com.weltetia.common.utils.ShareUtil;

final class TitleShareClickListener implements View.OnClickListener {
    final CouponTitleController titleController;

    TitleShareClickListener(CouponTitleController controller){
        this.titleController = controller;
    }
    @Override
    public final void onClick(View v) {
        CouponConfig config = CouponConfig.getInstance();
        // Null fields become the text "null" through concatenation; the event source and cancel
        // event id match those set in CouponTitleController.shareCoupon.
        if (config.couponShareInfo != null) {
            ShareInfo mShareInfo = new ShareInfo(config.couponShareInfo.targetUrl + "",
                    config.couponShareInfo.shareTitle + "",
                    config.couponShareInfo.shareText + "",
                    config.couponShareInfo.shareImg + "", "shareFromTakeCoupon");
            mShareInfo.setEventFrom("shareFromTakeCoupon");
            mShareInfo.setCancelEventId("Share_Cancel");
            ShareUtil.showShareDialog(titleController.activity, mShareInfo);
        }
    }
}
