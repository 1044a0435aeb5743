/*
 * Forwards a click on the history header's delete button to the adapter's listener as a
 * clear-history request, and does nothing when no listener has been set.
 */
package com.jd.lib.newcoupon.search;

import android.view.View;

final class ClearHistoryClickListener implements View.OnClickListener {

    final SearchHistoryAdapter adapter;

    ClearHistoryClickListener(SearchHistoryAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onClick(View view) {
        if (this.adapter.listener != null) {
            this.adapter.listener.onClearHistory();
        }
    }
}
