/*
 * Forwards a tap on the history header's clear button to the adapter's
 * SearchHistoryListener.onClearHistory, and does nothing when no listener is set.
 */
package com.jd.lib.coupon.lib.search;

import android.view.View;

final class ClearHistoryClickListener implements View.OnClickListener {
    final SearchHistoryAdapter adapter;

    ClearHistoryClickListener(SearchHistoryAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onClick(View v) {
        if (this.adapter.listener != null) {
            this.adapter.listener.onClearHistory();
        }
    }
}
