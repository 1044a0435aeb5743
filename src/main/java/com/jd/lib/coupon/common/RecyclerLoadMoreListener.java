/*
 * Calls onLoadMore when a RecyclerView stops scrolling near its end. onScrolled records the last
 * visible position, only for a LinearLayoutManager, and onScrollStateChanged compares it with the
 * item count once scrolling is idle.
 */
package com.jd.lib.coupon.common;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

public abstract class RecyclerLoadMoreListener extends RecyclerView.OnScrollListener {

    private int lastVisible;

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);

        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager) {
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
            lastVisible = linearLayoutManager.findLastVisibleItemPosition();
        }
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);

        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        int childCount = layoutManager.getChildCount();
        int itemCount = layoutManager.getItemCount();

        // childCount > 0 skips empty layouts. With 20 items the threshold is 17, so coming to rest
        // with position 17, 18 or 19 visible triggers a load.
        if (childCount > 0) {
            //到达底部
            if (lastVisible >= itemCount - 3&& newState == RecyclerView.SCROLL_STATE_IDLE) {
                onLoadMore();
            }
        }
    }

    public abstract void onLoadMore();

}
