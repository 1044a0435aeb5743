/*
 * Posted by SpecialCouponListener for resCode 20018 on a failed white or finance claim. It hands
 * the reply's dredge_white value to the dredge callback when one is set.
 */
package com.jd.lib.coupon.lib;

final class DredgeWhiteRunnable implements Runnable {
	
	final SpecialCouponListener listener;
	final String message;
	final String dredgeWhite;

	DredgeWhiteRunnable(SpecialCouponListener listener, String message, String dredgeWhite) {
		this.listener = listener;
		this.message = message;
		this.dredgeWhite = dredgeWhite;
	}

	@Override
	public final void run() {
		if(listener.dredgeCallback != null) {
			listener.dredgeCallback.onResult(dredgeWhite);
		}
	}
	
}
