/*
 * Callback for a String result: it passes the result with the category adapter's current items to
 * CouponCategoryFragment.updateList, then posts a CategoryRefreshTask built with this callback
 * through the fragment. Null or non-String results, and cancellation, do nothing.
 */
package com.jd.lib.coupon.lib;

import android.os.Parcel;

class CouponCategoryFragment$3 implements CouponCallback {
    final CouponCategoryFragment fragment;

    CouponCategoryFragment$3(CouponCategoryFragment fragment) {
        this.fragment = fragment;
    }

    public int describeContents() {
        return 0;
    }

    public final void onCancel() {
    }

    public final void onResult(Object result) {
        if ((result != null) && ((result instanceof String))) {
            CouponCategoryFragment.updateList((String)result, this.fragment.listAdapter.getItems());
            this.fragment.post(new CategoryRefreshTask(this));
        }
    }

    public void writeToParcel(Parcel parcel, int flags) {
    }
}
