/*
 * Opens the coupon's shop page from shopInfo.jumpUrl in the adapter's activity, then reports a
 * CouponCenter_Shop click labelled with category id, category title, batchId and shopId joined by
 * underscores.
 */
package com.jd.lib.newcoupon.adapter;

import android.view.View;

import com.jd.lib.newcoupon.entity.FeedsInfo;
import com.jd.lib.newcoupon.utile.CouponRequests;
import com.weltetia.jdsdk.JdSdk;
import com.weltetia.jdsdk.mta.JDMtaUtils;

final class ShopClickListener implements View.OnClickListener {
    final CouponAdapter adapter;

    final FeedsInfo.CouponListBean coupon;

    ShopClickListener(CouponAdapter adapter, FeedsInfo.CouponListBean item) {
        this.adapter = adapter;
        coupon = item;
    }

    @Override
    public final void onClick(View view) {
        // shopInfo must be non-null, since its URL is read before anything else.
        CouponRequests.openUrl(adapter.activity, coupon.shopInfo.jumpUrl);

        /** 点击店铺 运营报表 */
        JDMtaUtils.onClickWithPageId(JdSdk.getInstance().getApplicationContext(), "CouponCenter_Shop",
                "NewCouponCenterActivity",
                adapter.categoryInfo.getId() + "_" + adapter.categoryInfo.getTitle() + "_" +
                        coupon.batchId + "_" + coupon.shopInfo.shopId, "", "Coupons_GetCenter");
    }
}
