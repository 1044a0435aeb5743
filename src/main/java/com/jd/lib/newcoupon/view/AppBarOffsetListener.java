/*
 * Copies each AppBarLayout offset change into the owning CouponCoordinatorLayout's verticalOffset
 * field, where it stays readable after the callback returns.
 */
package com.jd.lib.newcoupon.view;

import android.support.design.widget.AppBarLayout;

final class AppBarOffsetListener implements AppBarLayout.OnOffsetChangedListener{
    final CouponCoordinatorLayout owner;

    AppBarOffsetListener(CouponCoordinatorLayout owner){
        this.owner=owner;
    }

    public final void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset){
        this.owner.verticalOffset=verticalOffset;
    }
}
