/*
 * Scroll listener on the result list that forwards the base class's load-more trigger to the
 * presenter to fetch the next page.
 */
package com.jd.lib.coupon.lib.search;

import com.jd.lib.coupon.common.RecyclerLoadMoreListener;

/**
 * 上拉加载监听
 *
 */
final class LoadMoreScrollListener extends RecyclerLoadMoreListener {
    final ResultActivity activity;
    LoadMoreScrollListener(ResultActivity activity){
        this.activity = activity;
    }

    @Override
    public final void onLoadMore() {
        activity.presenter.loadMore();
    }
}
