/*
 * Pairs the view and presenter interfaces for a coupon-center floor. The view binds a floor entity
 * to a row and receives its presenter through Callback; the presenter handles coupon taps and the
 * more link.
 */
package com.jd.lib.coupon.lib.integrate;

import android.view.View;
import android.view.ViewGroup;

import com.jd.lib.coupon.common.Callback;
import com.jd.lib.coupon.common.CouponMarker;
import com.jd.lib.coupon.lib.model.CouponEntity;
import com.jd.lib.coupon.lib.model.IntegrateEntity;

public final class IntegrateContract {
    public interface IntegrateView extends Callback<Presenter> {

        void bindView(View data, IntegrateEntity item, int position);

        void setPageParam(String pageParam);
    }

    public interface Presenter extends CouponMarker {
        void onCouponClick(ViewGroup couponLayout, CouponEntity item, int position, int parentPos);

        void onMoreClick(IntegrateEntity entity, int position);

    }
}
