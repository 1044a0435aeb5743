/*
 * Callback that hands any result, null included, to a CategoryToastTask posted on the fragment's
 * base activity; cancellation is ignored.
 */
package com.jd.lib.coupon.lib;

import android.os.Parcel;
import android.widget.ListView;

class CouponCategoryFragment$4 implements CouponCallback {
    final CouponCategoryFragment fragment;
    final ListView listView;

    CouponCategoryFragment$4(CouponCategoryFragment fragment, ListView listView) {
        this.fragment = fragment;
        this.listView = listView;
    }

    public int describeContents() {
        return 0;
    }

    public final void onCancel() {
    }

    public final void onResult(Object result) {
        // Posting only happens while the base activity exists and is not finishing, so a closing
        // screen gets no new task and a missing activity causes no null dereference here.
        if ((this.fragment.baseActivity != null) && (!this.fragment.baseActivity.isFinishing()))
            this.fragment.baseActivity.post(new CategoryToastTask(this, result));
    }

    public void writeToParcel(Parcel parcel, int flags) {
    }
}
