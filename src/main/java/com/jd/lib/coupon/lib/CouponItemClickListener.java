package com.jd.lib.coupon.lib;

import android.view.View;

import com.jd.lib.coupon.lib.model.CouponEntity;
import com.weltetia.common.login.LoginUserBase;
import com.weltetia.common.login.LoginUserHelper;
import com.weltetia.jdsdk.JdSdk;
import com.weltetia.jdsdk.mta.JDMtaUtils;

final class CouponItemClickListener implements View.OnClickListener {
    final CouponItemRenderer owner;

    final CouponEntity entity;

    final int position;
    final int rank;
    final LoadListener callback;

    CouponItemClickListener(CouponItemRenderer owner, CouponEntity entity, int position, int rank, LoadListener callback) {
        this.owner = owner;

        this.entity = entity;

        this.position = position;
        this.rank = rank;
        this.callback = callback;
    }

    @Override
    public final void onClick(View v) {
        CouponApi.disableViewTemporarily(v, owner.activity);
        if (entity.sortType == 3) {
            JDMtaUtils.onClickWithPageId(owner.activity, "CouponCenter_BlankNote", owner.activity.getClass().getSimpleName(), entity.batchId, owner.sourceTag + "_" + owner.pageKey, "Coupons_GetCenter");
        }
        if (entity.couponTag == 1) {
            JDMtaUtils.onClickWithPageId(owner.activity, "CouponCenter_LuckyCoupon", owner.activity.getClass().getSimpleName(), entity.batchId, "Coupons_GetCenter");
        }
        if (entity.isNotice) {
            JDMtaUtils.onClickWithPageId(owner.activity, "CouponCenter_EyeShopping", owner.activity.getClass().getSimpleName(), entity.batchId, "Coupons_GetCenter");
        }
        // Entities with state 1, receiveFlag 1 or isNotice set are opened rather than received.
        // receiveFlag is tested first below, so an entity with both receiveFlag 1 and state 1
        // reports only the to-use event.
        if (entity.state == 1 || entity.receiveFlag == 1 || entity.isNotice) {
            CouponJumper.jump(owner.activity, entity, owner.sourceTag);
            if (entity.receiveFlag == 1) {
                JDMtaUtils.onClickWithPageId(owner.activity, "CouponCenter_ToUse", CouponCenterActivity.class.getSimpleName(), entity.batchId + "_" + owner.sourceId + "_" + (position + 1) + "_" + rank, owner.sourceTag + "_" + entity.biInfoOrder, "Coupons_GetCenter");
            } else if (entity.state == 1) {
                JDMtaUtils.onClickWithPageId(JdSdk.getInstance().getApplicationContext(), "CouponCenter_ScareUp", CouponCenterActivity.class.getSimpleName(), entity.batchId + "_" + (position + 1), "", "Coupons_GetCenter");
            }
        } else {
            // Saves the login state from click time, so ReceiveLoginRunnable can detect a change
            // of login state and send its exposure event.
            owner.pendingRefresh = LoginUserBase.hasLogin();
            LoginUserHelper.getInstance().executeLoginRunnable(owner.activity, new ReceiveLoginRunnable(this));

            // This event is sent in addition to the receive event, which ReceiveLoginRunnable
            // sends only when isMoreActivity is false.
            if (owner.isMoreActivity) {
                JDMtaUtils.onClickWithPageId(JdSdk.getInstance().getApplicationContext(), "CouponCenter_MarketingReceive", "MoreActivity", entity.batchId + "_" + (position + 1) + "_1_" + owner.moreActivityType, "", "Coupons_GetCenter");
            }
        }
    }
}
