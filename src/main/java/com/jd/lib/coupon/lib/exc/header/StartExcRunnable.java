/*
 * Starts ExcActivity. When the list fragment's parent is a CouponCenterHost, the start goes
 * through that parent with startActivityForResult and request code 100, so the result comes back
 * to it. Otherwise the activity starts it with no result.
 */
package com.jd.lib.coupon.lib.exc.header;

import android.content.Intent;

import com.jd.lib.coupon.lib.CouponCenterHost;
import com.jd.lib.coupon.lib.exc.ExcActivity;

final class StartExcRunnable implements Runnable {
    final HeaderClickListener clickListener;

    StartExcRunnable(HeaderClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public final void run() {
        Intent intent = new Intent(clickListener.header.activity, ExcActivity.class);

        if (clickListener.header.listFragment != null
                && clickListener.header.listFragment.getParentFragment() != null
                && clickListener.header.listFragment.getParentFragment() instanceof CouponCenterHost) {
            clickListener.header.listFragment.getParentFragment().startActivityForResult(intent, 100);
        } else {
            clickListener.header.activity.startActivity(intent);
        }
    }
}
