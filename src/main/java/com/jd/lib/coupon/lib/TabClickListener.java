/*
 * Handles a tap on a category tab. When the tapped category has a red dot, the dot icon in the
 * tapped tab view is hidden and the category is marked updated. It then logs the tap with the
 * name, image flag, prior red-dot state, fixed flag and position. It does not switch pages itself.
 */
package com.jd.lib.coupon.lib;

import android.text.TextUtils;
import android.view.View;

import com.jd.lib.coupon.R;
import com.jd.lib.coupon.util.CouponUtils;
import com.jd.lib.coupon.lib.smarttablayout.SmartTabLayout;
import com.weltetia.jdsdk.mta.JDMtaUtils;

final class TabClickListener implements SmartTabLayout.OnTabClickListener {
    final CouponCenterHost mainFragment;

    TabClickListener(CouponCenterHost mainFragment) {
        this.mainFragment = mainFragment;
    }

    @Override
    public final void onTabClicked(int position, View tabView) {
        CouponCategory category = null;
        // An out-of-range position or missing list leaves category null, so nothing is hidden or
        // logged.
        if (mainFragment.categories != null && mainFragment.categories.size() > position) {
            category = mainFragment.categories.get(position);
        }
        if (category != null) {
            // Captured before marking, so the event reports the dot the user saw.
            boolean hasUpdate = category.redPointVisible;
            if (category.redPointVisible) {
                View icon = tabView.findViewById(R.id.tab_icon_view);
                if (icon != null) {
                    icon.setVisibility(View.GONE);
                }
                CouponUtils.markCategoryUpdated(category);
            }
            JDMtaUtils.onClickWithPageId(mainFragment.thisActivity, "CouponCenter_ClassifyTab", CouponCenterActivity.class.getSimpleName(), category.categoryName + "_" + (TextUtils.isEmpty(category.nameImg) ? 0 : 1) + "_" + (hasUpdate ? 1 : 0) + "_" + category.ynFixFlag + "_" + position, category.biInfoOrder + "", "Coupons_GetCenter");
        }
    }
}
