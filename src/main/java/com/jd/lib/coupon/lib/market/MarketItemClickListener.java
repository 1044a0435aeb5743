/*
 * Shared click handler for market items. Each click passes the stored activity, entity and URL to
 * MarketJumpHelper for navigation, then logs a click event whose name depends on which view was
 * tapped.
 */
package com.jd.lib.coupon.lib.market;

import android.view.View;

import com.jd.lib.coupon.R;
import com.jd.lib.coupon.lib.model.MarketEntity;
import com.weltetia.common.BaseActivity;
import com.weltetia.jdsdk.JdSdk;
import com.weltetia.jdsdk.mta.JDMtaUtils;

final class MarketItemClickListener implements View.OnClickListener {
    final BaseActivity activity;
    final MarketEntity entity;
    final String url;

    MarketItemClickListener(BaseActivity activity, MarketEntity market, String url) {
        this.activity = activity;
        this.entity = market;
        this.url = url;
    }

    @Override
    public void onClick(View v) {
        MarketJumpHelper.handleJump(activity, entity, url);
        // Only the image layout and the see-all-goods view produce an event; a click on any other
        // view still jumps but is not tracked.
        if (v.getId() == R.id.img_layout) {
            JDMtaUtils.onClickWithPageId(JdSdk.getInstance().getApplicationContext(), "CouponMarket_JDBeanProduct", "CouponCenterActivity", "", "", "Coupons_CouponMarket");
        } else if (v.getId() == R.id.see_all_goods) {
            JDMtaUtils.onClickWithPageId(JdSdk.getInstance().getApplicationContext(), "CouponMarket_CheckJDBeanProduct", "CouponCenterActivity", "", "", "Coupons_CouponMarket");
        }
    }
}
