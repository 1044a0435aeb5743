/*
 * Handles taps on the floating promotion view. It opens the view's web page, sends a click event,
 * and blocks further taps on the drag layout for two seconds through the controller's shared reset
 * task.
 */
package com.jd.lib.newcoupon.utile;

import android.view.View;

import com.jd.lib.coupon.util.CouponUtils;
import com.jd.lib.coupon.lib.model.XviewInfo;
import com.weltetia.jdsdk.JdSdk;
import com.weltetia.jdsdk.mta.JDMtaUtils;

final class FloatClickListener implements View.OnClickListener {
    final FloatPromotionController controller;
    final XviewInfo info;

    FloatClickListener(FloatPromotionController controller, XviewInfo info) {
        this.controller = controller;
        this.info = info;
    }

    @Override
    public final void onClick(View v) {
        info.url = info.xviewUrl;
        // Block repeated clicks for two seconds
        if (controller.mDragLayout != null) {
            controller.mDragLayout.setClickable(false);
            if (controller.activity.getHandler() != null) {
                // Removing the pending task first restarts the two-second window, so an earlier
                // reset cannot re-enable the layout too soon. If the handler is null, the layout
                // stays unclickable.
                controller.activity.getHandler().removeCallbacks(controller.resetClickTask);
                controller.activity.getHandler().postDelayed(controller.resetClickTask, 2 * 1000L);
            }
        }
        CouponUtils.openWebPage(controller.activity, info.xviewUrl);

        /*MTA ck*/
        JDMtaUtils.onClickWithPageId(JdSdk.getInstance().getApplicationContext(), "CouponCenter_Float", "NewCouponCenterActivity",
                info.xviewId + "_" + info.xviewShowTabName, "", "Coupons_GetCenter");
    }
}
