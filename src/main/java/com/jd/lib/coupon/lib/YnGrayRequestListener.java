package com.jd.lib.coupon.lib;

import com.jd.framework.json.JDJSONObject;
import com.weltetia.jdsdk.network.toolbox.HttpError;
import com.weltetia.jdsdk.network.toolbox.HttpGroup;
import com.weltetia.jdsdk.network.toolbox.HttpResponse;

/**
 * Listener for the ynGray HTTP request.
 * Stores the ynGray value on the activity and applies it on the main thread.
 * Errors apply the current value as well.
 */
final class YnGrayRequestListener implements HttpGroup.OnAllListener {

	final CouponCenterActivity activity;

	YnGrayRequestListener(CouponCenterActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onStart() {
	}

	@Override
	public final void onProgress(int progress, int max) {
	}

	@Override
	public final void onEnd(HttpResponse response) {
		// A null body leaves pendingIndex unchanged; the apply step is still posted below.
		JDJSONObject root = response.getFastJsonObject();
		if (root != null) {
			boolean success = root.optBoolean("success");
			String busiCode = root.optString("busiCode");
			JDJSONObject result = root.getJSONObject("result");
			root.optString("message");
			// pendingIndex changes only when success is true, busiCode is "0" and a result exists;
			// otherwise the previous value is applied.
			if (success && "0".equals(busiCode) && result != null) {
				activity.pendingIndex = result.optInt("ynGray");
			}
		}
		activity.post(new YnGraySuccessRunnable(this));
	}

	@Override
	public final void onError(HttpError error) {
		// Errors also post an apply, so both outcomes end in applyYnGray.
		activity.post(new YnGrayErrorRunnable(this));
	}
}
