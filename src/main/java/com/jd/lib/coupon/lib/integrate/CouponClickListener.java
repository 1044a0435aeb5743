/*
 * Click listener for one coupon slot. It forwards the tapped layout, the coupon, its slot index
 * and its floor position to the view's presenter, which is read at the moment of the tap.
 */
package com.jd.lib.coupon.lib.integrate;

import android.view.View;
import android.view.ViewGroup;

import com.jd.lib.coupon.lib.model.CouponEntity;

final class CouponClickListener implements View.OnClickListener {
    final IntegrateViewImpl view;
    final ViewGroup couponLayout;
    final CouponEntity item;
    /**
     * Slot index within the floor: 0, 1 or 2 as bound by IntegrateViewImpl. It is passed to the
     * presenter as position.
     */
    final int position;
    final int parentPos;
    final String pageParam;

    CouponClickListener(IntegrateViewImpl view, ViewGroup couponLayout, CouponEntity item, int position, int parentPos, String pageParam) {
        this.view = view;
        this.couponLayout = couponLayout;
        this.item = item;
        this.position = position;
        this.parentPos = parentPos;
        this.pageParam = pageParam;
    }

    @Override
    public final void onClick(View v) {
        view.presenter.onCouponClick(couponLayout, item, position, parentPos);
    }
}
