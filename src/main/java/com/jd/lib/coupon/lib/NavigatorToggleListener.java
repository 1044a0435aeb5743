/*
 * Click listener on the popup's root view that calls showMorePopup, so tapping the popup
 * background toggles it.
 */
package com.jd.lib.coupon.lib;

import android.view.View;

final  class NavigatorToggleListener implements View.OnClickListener {

    final CouponTitleController titleController;
    NavigatorToggleListener(CouponTitleController controller){
        this.titleController = controller;
    }
    @Override
    public final void onClick(View v) {
        titleController.showMorePopup();
    }
}
