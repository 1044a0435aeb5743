package com.jd.lib.coupon.lib;

import android.view.View;

import com.jd.lib.coupon.lib.model.CouponEntity;

final class JumpClickListener implements View.OnClickListener {
    final CouponItemRenderer owner;

    final CouponEntity entity;

    JumpClickListener(CouponItemRenderer owner, CouponEntity entity) {
        this.owner = owner;

        this.entity = entity;
    }

    @Override
    public final void onClick(View v) {
        // Acts only inside CouponCenterActivity. jumpFlag "14" selects the market tab, "15"
        // selects the promotion tab, and any other value does nothing.
        if (owner.activity instanceof CouponCenterActivity) {
            if ("14".equals(entity.jumpFlag)) {
                ((CouponCenterActivity) owner.activity).selectMarketTab();
            } else if ("15".equals(entity.jumpFlag)) {
                ((CouponCenterActivity) owner.activity).selectPromotionTab();
            }
        }
    }
}
