/*
 * Click handler for the promotion badge that branches on info.openType. The web type opens
 * xviewUrl through CouponJumper, using a coupon entity that carries only a jump flag and the URL.
 * It then reports the click with the URL, tab name and a category id. The X type asks the
 * controller to show the popup and reports the URL; other types do nothing.
 */
package com.jd.lib.coupon.lib.promotion;

import android.text.TextUtils;
import android.view.View;

import com.jd.lib.coupon.lib.CouponCategory;
import com.jd.lib.coupon.lib.CouponCenterActivity;
import com.jd.lib.coupon.lib.CouponJumper;
import com.jd.lib.coupon.lib.CouponCenterHost;
import com.jd.lib.coupon.lib.model.CouponEntity;
import com.jd.lib.coupon.lib.model.XviewInfo;
import com.weltetia.jdsdk.JdSdk;
import com.weltetia.jdsdk.mta.JDMtaUtils;

final class PromotionClickListener implements View.OnClickListener {
    final PromotionController controller;
    final XviewInfo info;

    PromotionClickListener(PromotionController controller, XviewInfo info) {
        this.controller = controller;
        this.info = info;
    }

    @Override
    public final void onClick(final View v) {
        if (info.openType == XviewInfo.OPEN_TYPE_WEB) {
            CouponEntity couponItem = new CouponEntity();
            couponItem.key = "";
            couponItem.roleId = "";
            couponItem.batchId = "";
            couponItem.categoryName = "";
            // Only the jump flag and URL carry values. The "" + prefix below turns a null xviewUrl
            // into the text "null".
            couponItem.jumpFlag = "11";//写死
            couponItem.jumpUrl = "" + info.xviewUrl;
            couponItem.shopId = "";
            couponItem.receiveKey = "";
            CouponJumper.jump(controller.activity, couponItem, "");
            // The tracking category defaults to the configured second tab. When the badge targets
            // tab "0" with no second tab and the host is the coupon center, the currently selected
            // category is used instead. Any exception here is ignored, so the click is still
            // reported.
            String categoryId = info.xviewShowSecondTabId;
            try {
                if ("0".equals(info.xviewShowTab) && TextUtils.isEmpty(categoryId) && controller.activity != null && controller.activity instanceof CouponCenterActivity) {
                    CouponCenterActivity ccActivity = (CouponCenterActivity) controller.activity;
                    CouponCenterHost mainFragment = ccActivity.getCouponFragment();
                    if (mainFragment != null){
                        CouponCategory category = mainFragment.getSelectedCategory();
                        if (category != null){
                            categoryId = "" + category.categoryId;
                        }
                    }
                }
            } catch (Exception ignored) {
            }
            // The label joins the URL, tab name and category id with underscores, for example
            // url_tabName_12.
            JDMtaUtils.onClickWithPageId(JdSdk.getInstance().getApplicationContext(), "CouponCenter_ActivityFloat", "CouponCenterActivity", info.xviewUrl + "_" + info.xviewShowTabName + "_" + categoryId, "", "Coupons_GetCenter");
        } else if (info.openType == XviewInfo.OPEN_TYPE_X) {
            controller.showXView(info);
            JDMtaUtils.onClickWithPageId(JdSdk.getInstance().getApplicationContext(), "CouponCenter_Xview", "CouponCenterActivity", "" + info.xviewUrl, "", "Coupons_GetCenter");
        }
    }
}
