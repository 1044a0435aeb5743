/*
 * Declares the view and presenter roles of the market list screen. The view exposes the
 * pull-to-refresh list and ways to set, filter, refresh and show a ListView. The presenter binds a
 * ListView and reports the current page index.
 */
package com.jd.lib.coupon.lib.market;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.extras.PullToRefreshListViewEx;
import com.jd.lib.coupon.common.Callback;
import com.jd.lib.coupon.common.CouponMarker;

public interface MarketContract {
    interface View2 extends Callback<Presenter> {
        PullToRefreshListViewEx getPullToRefreshList();

        void setListView(ListView listView);

        void refresh();

        void setListViewWithFilter(ListView listView, ShellPageData filter);

        void showList(boolean toUp, ListView listView, boolean haveMore);
    }

    interface Presenter extends CouponMarker {
        void bindListView(ListView listView);

        int getPageIndex();
    }
}
