/*
 * Runnable given to the title back button; it reports a back-click event for the coupon search
 * list page and does nothing else itself.
 */
package com.jd.lib.coupon.lib.search;

import com.weltetia.jdsdk.JdSdk;
import com.weltetia.jdsdk.mta.JDMtaUtils;

/**
 * 返回按钮点击上报
 *
 */
final class BackClickRunnable implements Runnable{
    final ResultActivity activity;
    BackClickRunnable(ResultActivity activity){
        this.activity = activity;
    }

    @Override
    public final void run() {
        JDMtaUtils.onClickWithPageId(JdSdk.getInstance().getApplicationContext(), "CouponSearch_Back", ResultActivity.class.getSimpleName(), "", "", "Coupons_SearchList");
    }
}
