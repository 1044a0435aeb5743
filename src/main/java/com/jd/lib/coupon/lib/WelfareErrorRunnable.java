/*
 * Posted by WelfareReceiveListener.onError so that the caller's onLoadComplete runs on the
 * activity; a null callback is skipped.
 */
package com.jd.lib.coupon.lib;

final class WelfareErrorRunnable implements Runnable {
	
	final WelfareReceiveListener listener;

	WelfareErrorRunnable(WelfareReceiveListener listener) {
		this.listener = listener;
	}

	@Override
	public final void run() {
		if (listener.callback != null) {
			listener.callback.onLoadComplete();
		}
	}

}
