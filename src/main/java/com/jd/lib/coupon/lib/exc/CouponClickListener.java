package com.jd.lib.coupon.lib.exc;

import android.view.View;

import com.jd.lib.coupon.lib.CouponJumper;
import com.jd.lib.coupon.lib.LoadListener;
import com.jd.lib.coupon.lib.model.CouponEntity;
import com.jd.lib.coupon.lib.model.ResultEntity;
import com.weltetia.common.login.LoginUserHelper;

/**
 * Click handler for a coupon row. State 0 (not yet taken) runs the claim task behind the login
 * step; states 1 ("go use") and 2 ("go see") jump by the coupon's jumpFlag.
 */
final class CouponClickListener implements View.OnClickListener {
    final CouponItemRenderer owner;
    final ResultEntity entity;
    final LoadListener callback;

    CouponClickListener(CouponItemRenderer owner, ResultEntity entity, LoadListener callback) {
        this.owner = owner;
        this.entity = entity;
        this.callback = callback;
    }

    @Override
    public final void onClick(View v) {
        if (entity.couponState == 0) {
            LoginUserHelper.getInstance().executeLoginRunnable(owner.activity, new CouponTakeTask(this));
        } else {
            CouponEntity couponEntity = new CouponEntity();
            couponEntity.batchId = entity.batchId;
            couponEntity.jumpFlag = "" + entity.jumpFlag;
            couponEntity.jumpUrl = entity.jumpUrl;
            couponEntity.shopId = entity.shopId;
            CouponJumper.jump(owner.activity, couponEntity, "");
        }
    }
}
