/*
 * Runs on the activity after a welfare claim reply and passes the reply's parsed JSON object to
 * the caller's onLoadResult, skipping a null callback.
 */
package com.jd.lib.coupon.lib;

import com.weltetia.jdsdk.network.toolbox.HttpResponse;

final class WelfareResultRunnable implements Runnable {

	final WelfareReceiveListener listener;
	final HttpResponse response;

	WelfareResultRunnable(WelfareReceiveListener listener, HttpResponse response) {
		this.listener = listener;
		this.response = response;
	}

	@Override
	public final void run() {
		if (listener.callback != null) {
			listener.callback.onLoadResult(response.getFastJsonObject());
		}
	}

}
