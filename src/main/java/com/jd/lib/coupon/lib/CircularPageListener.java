/*
 * Keeps a banner's page indicator and auto-scroll in step with a ViewPager whose positions can run
 * past the page count. Each selected position is reduced modulo the list size before its indicator
 * is selected. A drag stops auto-scroll, and a return to idle schedules it again.
 */
package com.jd.lib.coupon.lib;

import android.support.v4.view.ViewPager;

import java.util.List;

final class CircularPageListener implements ViewPager.OnPageChangeListener {
    final CouponBannerView owner;
    final List pages;

    CircularPageListener(CouponBannerView owner, List pages) {
        this.owner = owner;
        this.pages = pages;
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public final void onPageSelected(int position) {
        if (pages != null && pages.size() > 0) {
            // The size check avoids a division by zero; with 3 pages, position 7 selects indicator
            // 1.
            CouponBannerView.selectIndicator(owner, position % pages.size());
        }
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
        // Settling leaves auto-scroll unchanged.
        if (state == ViewPager.SCROLL_STATE_DRAGGING) {
            owner.stopAutoScroll();
        } else if (state == ViewPager.SCROLL_STATE_IDLE) {
            owner.scheduleAutoScroll();
        }
    }
}
