/*
 * Click handler for an activity banner. It opens the coupon source's jump URL in the adapter's
 * activity, then reports a CouponCenter_ActiveBanner click labelled with category id, category
 * title, source id and source title joined by underscores.
 */
package com.jd.lib.newcoupon.adapter;

import android.view.View;

import com.jd.lib.newcoupon.entity.FeedsInfo;
import com.jd.lib.newcoupon.utile.CouponRequests;
import com.weltetia.jdsdk.JdSdk;
import com.weltetia.jdsdk.mta.JDMtaUtils;

final class ActiveBannerClickListener implements View.OnClickListener {
    /**
     * Supplies the host activity and the current category used in the report label.
     */
    final CouponAdapter adapter;

    final FeedsInfo.CouponListBean coupon ;

    ActiveBannerClickListener(CouponAdapter adapter, FeedsInfo.CouponListBean item) {
        this.adapter = adapter;
        coupon = item;
    }

    @Override
    public final void onClick(View view) {
        CouponRequests.openUrl(adapter.activity, coupon.source.jumpUrl);

        /** 点击活动banner 运营报表 */
        JDMtaUtils.onClickWithPageId(JdSdk.getInstance().getApplicationContext(), "CouponCenter_ActiveBanner",
                "NewCouponCenterActivity",
                adapter.categoryInfo.getId() + "_" + adapter.categoryInfo.getTitle() + "_" +
                        coupon.source.id + "_" + coupon.source.title, "", "Coupons_GetCenter");
    }
}
