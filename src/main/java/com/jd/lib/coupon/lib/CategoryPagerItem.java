package com.jd.lib.coupon.lib;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.jd.lib.coupon.lib.smarttablayout.pager.FragmentPagerItem;

public final class CategoryPagerItem extends FragmentPagerItem {
    private CouponCategory category = null;
    private CategoryPagerItem(CharSequence title, String fragmentClass, Bundle args, CouponCategory category) {
        super(title, fragmentClass, args);
        this.category = category;
    }

    /**
     * Stores the fragment class by its name, and keeps the category as given; a null category
     * comes back as null from getCategory.
     */
    public static CategoryPagerItem newInstance(CharSequence title, Class<? extends Fragment> fragmentClass, Bundle args, CouponCategory category) {
        return new CategoryPagerItem(title, fragmentClass.getName(), args, category);
    }

    public final CouponCategory getCategory() {
        return this.category;
    }
}
