/*
 * Advances the banner's ViewPager by one page each time it runs and asks the host to schedule the
 * next run, so scrolling stops once the current item is the last page.
 */
package com.jd.lib.coupon.lib;

final class AutoScrollRunnable implements Runnable {
    final CouponBannerView host;

    AutoScrollRunnable(CouponBannerView banner) {
        this.host = banner;
    }

    @Override
    public final void run() {
        if (host.viewPager != null && host.viewPager.getAdapter() != null) {
            int index = host.viewPager.getCurrentItem() + 1;
            if(index <= host.viewPager.getAdapter().getCount()-1){
                host.viewPager.setCurrentItem(index);
                host.scheduleAutoScroll();
            }
        }
    }
}
