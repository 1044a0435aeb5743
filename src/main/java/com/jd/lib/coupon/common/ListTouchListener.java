/*
 * Tracks whether the user is touching the list, so that NextPageLoader can hold back adapter
 * refreshes until the finger lifts.
 */
package com.jd.lib.coupon.common;

import android.view.MotionEvent;
import android.view.View;

final class ListTouchListener implements View.OnTouchListener {
    /**
     * 监听touch以检测是否用户正在触屏以决定是否应该立即更新列表
     * 因为一旦有数据到达后立即更新列表将导致用户当前触摸的选项被替换，往往使得用户产生疑惑
     */
    final NextPageLoader loader;
    final NextPageLoader.AutoLoadScrollListener scrollListener;

    ListTouchListener(NextPageLoader loader, NextPageLoader.AutoLoadScrollListener scrollListener) {
        this.loader = loader;
        this.scrollListener = scrollListener;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        if (this.loader.touchListener != null) {
            this.loader.touchListener.onTouch(v, event);
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                this.loader.touching = true;
                break;
            // A release with no fling in progress counts as the list settling. onIdle clears
            // touching, runs any deferred notify and checks for the end; during a fling the scroll
            // listener's idle state does this instead.
            case MotionEvent.ACTION_UP:
                if (!this.loader.scrolling) {
                    scrollListener.onIdle();
                }
            default:
                break;
        }
        // Returning false leaves the event to the view's own scrolling and click handling.
        return false;
    }
}
