package com.jd.lib.coupon.lib;

import com.weltetia.common.login.LoginUserBase;
import com.weltetia.jdsdk.JdSdk;
import com.weltetia.jdsdk.mta.JDMtaUtils;

final class ReceiveLoginRunnable implements Runnable {
    final CouponItemClickListener parent;

    ReceiveLoginRunnable(CouponItemClickListener parent) {
        this.parent = parent;
    }

    @Override
    public final void run() {
        // pendingRefresh holds the hasLogin value from click time, so a mismatch means the login
        // state changed in between.
        if (parent.owner.pendingRefresh != LoginUserBase.hasLogin()) {
            JDMtaUtils.sendExposureData(JdSdk.getInstance().getApplicationContext(), CouponCenterActivity.class.getSimpleName(), "Coupons_GetCenter", "", "CouponCenter_NoLoginReceive", "", "", "", "");
        }

        // Copied before any receive request below is made.
        parent.entity.lastReceiveFlag = parent.entity.receiveFlag;
        if (!parent.owner.isMoreActivity) {
            // Builds couponSortId_jumpFlag_batchId_sourceId_pos_marks_rank, where pos is
            // one-based. marks is 3 when neither ynPlus is 1 nor catalogNew is "1", 1&2 when both
            // hold, and 1 or 2 when only one holds. For example, position 0, ynPlus 1, catalogNew
            // "0" and rank 4 end in _1_1_4.
            String param = parent.entity.couponSortId + "_"
                    + parent.entity.jumpFlag + "_"
                    + parent.entity.batchId + "_"
                    + (parent.owner.sourceId != null ? parent.owner.sourceId : "") + "_"
                    + (parent.position + 1) + "_";
            if (parent.entity.ynPlus != 1 && !"1".equals(parent.entity.catalogNew)) {
                param += "3";
            } else {
                if (parent.entity.ynPlus == 1 && "1".equals(parent.entity.catalogNew)) {
                    param += "1&2";
                } else if (parent.entity.ynPlus == 1) {
                    param += "1";
                } else if ("1".equals(parent.entity.catalogNew)) {
                    param += "2";
                }
            }
            param += "_" + parent.rank;
            JDMtaUtils.onClickWithPageId(parent.owner.activity, "CouponCenter_ToReceive", parent.owner.activity.getClass().getSimpleName(), param, parent.owner.sourceTag + "_" + parent.entity.biInfoOrder, "Coupons_GetCenter");
        }
        // Bean types 1 and 2 take priority over sortType. Sort types other than 3 to 7 fall
        // through to receiveRvcCouponMode1.
        if (parent.entity.beanGet == 2 || parent.entity.beanGet == 1) {
            CouponJumper.showBeanDialog(parent.owner.activity, parent.entity, parent.callback);
        } else if (parent.entity.sortType == 3) {
            CouponApi.receiveWhiteCoupon(parent.owner.activity, parent.entity, parent.callback);
        } else if (parent.entity.sortType == 4) {
            CouponApi.getHomeCoupons(parent.owner.activity, parent.entity, parent.callback);
        } else if (parent.entity.sortType == 5 || parent.entity.sortType == 6 || parent.entity.sortType == 7) {
            CouponApi.getFinanceCoupons(parent.owner.activity, parent.entity, parent.callback);
        } else {
            CouponApi.receiveRvcCouponMode1(parent.owner.activity, parent.entity, parent.callback);
        }
    }
}
