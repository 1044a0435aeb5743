/*
 * Records which list positions on a round page have come into view. On each scroll callback it
 * adds every position from the first to the last visible item to the manager's pendingIndexes,
 * skipping any that are already there, and then prints the list as JSON.
 */
package com.jd.lib.newcoupon.limitgrabcoupon;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.jd.framework.json.JDJSONObject;

final class VisibleItemScrollListener extends RecyclerView.OnScrollListener {
    final LimitGrabCouponManager.RoundPagerAdapter adapter;

    VisibleItemScrollListener(LimitGrabCouponManager.RoundPagerAdapter pagerAdapter) {
        super();
        adapter = pagerAdapter;
    }

    public final void onScrollStateChanged(RecyclerView recyclerView, int newState) {
    }


    public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {

        // The cast requires the RecyclerView to use a LinearLayoutManager.
        LinearLayoutManager mLinearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        int start = mLinearLayoutManager.findFirstVisibleItemPosition();
        int end = mLinearLayoutManager.findLastVisibleItemPosition();
        for (int i = start; i <= end; i++) {
            // The contains check keeps entries unique: after 0–4 have been seen, scrolling back
            // over 0–2 adds nothing.
            if (!adapter.manager.pendingIndexes.contains(i)) {
                adapter.manager.pendingIndexes.add(i);
            }
        }
        System.out.println("mtaIntList==" + JDJSONObject.toJSONString(adapter.manager.pendingIndexes));
    }
}
