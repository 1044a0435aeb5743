package com.jd.lib.coupon.lib;

/**
 * Simple main-thread task that triggers a data-set change notification
 * on the adapter so the list re-binds updated coupon data.
 */
final class NotifyDataSetRunnable implements Runnable {

	final CacheWriteCallback parent;

	NotifyDataSetRunnable(CacheWriteCallback parent) {
		this.parent = parent;
	}

	@Override
	public final void run() {
		// Re-checked because the adapter may be gone by the time this posted task runs.
		if (parent.adapter.markLoading() != null) {
			parent.adapter.markLoading().notifyDataSetChanged();
		}
	}
}
