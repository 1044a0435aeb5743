/*
 * Click handler for a shell coupon item itself. The clicked view, cast to ViewGroup, is passed to
 * ShellCouponView.transfer along with the entity, its ynShelling state and the page data. A click
 * is then logged whose event name depends on ynShelling.
 */
package com.jd.lib.coupon.lib.market;

import android.view.View;
import android.view.ViewGroup;

import com.jd.lib.coupon.lib.CouponCenterActivity;
import com.jd.lib.coupon.lib.model.ShellEntity;
import com.weltetia.common.BaseActivity;
import com.weltetia.jdsdk.mta.JDMtaUtils;

final class ShellTransferClickListener implements View.OnClickListener {
    final ShellCouponView owner;
    final ShellEntity entity;
    final ShellPageData listener;
    final BaseActivity activity;
    final int position;

    ShellTransferClickListener(ShellCouponView owner, ShellEntity entity, ShellPageData listener, BaseActivity activity, int position) {
        this.owner = owner;
        this.entity = entity;
        this.listener = listener;
        this.activity = activity;
        this.position = position;
    }

    @Override
    public final void onClick(View v) {
        // The cast requires that this listener be attached to a ViewGroup; any other view type
        // makes it throw ClassCastException.
        owner.transfer((ViewGroup)v, entity, entity.ynShelling, listener);
        JDMtaUtils.onClickWithPageId(this.activity, entity.ynShelling ? "CouponMarket_TransferingCoupon" : "CouponMarket_ToTransferCoupon", CouponCenterActivity.class.getSimpleName(), entity.batchId + "_" + entity.sellId + "_" + position, "Coupons_CouponMarket");
    }
}
