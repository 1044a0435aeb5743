/*
 * Delivers the welfare coupon list reply from CouponApi.getWelfareCouponList to the callback as
 * the parsed JSON object. It does so only while the activity is alive and a callback is set.
 */
package com.jd.lib.coupon.lib;

import com.weltetia.jdsdk.network.toolbox.HttpError;
import com.weltetia.jdsdk.network.toolbox.HttpGroup;
import com.weltetia.jdsdk.network.toolbox.HttpResponse;

final class WelfareListListener implements HttpGroup.OnAllListener {
	
	final CouponCenterActivity activity;
	final LoadListener callback;

	WelfareListListener(CouponCenterActivity activity, LoadListener callback) {
		this.activity = activity;
		this.callback = callback;
	}

	@Override
	public void onStart() {
	}

	@Override
	public void onProgress(int progress, int max) {
	}

	@Override
	public void onError(HttpError error) {
	}

	@Override
	public void onEnd(HttpResponse httpResponse) {
		if (activity != null && !activity.isFinishing() && callback != null) {
			// The callback is called directly from onEnd, not posted to the activity as in the
			// receive listener.
			callback.onLoadResult(httpResponse.getFastJsonObject());
		}
	}
	
}
