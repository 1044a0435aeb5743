/*
 * Click handler for the more menu's root view that calls back into its header's showMorePopup.
 */
package com.jd.lib.newcoupon.utile;

import android.view.View;

final class MoreButtonClickListener implements View.OnClickListener {
    final CouponTitleHeader owner;

    MoreButtonClickListener(CouponTitleHeader owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(final View v) {
        owner.showMorePopup();
    }

}
