/*
 * View and presenter pair for the exclusive-coupon screen: the presenter's load() delivers coupons
 * and the gift to the view's showCoupons and showGift.
 */
package com.jd.lib.coupon.lib.exc;

import com.jd.lib.coupon.common.Callback;
import com.jd.lib.coupon.common.CouponMarker;
import com.jd.lib.coupon.lib.model.GiftEntity;
import com.jd.lib.coupon.lib.model.ResultEntity;

import java.util.ArrayList;

public interface ExcContract {
    interface ExcView extends Callback<Presenter> {
        void showCoupons(ArrayList<ResultEntity> coupons);

        void showGift(GiftEntity gift);
    }

    interface Presenter extends CouponMarker {
        void load();
    }
}
