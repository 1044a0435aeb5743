package com.jd.lib.newcoupon.layout;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.jd.lib.coupon.lib.smarttablayout.pager.FragmentPagerItem;
import com.jd.lib.newcoupon.entity.CategoryInfo;

/**
 * 带信息的tab项
 */
public final class CategoryPagerItem extends FragmentPagerItem {

    private CategoryInfo categoryInfo = null;

    /**
     * Private, so instances come only from newInstance.
     */
    private CategoryPagerItem(CharSequence title, String fragmentClass, Bundle args, CategoryInfo categoryInfo) {
        super(title, fragmentClass, args);
        this.categoryInfo = categoryInfo;
    }

    /**
     * The fragment is passed by class name. categoryInfo is stored as given and may be null.
     */
    public static CategoryPagerItem newInstance(CharSequence title, Class<? extends Fragment> type, Bundle args, CategoryInfo categoryInfo){
        return new CategoryPagerItem(title, type.getName(), args, categoryInfo);
    }
}
