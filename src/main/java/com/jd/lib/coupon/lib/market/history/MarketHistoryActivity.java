/*
 * Screen that lists the user's coupon transfer history. onCreate sets up the layout and the
 * ListView, then hands itself as the view to a new HistoryPresenter and starts loading.
 * getActivity and getListView give the presenter and its loader access to this screen.
 */
package com.jd.lib.coupon.lib.market.history;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.jd.lib.coupon.R;
import com.weltetia.common.BaseActivity;

public class MarketHistoryActivity extends BaseActivity implements HistoryContract.HistoryView {

    private ListView historyList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.market_history);
        setPageId("Coupons_MyTransferHistory");
        setTitleBack((ImageView) findViewById(R.id.title_back));
        historyList = (ListView) findViewById(R.id.history_list);
        // A blank footer is added before loading starts, with footer dividers turned off below.
        historyList.addFooterView(new View(this));
        historyList.setSelector(com.weltetia.common.R.color.transparent);
        historyList.setFooterDividersEnabled(false);
        historyList.setHeaderDividersEnabled(false);
        historyList.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // This runs last so that historyList is already set when the presenter reads it through
        // getListView.
        new HistoryPresenter(this).loadHistory();
    }

    /**
     * The presenter reference is not stored.
     */
    @Override
    public final void setPresenter(HistoryContract.HistoryCallback historyCallback) {
    }

    @Override
    public final BaseActivity getActivity() {
        return this;
    }

    @Override
    public final ListView getListView() {
        return historyList;
    }

}
