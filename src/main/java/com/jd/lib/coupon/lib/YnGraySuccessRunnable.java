package com.jd.lib.coupon.lib;

/**
 * Applies the ynGray value on the main thread
 * after the HTTP request ended.
 */
final class YnGraySuccessRunnable implements Runnable {

	final YnGrayRequestListener parent;

	YnGraySuccessRunnable(YnGrayRequestListener parent) {
		this.parent = parent;
	}

	@Override
	public final void run() {
		// Reads pendingIndex when the task runs, not when it was posted.
		parent.activity.handleGrayResult(parent.activity.pendingIndex);
	}
}
