package com.jd.lib.coupon.lib;

/**
 * Applies the current ynGray value on the main thread
 * when the HTTP request fails.
 */
final class YnGrayErrorRunnable implements Runnable {

	final YnGrayRequestListener parent;

	YnGrayErrorRunnable(YnGrayRequestListener parent) {
		this.parent = parent;
	}

	@Override
	public final void run() {
		// Applies whatever pendingIndex already holds, since a failed request changed nothing.
		parent.activity.handleGrayResult(parent.activity.pendingIndex);
	}
}
