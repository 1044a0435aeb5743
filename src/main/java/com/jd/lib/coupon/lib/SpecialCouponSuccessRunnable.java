/*
 * Posted to the activity after a successful white or finance claim when a dredge callback is set;
 * it reads the entity's batch id.
 */
package com.jd.lib.coupon.lib;

final class SpecialCouponSuccessRunnable implements Runnable {
	
	final SpecialCouponListener listener;

	SpecialCouponSuccessRunnable(SpecialCouponListener listener) {
		this.listener = listener;
	}

	@Override
	public final void run() {
		String dredgeType = listener.entity.batchId;
	}
	
}
