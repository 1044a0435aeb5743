/*
 * Posted by SpecialCouponListener.onError when a dredge callback is set; it holds the listener
 * whose request failed.
 */
package com.jd.lib.coupon.lib;

final class SpecialCouponErrorRunnable implements Runnable {
	
	final SpecialCouponListener listener;

	SpecialCouponErrorRunnable(SpecialCouponListener listener) {
		this.listener = listener;
	}

	@Override
	public final void run() {
	}
	
}
