/*
 * Refreshes one coupon's receive state for CouponClickListener: it copies receiveFlag into
 * lastReceiveFlag, then calls CouponApi.receiveRvcCouponMode1 unless beanGet is 1 or 2 or sortType
 * is 3 through 7.
 */
package com.jd.lib.coupon.lib.sign;

import com.jd.lib.coupon.lib.CouponApi;

final class SignRefreshTask implements Runnable{
  final CouponClickListener owner;

  SignRefreshTask(CouponClickListener owner) {
    this.owner = owner;
  }

  @Override
  public final void run() {
    // The copy happens before the check, so skipped coupons also get lastReceiveFlag updated.
    owner.entity.lastReceiveFlag = owner.entity.receiveFlag;
    if(owner.entity.beanGet == 2 || owner.entity.beanGet == 1 || owner.entity.sortType == 3
            || owner.entity.sortType == 4||owner.entity.sortType == 5
            ||owner.entity.sortType == 6||owner.entity.sortType == 7){
      return;
    }else{
      CouponApi.receiveRvcCouponMode1(owner.dialog.activity, owner.entity, owner.callback);
    }
  }
}
