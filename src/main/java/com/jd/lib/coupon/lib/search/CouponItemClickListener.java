/*
 * Handles taps on a coupon card from CouponItemBinder. Each tap copies the coupon's identifiers
 * into a new CouponEntity. For couponState 1 or 2 it opens the coupon through CouponJumper. For
 * state 0 it hands a LoginReceiveTask to LoginUserHelper. A click event tagged with the batch id
 * is logged in each of the three states.
 */
package com.jd.lib.coupon.lib.search;

import android.view.View;

import com.jd.lib.coupon.lib.CouponJumper;
import com.jd.lib.coupon.lib.LoadListener;
import com.jd.lib.coupon.lib.model.CouponEntity;
import com.jd.lib.coupon.lib.model.ResultEntity;
import com.weltetia.common.login.LoginUserHelper;
import com.weltetia.jdsdk.JdSdk;
import com.weltetia.jdsdk.mta.JDMtaUtils;

final class CouponItemClickListener implements View.OnClickListener {
    final ResultEntity entity;
    final LoadListener listener;
    final CouponItemBinder binder;

    CouponItemClickListener(CouponItemBinder couponItemBinder, ResultEntity entity, LoadListener listener) {
        this.binder = couponItemBinder;
        this.entity = entity;
        this.listener = listener;
    }

    @Override
    public final void onClick(View v) {
        // A new CouponEntity per tap holds only the fields the jump or receive call reads. Its own
        // categoryName is left empty, and the binder's value is passed to the jump separately.
        final CouponEntity couponEntity = new CouponEntity();
        couponEntity.key = this.entity.key;
        couponEntity.roleId = this.entity.roleId;
        couponEntity.batchId = this.entity.batchId;

        couponEntity.categoryName = "";
        // String concatenation turns each value into text. A null value becomes the text "null".
        couponEntity.jumpFlag = "" + this.entity.jumpFlag;
        couponEntity.jumpUrl = "" + this.entity.jumpUrl;
        couponEntity.shopId = "" + this.entity.shopId;
        couponEntity.receiveKey = this.entity.receiveKey;

        if (this.entity.couponState != 0) {
            CouponJumper.jump(this.binder.activity, couponEntity, this.binder.categoryName);
            if (this.entity.couponState == 1) {
                JDMtaUtils.onClickWithPageId(JdSdk.getInstance().getApplicationContext(), "CouponSearchList_ToUse", ResultActivity.class.getSimpleName(), "" + this.entity.batchId, "", "Coupons_SearchList");
            } else if (this.entity.couponState == 2) {
                JDMtaUtils.onClickWithPageId(JdSdk.getInstance().getApplicationContext(), "CouponSearchList_AllReceiveUp", ResultActivity.class.getSimpleName(), "" + this.entity.batchId, "", "Coupons_SearchList");
            }
        } else {
            // The event for state 0 is logged right away, before the receive task has run.
            LoginUserHelper.getInstance().executeLoginRunnable(this.binder.activity,
                    new LoginReceiveTask(this, couponEntity));
            JDMtaUtils.onClickWithPageId(JdSdk.getInstance().getApplicationContext(), "CouponSearchList_Receive", ResultActivity.class.getSimpleName(), "" + this.entity.batchId, "", "Coupons_SearchList");
        }
    }
}
