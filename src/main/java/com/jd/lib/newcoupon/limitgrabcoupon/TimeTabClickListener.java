/*
 * Handles a click on a time tab whose tag holds its round time. Each tab whose tv_time text equals
 * that tag is styled as selected, and every other tab is styled as unselected. For a matching tab,
 * the first round with the same roundTime moves the pager to that tab's index and becomes the
 * current round. Unlike PageChangeListener, this method changes no background, reports no exposure
 * and starts no countdown itself; setCurrentItem only triggers those if a page change listener is
 * registered on the pager.
 */
package com.jd.lib.newcoupon.limitgrabcoupon;

import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.jd.lib.coupon.R;
import com.jd.lib.newcoupon.model.RoundInfo;
import com.weltetia.sdk.utils.DPIUtil;

import java.util.List;

/**
 * 时间轴的点击事件
 */
final class TimeTabClickListener implements View.OnClickListener {
    final LimitGrabCouponManager owner;
    final List rounds;

    TimeTabClickListener(LimitGrabCouponManager manager, List roundList) {
        owner = manager;
        rounds = roundList;
    }

    public final void onClick(View v) {
        for (int ix = 0; ix < owner.tabContainer.getChildCount(); ++ix) {
            TextView tv_time = (TextView) owner.tabContainer.getChildAt(ix).findViewById(R.id.tv_time);
            TextView tv_status = (TextView) owner.tabContainer.getChildAt(ix).findViewById(R.id.tv_status);
            // The clicked view's tag is compared with the displayed time text using equals, so the
            // two must compare equal by value, for example when both are Strings.
            if (v.getTag().equals(tv_time.getText())) {
                tv_status.setTextColor(Color.parseColor("#ffffff"));
                tv_time.setTextColor(Color.parseColor("#ffffff"));
                tv_time.setTextSize(TypedValue.COMPLEX_UNIT_PX, DPIUtil.getWidthByDesignValue750(owner.activity, 32));
                tv_status.setTextSize(TypedValue.COMPLEX_UNIT_PX, DPIUtil.getWidthByDesignValue750(owner.activity, 22));
                // The search stops at the first round whose roundTime equals the tag, so among
                // duplicate times the earliest wins. If no round matches, the pager and the
                // current round stay as they were.
                for (Object o : rounds) {
                    RoundInfo roundInfo = (RoundInfo) o;
                    if (v.getTag().equals(roundInfo.roundTime)) {
                        // The pager index is the tab's child index, so tabs and pages must be in
                        // the same order.
                        owner.viewPager.setCurrentItem(ix);
                        owner.currentRound = roundInfo;

                        break;
                    }
                }
            } else {
                tv_status.setTextColor(Color.parseColor("#666666"));
                tv_time.setTextColor(Color.parseColor("#666666"));
                tv_time.setTextSize(TypedValue.COMPLEX_UNIT_PX, DPIUtil.getWidthByDesignValue750(owner.activity, 30));
                tv_status.setTextSize(TypedValue.COMPLEX_UNIT_PX, DPIUtil.getWidthByDesignValue750(owner.activity, 18));
            }
        }
    }
}
