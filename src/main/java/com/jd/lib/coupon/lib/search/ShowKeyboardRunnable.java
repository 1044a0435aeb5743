/*
 * Posted with a delay from onCreate to open the soft keyboard on the search box; the isFinishing
 * check skips this when the activity is already closing.
 */
package com.jd.lib.coupon.lib.search;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

/**
 * 键盘显示
 *
 */
final class ShowKeyboardRunnable implements Runnable {
    final ResultActivity activity;
    ShowKeyboardRunnable(ResultActivity activity){
        this.activity = activity;
    }

    @Override
    public final void run() {
        if (!activity.isFinishing()) {
            InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.showSoftInput(activity.searchInput, 0);
        }
    }
}
