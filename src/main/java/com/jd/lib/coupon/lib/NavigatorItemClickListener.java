/*
 * Handles a tap on a popup menu item: it reads the MoreBtnInfo stored in the item's tag, runs that
 * button's action through the controller, then calls showMorePopup to toggle the popup.
 */
package com.jd.lib.coupon.lib;

import android.view.View;

import com.jd.lib.coupon.lib.model.MoreBtnInfo;
import com.weltetia.common.helper.PDHelper;

/**
 * 更多弹窗中条目的点击处理
 */
 final  class NavigatorItemClickListener implements View.OnClickListener {
    final CouponTitleController titleController;
    NavigatorItemClickListener(CouponTitleController controller){
        this.titleController = controller;
    }
    @Override
    public final void onClick(View v) {
        // The tap is ignored when PDHelper.canClick returns false.
        if (PDHelper.canClick()) {
            MoreBtnInfo btnInfo = (MoreBtnInfo) v.getTag();
            if (btnInfo != null) {
                titleController.handleMoreClick(btnInfo);
                titleController.showMorePopup();
            }
        }
    }

}
