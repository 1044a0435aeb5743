/*
 * Handles a tap on a rendered coupon row. It copies the row's fields into a fresh coupon object,
 * then either runs a receive request through the login helper (state 0) or opens the coupon (any
 * other state). A click event is recorded on each path. The activity and page keyword come from
 * the renderer that created the listener, so their values are read at click time rather than at
 * bind time.
 */
package com.jd.lib.newcoupon.search;

import android.view.View;

import com.jd.lib.coupon.lib.CouponJumper;
import com.jd.lib.coupon.lib.LoadListener;
import com.jd.lib.coupon.lib.model.CouponEntity;
import com.jd.lib.coupon.lib.model.ResultEntity;
import com.jd.lib.coupon.lib.search.ResultActivity;
import com.weltetia.common.login.LoginUserHelper;
import com.weltetia.jdsdk.JdSdk;
import com.weltetia.jdsdk.mta.JDMtaUtils;

final class CouponClickListener implements View.OnClickListener {

    final LoadListener callback;
    final ResultEntity couponEntity;
    final CouponItemRenderer owner;

    CouponClickListener(CouponItemRenderer owner, ResultEntity couponEntity, LoadListener callback) {
        this.owner = owner;
        this.couponEntity = couponEntity;
        this.callback = callback;
    }

    @Override
    public final void onClick(View view) {
        // A new CouponEntity is built on every click, so the jump and receive calls each get their
        // own object. Concatenating with "" turns each field into a string, and a null field
        // becomes the text null rather than a null reference.
        CouponEntity cpObject = new CouponEntity();
        cpObject.key = couponEntity.key;
        cpObject.roleId = couponEntity.roleId;
        cpObject.batchId = couponEntity.batchId;
        cpObject.categoryName = "";
        cpObject.jumpFlag = "" + couponEntity.jumpFlag;
        cpObject.jumpUrl = "" + couponEntity.jumpUrl;
        cpObject.shopId = "" + couponEntity.shopId;
        cpObject.receiveKey = couponEntity.receiveKey;
        // State 0 takes the receive branch, and every other state jumps straight to the coupon.
        // Only states 1 and 2 also send a tracking event, so a state such as 3 jumps without one.
        if (couponEntity.couponState != 0) {
            CouponJumper.jump(this.owner.activity, cpObject, this.owner.pageKeyword);
            if (couponEntity.couponState == 1) {
                JDMtaUtils.onClickWithPageId(
                        JdSdk.getInstance().getApplicationContext(),
                        "CouponSearchList_ToUse", ResultActivity.class.getSimpleName(),
                        "" + couponEntity.batchId,
                        "",
                        "Coupons_SearchList"
                );
            } else if (couponEntity.couponState == 2) {
                JDMtaUtils.onClickWithPageId(
                        JdSdk.getInstance().getApplicationContext(),
                        "CouponSearchList_AllReceiveUp", ResultActivity.class.getSimpleName(),
                        "" + couponEntity.batchId,
                        "",
                        "Coupons_SearchList"
                );
            }
        } else {
            // The receive request is wrapped in a runnable and handed to the login helper, which
            // decides when it runs. The click event below is sent right away, whether or not the
            // receive has run yet.
            LoginUserHelper.getInstance().executeLoginRunnable(this.owner.activity, new ReceiveCouponRunnable(this, cpObject));
            JDMtaUtils.onClickWithPageId(
                    JdSdk.getInstance().getApplicationContext(),
                    "CouponSearchList_Receive", ResultActivity.class.getSimpleName(),
                    "" + couponEntity.batchId,
                    "",
                    "Coupons_SearchList"
            );
        }
    }
}
