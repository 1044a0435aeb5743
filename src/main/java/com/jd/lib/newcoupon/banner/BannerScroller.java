/*
 * Scroller for the banner's pager that ignores the duration ViewPager asks for. It uses its own
 * fixed duration, or zero while the instant flag is set.
 */
package com.jd.lib.newcoupon.banner;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

public final class BannerScroller extends Scroller {
    /**
     * Scroll duration in milliseconds.
     */
    private int duration = 360;
    private boolean instant;

    public BannerScroller(Context context, Interpolator interpolator) {
        super(context, interpolator);
    }

    public final void startScroll(int startX, int startY, int dx, int dy, int duration) {
        super.startScroll(startX, startY, dx, dy, this.instant ? 0 : this.duration);
    }

    public final void startScroll(int startX, int startY, int dx, int dy) {
        super.startScroll(startX, startY, dx, dy, this.instant ? 0 : this.duration);
    }

    public final void setInstant(boolean instant) {
        this.instant = instant;
    }
}
