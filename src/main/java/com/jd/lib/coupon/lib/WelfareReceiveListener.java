/*
 * Handles the welfare claim reply from CouponApi.receiveWelfareCoupon by posting work to the
 * activity: a reply goes to WelfareResultRunnable and an error to WelfareErrorRunnable. Both are
 * skipped once the activity is null or finishing, so the callback then hears nothing.
 */
package com.jd.lib.coupon.lib;

import com.weltetia.common.BaseActivity;
import com.weltetia.jdsdk.network.toolbox.HttpError;
import com.weltetia.jdsdk.network.toolbox.HttpGroup;
import com.weltetia.jdsdk.network.toolbox.HttpResponse;

final class WelfareReceiveListener implements HttpGroup.OnAllListener {

	final BaseActivity activity;
	final LoadListener callback;

	WelfareReceiveListener(BaseActivity activity, LoadListener callback) {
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
		if (activity != null && !activity.isFinishing()) {
			activity.post(new WelfareErrorRunnable(this));
		}
	}

	@Override
	public void onEnd(HttpResponse httpResponse) {
		if (activity != null && !activity.isFinishing()) {
			activity.post(new WelfareResultRunnable(this, httpResponse));
		}
	}

}
