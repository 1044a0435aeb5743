/*
 * Handles a category picked in the filter grid. It jumps the pager straight to that page without
 * animation, hides the picked tab's red-dot icon (and the title's icon when it is the first), and
 * logs the pick. It then closes the popup.
 */
package com.jd.lib.coupon.lib;

import android.text.TextUtils;
import android.view.View;

import com.jd.lib.coupon.R;
import com.weltetia.jdsdk.mta.JDMtaUtils;

final class FilterPickListener implements CouponFilterAdapter.OnFilterSelectedListener {
    final CouponCenterHost mainFragment;

    FilterPickListener(CouponCenterHost mainFragment) {
        this.mainFragment = mainFragment;
    }

    @Override
    public final void onFilterSelected(int position, boolean hasUpdate) {
        if (mainFragment.viewPager != null) {
            mainFragment.viewPager.setCurrentItem(position, false);
            if (mainFragment.tabLayout != null) {
                View view = mainFragment.tabLayout.getTabAt(position);
                if (view != null) {
                    View icon = view.findViewById(R.id.tab_icon_view);
                    if (icon != null) {
                        icon.setVisibility(View.GONE);
                    }
                }
                if (position == 0 && mainFragment.tabIconView != null) {
                    mainFragment.tabIconView.setVisibility(View.GONE);
                }
            }
            // The grid position indexes categories directly, since the grid's adapter was given
            // the same list.
            CouponCategory category = (CouponCategory) mainFragment.categories.get(position);
            if (category != null) {
                JDMtaUtils.onClickWithPageId(mainFragment.thisActivity, "CouponCenter_ClassifyPick", CouponCenterActivity.class.getSimpleName(), category.categoryName + "_" + (TextUtils.isEmpty(category.nameImg) ? 0 : 1) + "_" + (hasUpdate ? 1 : 0) + "_" + category.ynFixFlag + "_" + position, category.biInfoOrder + "", "Coupons_GetCenter");
            }
        }
        // Dismissed even when there is no pager.
        mainFragment.filterPopup.dismiss();
    }
}
