/*
 * Click handler set on a view inside the filter popup; it dismisses the host's filterPopup.
 */
package com.jd.lib.coupon.lib;

import android.view.View;

final class DismissClickListener implements View.OnClickListener {
    final CouponCenterHost mainFragment;

    DismissClickListener(CouponCenterHost mainFragment) {
        this.mainFragment = mainFragment;
    }

    @Override
    public final void onClick(View view) {
        mainFragment.filterPopup.dismiss();
    }
}
