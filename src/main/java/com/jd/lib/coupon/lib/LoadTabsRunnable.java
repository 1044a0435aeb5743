/*
 * Builds the category tabs on the host fragment from a loaded CouponCategoryResult. It stores the
 * list, creates one CouponListFragment page item per category with its arguments, installs the
 * adapter and applies any pending category. It then sets the first tab's red-dot icon and binds
 * the tab strip.
 */
package com.jd.lib.coupon.lib;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.jd.lib.coupon.util.CouponUtils;
import com.jd.lib.coupon.lib.smarttablayout.pager.FragmentPagerItemAdapter;
import com.jd.lib.coupon.lib.smarttablayout.pager.FragmentPagerItems;

final class LoadTabsRunnable implements Runnable {
    final DataCallback callback;
    final Object result;

    LoadTabsRunnable(DataCallback callback, Object result) {
        this.callback = callback;
        this.result = result;
    }

    @Override
    public final void run() {
        // The cast holds because DataCallback posts only CouponCategoryResult instances.
        CouponCategoryResult categoryResult = (CouponCategoryResult) result;
        callback.mainFragment.categories = categoryResult.categories;
        callback.mainFragment.pagerItems = new FragmentPagerItems(callback.mainFragment.thisActivity);
        for (int i = 0; callback.mainFragment.categories != null && i < callback.mainFragment.categories.size(); i++) {
            CouponCategory category = callback.mainFragment.categories.get(i);
            Bundle bundle = new Bundle();
            bundle.putString("from", callback.mainFragment.from);
            bundle.putParcelable("category", category);
            // Only the final page is flagged isLast.
            if (i == callback.mainFragment.categories.size() - 1) {
                bundle.putBoolean("isLast", true);
            }
            String title = category.categoryName;
            // Only the category with id 0 receives the isSignNew flag.
            if (category.categoryId == 0) {
                bundle.putBoolean("isSignNew", callback.mainFragment.signNew);
            }
            if (!TextUtils.isEmpty(callback.mainFragment.sourceType)) {
                bundle.putString("sourceType", callback.mainFragment.sourceType);
            }
            if (!TextUtils.isEmpty(callback.mainFragment.sourceValue)) {
                bundle.putString("sourceValue", callback.mainFragment.sourceValue);
            }
            callback.mainFragment.pagerItems.add(CategoryPagerItem.newInstance(title, CouponListFragment.class, bundle, category));
        }
        callback.mainFragment.pagerAdapter = new FragmentPagerItemAdapter(callback.mainFragment.getChildFragmentManager(), callback.mainFragment.pagerItems);
        // With a null or empty list there is no first category.
        CouponCategory first = callback.mainFragment.categories != null && !callback.mainFragment.categories.isEmpty() ? callback.mainFragment.categories.get(0) : null;
        if (first != null) {
            callback.mainFragment.titleText.setText(first.categoryName);
        }
        // The adapter is set before selectPendingCategory, which checks the adapter's count before
        // switching.
        callback.mainFragment.viewPager.setAdapter(callback.mainFragment.pagerAdapter);
        boolean selected = callback.mainFragment.selectPendingCategory();
        if (first != null) {
            // true means the pager did not leave the first tab, so its red dot is cleared and
            // marked updated; otherwise the title icon shows whatever redPointVisible says.
            if (selected) {
                if (first.redPointVisible) {
                    callback.mainFragment.tabIconView.setVisibility(View.GONE);
                    CouponUtils.markCategoryUpdated(first);
                }
            } else if (first.redPointVisible) {
                callback.mainFragment.tabIconView.setVisibility(View.VISIBLE);
            } else {
                callback.mainFragment.tabIconView.setVisibility(View.GONE);
            }
        }
        // The strip is bound after the adapter is installed so it builds its tabs from the new
        // pages.
        callback.mainFragment.tabLayout.setViewPager(callback.mainFragment.viewPager);
        // The tab bar is hidden for zero or one category; e.g. a single category gives GONE.
        callback.mainFragment.couponListTab.setVisibility(callback.mainFragment.categories == null || callback.mainFragment.categories.size() <= 1 ? View.GONE : View.VISIBLE);
    }
}
