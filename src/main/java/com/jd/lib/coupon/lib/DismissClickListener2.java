/*
 * Click handler that dismisses the filter popup held by its CouponCenterHost; filterPopup has to
 * be set before the click.
 */
package com.jd.lib.coupon.lib;

import android.view.View;

final class DismissClickListener2 implements View.OnClickListener {
    final CouponCenterHost host;

    DismissClickListener2(CouponCenterHost outer) {
        this.host = outer;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        this.host.filterPopup.dismiss();
    }
}
