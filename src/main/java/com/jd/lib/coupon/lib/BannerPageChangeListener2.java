/*
 * Keeps the banner's dot indicators in step with the selected page and pauses or resumes the
 * banner's auto-scroll around user drags. Page numbers can lie far past the list size, so they are
 * folded back into the coupon list before a dot is picked.
 */
package com.jd.lib.coupon.lib;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.jd.lib.coupon.R;

import java.util.List;

final class BannerPageChangeListener2 implements ViewPager.OnPageChangeListener {
    final CouponBanner banner;
    final List coupons;

    BannerPageChangeListener2(CouponBanner banner, List list) {
        this.banner = banner;
        this.coupons = list;
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public final void onPageSelected(int position) {
        if (this.coupons != null && this.coupons.size() > 0) {
            // Example: with 3 coupons, page 3001 gives 3001 % 3 = 2, so the third dot is
            // highlighted; the dot count matches the list size whenever there is more than one
            // coupon.
            int pos = position % this.coupons.size();
            int childCount = this.banner.indicatorContainer.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View childAt = this.banner.indicatorContainer.getChildAt(i);
                if (i == pos) {
                    childAt.setBackgroundResource(R.drawable.banner_oval_select);
                } else {
                    childAt.setBackgroundResource(R.drawable.banner_oval);
                }
            }
        }
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
        // Auto-scroll pauses while the user drags and resumes once the pager settles.
        if (state == ViewPager.SCROLL_STATE_DRAGGING) {
            this.banner.stopAutoScroll();
        } else if (state == ViewPager.SCROLL_STATE_IDLE) {
            this.banner.startAutoScroll();
        }
    }
}
