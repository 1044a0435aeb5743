/*
 * Base page entry holding the title that FragmentPagerItemAdapter returns from getPageTitle.
 */
package com.jd.lib.coupon.lib.smarttablayout.pager;

public abstract class PagerItem {
    private final CharSequence title;
    private final float pageWidth;

    protected PagerItem(CharSequence title) {
        this.title = title;
        this.pageWidth = 1.0f;
    }

    public final CharSequence getTitle() {
        return this.title;
    }
}
