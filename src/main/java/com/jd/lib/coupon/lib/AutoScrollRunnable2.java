/*
 * Moves the banner pager forward one page per run and then re-arms the banner's timer, so each run
 * schedules the next.
 */
package com.jd.lib.coupon.lib;

final class AutoScrollRunnable2 implements Runnable {
    final CouponBanner banner;

    AutoScrollRunnable2(CouponBanner banner) {
        this.banner = banner;
    }

    @Override
    public final void run() {
        if (this.banner.viewPager != null && this.banner.viewPager.getAdapter() != null) {
            int position = this.banner.viewPager.getCurrentItem() + 1;
            // With a single coupon the count is 1, so page 1 fails this check and no further run
            // is scheduled.
            if (position <= this.banner.viewPager.getAdapter().getCount() - 1) {
                this.banner.viewPager.setCurrentItem(position);
                this.banner.startAutoScroll();
            }
        }
    }
}
