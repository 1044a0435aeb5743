/*
 * Presenter for the transfer history screen. It registers itself with the view, then builds a
 * HistoryPageLoader for the "sellHistory" function against the virtual host and starts it.
 */
package com.jd.lib.coupon.lib.market.history;

import com.jd.lib.coupon.R;
import com.weltetia.jdsdk.config.Configuration;

public final class HistoryPresenter implements HistoryContract.HistoryCallback {

    private HistoryContract.HistoryView view;

    public HistoryPresenter(HistoryContract.HistoryView activity) {
        activity.setPresenter(this);
        this.view = activity;
    }

    /**
     * Each call builds a new loader over the view's list, with the empty view looked up by id, and
     * starts it through reload.
     */
    public final void loadHistory() {
        HistoryPageLoader loader = new HistoryPageLoader(view.getActivity(), view.getListView(), "sellHistory", view.getActivity().findViewById(R.id.history_empty));
        loader.setHost(Configuration.getVirtualHost());
        loader.reload();
    }
}
