/*
 * Callback contract delivering a result object or a cancellation; itself Parcelable.
 */
package com.jd.lib.coupon.lib;

import android.os.Parcelable;

public interface CouponCallback extends Parcelable {
	public void onResult(Object obj);

	public void onCancel();
}
