/*
 * Advances the banner's pager by one page, then reposts itself after the banner's interval.
 * Auto-play keeps stepping until stopAutoPlay removes the task or autoPlaying turns false.
 */
package com.jd.lib.newcoupon.banner;

final class AutoScrollTask implements Runnable {
    final CustomBanner banner;

    AutoScrollTask(CustomBanner banner) {
        this.banner = banner;
    }

    public final void run() {
        if (this.banner.autoPlaying && this.banner.viewPager != null) {
            int position = this.banner.viewPager.getCurrentItem();
            ++position;
            this.banner.viewPager.setCurrentItem(position);
            this.banner.handler.postDelayed(this.banner.autoScrollTask, this.banner.interval);
        }
    }
}
