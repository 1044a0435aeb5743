/*
 * Fades the title bar's status placeholder and background image in as the app bar scrolls, and
 * pauses or resumes the fragment's banner auto-play by scroll distance. The fade ratio is the
 * scroll distance divided by the status bar height passed through dip2px, clamped to 0..1. The
 * auto-play threshold depends on the type of the first top banner from the shared
 * CouponCenterConfig, which defaults to 1 when that list is empty or null. The fragment's banner
 * and bannerShown fields are read afresh on every callback.
 */
package com.jd.lib.newcoupon.couponcenter;

import android.support.design.widget.AppBarLayout;
import android.view.View;
import android.widget.ImageView;

import com.jd.lib.newcoupon.model.TopBanner;
import com.jd.lib.newcoupon.utile.CouponCenterConfig;
import com.weltetia.common.unification.statusbar.UnStatusBarTintUtil;
import com.weltetia.sdk.utils.DPIUtil;

import java.util.List;

final class AppBarOffsetListener implements AppBarLayout.OnOffsetChangedListener {
    private float offsetRatio;
    final CouponCenterFragment fragment;
    final View titleStatusView;
    final ImageView titleBgImage;

    AppBarOffsetListener(CouponCenterFragment fragment, View titleStatusView, ImageView titleBgImage) {
        this.fragment = fragment;
        this.titleStatusView = titleStatusView;
        this.titleBgImage = titleBgImage;
        offsetRatio = 0;
    }

    @Override
    public final void onOffsetChanged(AppBarLayout appBarLayout, int offset) {
        // The offset is zero or negative as the bar collapses, so abs gives the distance scrolled;
        // for example, 60 px scrolled over a 120 px divisor gives 0.5, and both views are drawn at
        // half opacity.
        offsetRatio = Math.abs(offset * 1.0F) / DPIUtil.dip2px(UnStatusBarTintUtil.getStatusBarHeight(fragment.thisActivity) * 1.0F);
        // After one divisor's worth of scrolling the ratio is capped at 1, so the title stays
        // fully opaque from there on.
        if (offsetRatio > 1) {
            offsetRatio = 1f;
        } else if (offsetRatio < 0) {
            offsetRatio = 0f;
        }
        titleStatusView.setAlpha (offsetRatio);
        titleBgImage.setAlpha (offsetRatio);

        //滑出bannerView，停止轮播
        int style = 1;
        // Same type rule as initBanner in the fragment: the first banner's type decides the
        // layout, and 1 is used when there are no banners.
        List<TopBanner> topBanners = CouponCenterConfig.getInstance().getTopBanners();
        if(null != topBanners && topBanners.size() > 0) {
            style = topBanners.get(0).type;
        }

            // Nothing happens when no banner was set up or the banner view is missing.
            if(fragment.bannerShown && null != fragment.banner) {
                if (style == 0) {
                    // Type 0 uses a taller banner, so its threshold adds 288 dp on top of the
                    // status bar and 49 dp, against 248 dp for type 1; any other type never
                    // changes auto-play here.
                    if (Math.abs(offset) > DPIUtil.dip2px(UnStatusBarTintUtil.getStatusBarHeight(fragment.thisActivity) + 49 + 288)) {
                        fragment.banner.stopAutoPlay();
                    } else {
                        // Within the threshold, auto-play is started again with the same 5000
                        // interval that initBanner uses.
                        fragment.banner.startAutoPlay(5000);
                    }
                } else if (style == 1) {
                    if (Math.abs(offset) > DPIUtil.dip2px(UnStatusBarTintUtil.getStatusBarHeight(fragment.thisActivity) + 49 + 248)) {
                        fragment.banner.stopAutoPlay();
                    } else {
                        fragment.banner.startAutoPlay(5000);
                    }
                }
            }
    }
}
