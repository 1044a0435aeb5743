/*
 * Posted by CouponDataCallback to show the float window for the parsed XviewInfo.
 */
package com.jd.lib.newcoupon.activity;

import android.text.TextUtils;

import com.jd.lib.coupon.lib.model.XviewInfo;

final class ShowFloatWindowRunnable implements Runnable {
	final CouponDataCallback parent;
	final XviewInfo info;

	ShowFloatWindowRunnable(CouponDataCallback parent, XviewInfo info) {
		this.parent = parent;
		this.info = info;
	}


	@Override
	public final void run() {
		// The window is shown only when id, title, image and jump URL are all non-empty; for
		// example, an empty jumpUrl skips showXview.
		if (!TextUtils.isEmpty(info.xviewId) && !TextUtils.isEmpty(info.xviewShowTabName) && !TextUtils.isEmpty(info.xviewFloatImg) && !TextUtils.isEmpty(info.xviewUrl)) {
			NewCouponCenterActivity.showXview(parent.activity, info);
		}
	}
}
