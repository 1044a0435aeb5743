/*
 * Pre-draw hook that performSearch registers on each valid search; it unregisters itself once the
 * presenter reports no more data. It always returns true, so it never cancels a draw.
 */
package com.jd.lib.coupon.lib.search;

import android.view.ViewTreeObserver;

/**
 * 绘制前监听，无更多数据时移除自身
 *
 */
final class LoadMoreOnPreDrawListener implements ViewTreeObserver.OnPreDrawListener{
    final ResultActivity activity;
    LoadMoreOnPreDrawListener(ResultActivity activity){
        this.activity = activity;
    }

    @Override
    public final boolean onPreDraw() {
        if (!activity.presenter.hasMoreData()) {
            activity.resultList.getViewTreeObserver().removeOnPreDrawListener(this);
        }
        return true;
    }
}
