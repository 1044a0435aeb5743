/*
 * Callback for a String result: it applies the result through CouponCategoryFragment.updateList to
 * the product adapter's full product list, then posts a ProductListRefreshTask built with this
 * callback through the fragment. Cancellation does nothing.
 */
package com.jd.lib.coupon.lib;

import android.os.Parcel;

import java.util.ArrayList;

class CouponCategoryFragment$5 implements CouponCallback {
    final CouponCategoryFragment fragment;

    CouponCategoryFragment$5(CouponCategoryFragment fragment) {
        this.fragment = fragment;
    }

    public int describeContents() {
        return 0;
    }

    public final void onCancel() {
    }

    public final void onResult(Object result) {
        // The instanceof test also rejects null, so only a String reaches updateList and the
        // refresh.
        if ((result != null) && ((result instanceof String))) {
            ArrayList allProductList = this.fragment.productAdapter.getAllProductList();
            CouponCategoryFragment.updateList((String)result, allProductList);
            this.fragment.post(new ProductListRefreshTask(this));
        }
    }

    public void writeToParcel(Parcel parcel, int flags) {
    }
}
