package com.jd.lib.coupon.lib;

import java.util.ArrayList;

/**
 * Post-load main-thread task that decrements the pending request counter,
 * appends the welfare item when flagged, and updates the list items.
 */
final class CouponListRunnable implements Runnable {

	final CouponListCallback owner;
	final ArrayList list;

	CouponListRunnable(CouponListCallback owner, ArrayList list) {
		this.owner = owner;
		this.list = list;
	}

	@Override
	public final void run() {
		// Decremented once per delivered load; AutoRefreshRunnable and CouponParseRunnable skip
		// their refresh until it reaches zero.
		owner.fragment.requestCount--;
		ArrayList data = list;
		if (owner.fragment.welfareDirty) {
			data = owner.fragment.withWelfareItem(data);
		}
		owner.fragment.updateItems(data);
	}
}
