/*
 * Pairs the history screen's view with its presenter. The view supplies its activity and list, and
 * receives the presenter through setPresenter.
 */
package com.jd.lib.coupon.lib.market.history;

import android.widget.ListView;

import com.jd.lib.coupon.common.Callback;
import com.jd.lib.coupon.common.CouponMarker;
import com.weltetia.common.BaseActivity;

public final class HistoryContract {

    interface HistoryCallback extends CouponMarker {

    }

    interface HistoryView extends Callback<HistoryCallback> {

        BaseActivity getActivity();

        ListView getListView();

    }

}
