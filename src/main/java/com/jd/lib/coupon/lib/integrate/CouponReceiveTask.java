/*
 * Runnable, run after login, that receives one coupon. It chooses the request from the coupon's
 * fields and passes the presenter's activity and result callback.
 */
package com.jd.lib.coupon.lib.integrate;

import com.jd.lib.coupon.lib.CouponApi;
import com.jd.lib.coupon.lib.CouponJumper;
import com.jd.lib.coupon.lib.model.CouponEntity;

final class CouponReceiveTask implements Runnable {
    final IntegratePresenterImpl presenter ;
    final CouponEntity entity ;

    CouponReceiveTask(IntegratePresenterImpl presenter, CouponEntity entity) {
        this.presenter = presenter;
        this.entity = entity;
    }

    @Override
    public final void run() {
        // Keeps the flag as it was before this attempt.
        entity.lastReceiveFlag = entity.receiveFlag;
        // beanGet is checked first, so beanGet 1 with sortType 4 still opens the bean dialog.
        // Otherwise sortType 3, 4, and 5 to 7 each pick their own call, and any other value uses
        // receiveRvcCouponMode1.
        if (entity.beanGet == 2 || entity.beanGet == 1) {
            CouponJumper.showBeanDialog(presenter.activity, entity, presenter.callback);
        } else if(entity.sortType == 3) {
            CouponApi.receiveWhiteCoupon(presenter.activity,entity,presenter.callback);
        } else if(entity.sortType == 4 ) {
            CouponApi.getHomeCoupons(presenter.activity,entity,presenter.callback);
        } else if(entity.sortType == 5||entity.sortType == 6 || entity.sortType == 7){
            CouponApi.getFinanceCoupons(presenter.activity,entity,presenter.callback);
        }else {
            CouponApi.receiveRvcCouponMode1(presenter.activity, entity, presenter.callback);
        }
    }
}
