/*
 * Runs on the main thread after the welfare request returns. It parses the raw response into a
 * WelfareCoupon, or null on a non-JSON object or a parse error, and stores that result on the
 * fragment. If no list request is pending and the list, adapter, header container, activity and
 * handler all exist, it reposts the fragment's delayed task.
 */
package com.jd.lib.coupon.lib;

import android.os.Handler;
import android.text.TextUtils;

import com.jd.framework.json.JDJSON;
import com.jd.framework.json.JDJSONObject;
import com.jd.lib.coupon.lib.model.WelfareCoupon;
import com.weltetia.corelib.utils.Log;

/**
 * Main-thread task that parses the raw JSON response into a WelfareCoupon model,
 * validates the result, and schedules a delayed UI refresh.
 */
final class CouponParseRunnable implements Runnable {

	final JsonParseCallback parent;
	final Object data;

	CouponParseRunnable(JsonParseCallback parent, Object data) {
		this.parent = parent;
		this.data = data;
	}

	@Override
	public final void run() {
		WelfareCoupon coupon = null;
		try {
			if (data == null || !(data instanceof JDJSONObject)) {
				coupon = null;
			} else {
				JDJSONObject json = (JDJSONObject) data;
				try {
					coupon = JDJSON.parseObject(json.toString(), WelfareCoupon.class);
					if (coupon != null) {
						coupon.parse();
					}
				} catch (Exception e) {
					if (Log.D) {
						e.printStackTrace();
					}
					coupon = null;
				}
			}
		} catch (Exception e) {
			if (Log.D) {
				e.printStackTrace();
			}
			coupon = null;
		}
		// A coupon with an empty giftPackageId and a null or empty couponItem list counts as no
		// welfare data, so the fragment stores null.
		if (coupon != null && TextUtils.isEmpty(coupon.giftPackageId)
				&& (coupon.couponItem == null || coupon.couponItem.isEmpty())) {
			coupon = null;
		}
		// markWelfareDirty runs and the coupon is stored even when the refresh below is
		// skipped.
		CouponListFragment.markWelfareDirty(parent.fragment);
		parent.fragment.welfareCoupon = coupon;
		if (parent.fragment.requestCount > 0 || parent.listView == null
				|| parent.listView.getAdapter() == null
				|| parent.fragment.headerContainer == null
				|| parent.fragment.activity == null
				|| parent.fragment.activity.getHandler() == null) {
			return;
		}
		Handler handler = parent.fragment.activity.getHandler();
		// Removing any queued copy first means several responses within 200 ms lead to a single
		// run of the delayed task.
		handler.removeCallbacks(parent.fragment.delayedTask);
		handler.postDelayed(parent.fragment.delayedTask, 200L);
	}
}
