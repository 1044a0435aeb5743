/*
 * Claim listener passed to the result rows. On a successful claim it marks the coupon as claimed
 * in the activity's list and reports a success exposure event carrying the batch id. The result
 * object is cast to String, so any other type fails here.
 */
package com.jd.lib.coupon.lib.search;

import com.jd.lib.coupon.lib.LoadListener;
import com.weltetia.jdsdk.JdSdk;
import com.weltetia.jdsdk.mta.JDMtaUtils;

/**
 * 检索结果内优惠券领取事件监听
 *
 */
final class ResultItemCallback implements LoadListener {
    final ResultActivity activity;
    ResultItemCallback(ResultActivity activity){
        this.activity = activity;
    }
    @Override
    public final void onLoadResult(Object batchId) {
        activity.onCouponReceived((String) batchId);
        // 领券成功数据上报
        JDMtaUtils.sendExposureData(JdSdk.getInstance().getApplicationContext(), ResultActivity.class.getSimpleName(),
                "Coupons_SearchList", "", "CouponSearchList_GetSuccess", (String) batchId, "", "", "");
    }

    @Override
    public final void onLoadComplete() {

    }
}
