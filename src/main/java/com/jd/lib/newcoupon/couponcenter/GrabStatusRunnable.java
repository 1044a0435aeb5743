/*
 * Writes the grab result into the adapter's compCoupon: status 0 sets grabStatus to 10, any other
 * status sets 11, then the list is redrawn so the coupon shows it.
 */
package com.jd.lib.newcoupon.couponcenter;

final  class GrabStatusRunnable implements Runnable {
    final Integer status;
    final GrabResultCallback parent;
    GrabStatusRunnable(GrabResultCallback parent, Integer status) {
        this.parent = parent;
        this.status = status;
    }

    @Override
    public final void run() {
        if (status.intValue() == 0) {
                parent.owner.adapter.compCoupon.grabStatus = 10;
        } else {
                parent.owner.adapter.compCoupon.grabStatus = 11;
        }

        parent.owner.adapter.notifyDataSetChanged();
    }
}
