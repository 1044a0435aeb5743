/*
 * Turns page events from the banner's pager into real item positions for the banner's outside
 * listener. The pager has a wrap-around page at each end. Every selection also updates the
 * indicator. Once scrolling stops on a wrap-around page, the listener jumps instantly to the
 * matching real page, so the loop seems endless.
 */
package com.jd.lib.newcoupon.banner;

import android.support.v4.view.ViewPager;

final class BannerPageChangeListener implements ViewPager.OnPageChangeListener {
    final CustomBanner banner;

    BannerPageChangeListener(CustomBanner banner) {
        this.banner = banner;
    }

    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Events on the two wrap-around pages (0 and realCount+1) are not forwarded. With 3 items,
        // pager pages 1 to 3 map to real positions 0 to 2.
        if (position != 0 && position != this.banner.getRealCount() + 1 && this.banner.pageChangeListener != null) {
            int realPosition;
            if (this.banner.adapter != null && this.banner.adapter.getCount() != 0) {
                if (position == 0) {
                    realPosition = this.banner.getRealCount() - 1;
                } else if (position == this.banner.getRealCount() + 1) {
                    realPosition = 0;
                } else {
                    realPosition = position - 1;
                }
            } else {
                realPosition = -1;
            }

            this.banner.pageChangeListener.onPageScrolled(realPosition, positionOffset, positionOffsetPixels);
        }

    }

    public final void onPageSelected(int position) {
        if (position != 0 && position != this.banner.getRealCount() + 1 && this.banner.pageChangeListener != null) {
            int realPosit;
            if (this.banner.adapter != null && this.banner.adapter.getCount() != 0) {
                if (position == 0) {
                    realPosit = this.banner.getRealCount() - 1;
                } else if (position == this.banner.getRealCount() + 1) {
                    realPosit = 0;
                } else {
                    realPosit = position - 1;
                }
            } else {
                realPosit = -1;
            }

            this.banner.pageChangeListener.onPageSelected(realPosit);
        }

        // Runs for every selection, wrap-around pages included, outside the listener check.
        this.banner.updateIndicator(position);
    }

    public final void onPageScrollStateChanged(int state) {
        int position = this.banner.viewPager.getCurrentItem();
        // State events reach the outside listener only while the current page is a real one.
        if (position != 0 && position != this.banner.getRealCount() + 1 && this.banner.pageChangeListener != null) {
            this.banner.pageChangeListener.onPageScrollStateChanged(state);
        }

        // Once idle on a wrap-around page, jump without animation to the matching real page
        if (state == 0) {
            // With 3 items the adapter has 5 pages. Idle on page 0 jumps to page 3, the last item;
            // idle on page 4 jumps to page 1, the first item.
            if (position == 0) {
                // The instant flag makes BannerScroller use zero duration, so the jump is not
                // seen. The flag is cleared at once so normal swipes animate again.
                this.banner.scroller.setInstant(true);
                this.banner.viewPager.setCurrentItem(this.banner.adapter.getCount() - 2, true);
                this.banner.scroller.setInstant(false);
            } else if (position == this.banner.adapter.getCount() - 1) {
                this.banner.scroller.setInstant(true);
                this.banner.viewPager.setCurrentItem(1, true);
                this.banner.scroller.setInstant(false);
            }
        }

    }
}
