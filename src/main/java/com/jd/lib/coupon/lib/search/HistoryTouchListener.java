/*
 * Touch handler on the search history list that hides the soft keyboard as soon as the user drags.
 * Returning false leaves the event unconsumed, so the list still scrolls and its items still get
 * clicks.
 */
package com.jd.lib.coupon.lib.search;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * 搜索历史的触屏操作处理
 *
 */
final class HistoryTouchListener implements View.OnTouchListener{
    final ResultActivity activity;
    HistoryTouchListener(ResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        // Only a drag hides the keyboard; taps and other actions pass through untouched.
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_MOVE: {
                InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
                break;
            }
        }
        return false;
    }
}
