/*
 * Keeps the time tabs in step with the ViewPager. On each page selection it records the index and
 * restyles every child of the manager's tab container so that only the child at the selected index
 * looks selected. For that child it also reports exposure, sets the current round from the shared
 * round list and starts the countdown. Tab children, pages and rounds are matched by index, so
 * they must all be in the same order.
 */
package com.jd.lib.newcoupon.limitgrabcoupon;

import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.widget.TextView;

import com.jd.lib.coupon.R;
import com.jd.lib.newcoupon.model.RoundInfo;
import com.weltetia.sdk.utils.DPIUtil;

import java.util.List;

final class PageChangeListener implements ViewPager.OnPageChangeListener {
    final LimitGrabCouponManager owner;
    final List rounds;

    PageChangeListener(LimitGrabCouponManager manager, List roundList) {
        owner = manager;
        rounds = roundList;
    }

    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    public final void onPageSelected(int position) {
        owner.currentIndex = position;
        // Every child is restyled, not just the old and new selection, so no earlier highlight is
        // left behind.
        for (int ix = 0; ix < owner.tabContainer.getChildCount(); ++ix) {
            TextView tv_time = (TextView) owner.tabContainer.getChildAt(ix).findViewById(R.id.tv_time);
            TextView tv_status = (TextView) owner.tabContainer.getChildAt(ix).findViewById(R.id.tv_status);
            if (position == ix) {
                owner.tabContainer.getChildAt(ix).setBackgroundDrawable(owner.activity.getResources().getDrawable(R.drawable.new_coupon_limited_time_selected_bg));
                tv_status.setTextColor(Color.parseColor("#ffffff"));
                tv_time.setTextColor(Color.parseColor("#ffffff"));
                // Selected text uses 32 and 22 design units against 30 and 18 for the other tabs,
                // and it also gets the selected background drawable.
                tv_time.setTextSize(TypedValue.COMPLEX_UNIT_PX, DPIUtil.getWidthByDesignValue750(owner.activity, 32));
                tv_status.setTextSize(TypedValue.COMPLEX_UNIT_PX, DPIUtil.getWidthByDesignValue750(owner.activity, 22));
                // canExpose decides which of the manager's two exposure reports runs for the newly
                // selected tab.
                if (owner.canExpose) {
                    owner.reportPendingExposure();
                } else {
                    owner.reportExposure();
                }
                // The page position indexes the round list directly, so the list must hold at
                // least as many rounds as there are pages.
                owner.currentRound = (RoundInfo) rounds.get(position);
                owner.startCountdown();
            } else {
                owner.tabContainer.getChildAt(ix).setBackgroundDrawable(owner.activity.getResources().getDrawable(R.drawable.new_coupon_limit_grab_bg));
                tv_status.setTextColor(Color.parseColor("#666666"));
                tv_time.setTextColor(Color.parseColor("#666666"));
                tv_time.setTextSize(TypedValue.COMPLEX_UNIT_PX, DPIUtil.getWidthByDesignValue750(owner.activity, 30));
                tv_status.setTextSize(TypedValue.COMPLEX_UNIT_PX, DPIUtil.getWidthByDesignValue750(owner.activity, 18));
            }

        }
    }

    public final void onPageScrollStateChanged(int state) {
    }
}
