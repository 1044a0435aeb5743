/*
 * Click handler for the transfer button of a shell coupon item. It asks the owning ShellCouponView
 * to transfer the entity, passing the container, the entity's current ynShelling state and the
 * page data. It then logs a click tagged with the batch ID, sell ID and list position.
 */
package com.jd.lib.coupon.lib.market;

import android.view.View;
import android.view.ViewGroup;

import com.jd.lib.coupon.lib.CouponCenterActivity;
import com.jd.lib.coupon.lib.model.ShellEntity;
import com.weltetia.common.BaseActivity;
import com.weltetia.jdsdk.mta.JDMtaUtils;

final class ShellButtonClickListener implements View.OnClickListener {
    final ShellCouponView owner;
    final ViewGroup container;
    final ShellEntity entity;
    final ShellPageData listener;
    final BaseActivity activity;
    final int position;

    ShellButtonClickListener(ShellCouponView owner, ViewGroup container, ShellEntity entity, ShellPageData listener, BaseActivity activity, int position) {
        this.owner = owner;
        this.container = container;
        this.entity = entity;
        this.listener = listener;
        this.activity = activity;
        this.position = position;
    }

    @Override
    public final void onClick(View v) {
        owner.transfer(this.container, entity, entity.ynShelling, listener);
        // The label example: batch 12 and sell 7 at position 3 give "12_7_3".
        JDMtaUtils.onClickWithPageId(this.activity, "CouponMarket_ToTransferButton", CouponCenterActivity.class.getSimpleName(), entity.batchId + "_" + entity.sellId + "_" + position, "Coupons_CouponMarket");
    }
}
