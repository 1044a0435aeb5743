/*
 * Handles taps on a market row's content, take area and button: each tap first disables the tapped
 * view for a while through CouponApi. An unclaimed coupon goes through the login helper, which is
 * given a MarketReceiveRunnable, and logs either a sold-out or an exchange click. A claimed coupon
 * jumps through MarketJumpHelper with the builder's sourceText and logs a use click. Fields are
 * package-private so the runnable can read them.
 */
package com.jd.lib.coupon.lib.market;

import android.view.View;

import com.jd.lib.coupon.lib.CouponApi;
import com.jd.lib.coupon.lib.CouponCenterActivity;
import com.jd.lib.coupon.lib.LoadListener;
import com.jd.lib.coupon.lib.model.MarketEntity;
import com.weltetia.common.login.LoginUserHelper;
import com.weltetia.jdsdk.JdSdk;
import com.weltetia.jdsdk.mta.JDMtaUtils;

final class MarketItemClickListener2 implements View.OnClickListener {
    final MarketItemBuilder owner;
    final MarketEntity entity;
    final LoadListener callback;
    final int position;

    MarketItemClickListener2(MarketItemBuilder owner,MarketEntity entity,
                             LoadListener callback, int position) {
        this.owner=owner;
        this.entity = entity;
        this.callback = callback;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        CouponApi.disableViewTemporarily(view, owner.activity);

        //没领到
        if (entity.receiveFlag != 1) {
            // 未领取,需要判断是否登录
            LoginUserHelper.getInstance().executeLoginRunnable(owner.activity,
                    new com.jd.lib.coupon.lib.market.MarketReceiveRunnable(this));
            //已抢完
            if (entity.receiveOver==1) {
                // The event value joins batchId, sellId and the 1-based row, e.g. position 0 gives
                // a suffix of "_1"; the claimed event leaves the position out.
                JDMtaUtils.onClickWithPageId(JdSdk.getInstance().getApplicationContext(), "CouponMarket_SnappedUpTemp", "CouponCenterActivity",  entity. batchId+"_"+ entity. sellId+"_"+(position+1), "", "Coupons_CouponMarket");

            }else{
                JDMtaUtils.onClickWithPageId(owner.activity, "CouponMarket_ExchangeNow", CouponCenterActivity.class.getSimpleName(),  entity. batchId+"_"+ entity. sellId+"_"+(position+1), "Coupons_CouponMarket");

            }

        } else {
            //已经领取
            MarketJumpHelper.handleJump(owner.activity, entity, owner.sourceText);

            JDMtaUtils.onClickWithPageId(owner.activity, "CouponMarket_ToUseCoupon", CouponCenterActivity.class.getSimpleName(),  entity. batchId+"_"+entity. sellId, "Coupons_CouponMarket");

        }

    }

}
