/*
 * Keeps the banner's dot indicators in step with the pager. Each time a page is selected, it folds
 * the pager position back into a banner index and highlights the matching dot.
 */
package com.jd.lib.coupon.lib;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.jd.lib.coupon.R;

import java.util.List;

final class BannerPageChangeListener implements ViewPager.OnPageChangeListener {
    final CouponBannerView2 bannerView;
    final List banners;

    BannerPageChangeListener(CouponBannerView2 couponBannerView2, List list) {
        this.bannerView = couponBannerView2;
        this.banners = list;
    }

    @Override // android.support.v4.view.ViewPager.OnPageChangeListener
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override // android.support.v4.view.ViewPager.OnPageChangeListener
    public final void onPageSelected(int position) {
        // A null or empty list skips the update, which also avoids a modulo by zero.
        if (this.banners != null && this.banners.size() > 0) {
            // The pager numbers pages far beyond the list size, so the modulo maps the position
            // back; e.g. with 3 banners, position 3001 highlights dot 1.
            int position2 = position % this.banners.size();
            // The dots are the children created in setBanners, one per banner when there are two
            // or more, so the folded index lines up with a child.
            int count = this.bannerView.indicatorContainer.getChildCount();
            for (int i = 0; i < count; i++) {
                View view = this.bannerView.indicatorContainer.getChildAt(i);
                if (i == position2) {
                    view.setBackgroundResource(R.drawable.banner_oval_select);
                } else {
                    view.setBackgroundResource(R.drawable.banner_oval);
                }
            }
        }
    }

    @Override // android.support.v4.view.ViewPager.OnPageChangeListener
    public final void onPageScrollStateChanged(int state) {
    }
}
