/*
 * Ties the history panel to input focus: gaining focus shows history when any exists, and losing
 * it hides both the history and the soft keyboard. performSearch clears focus, so each search also
 * takes the hide branch.
 */
package com.jd.lib.coupon.lib.search;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

final class SearchFocusListener implements View.OnFocusChangeListener{
    final ResultActivity activity;
    SearchFocusListener(ResultActivity activity){
            this.activity = activity;
        }
    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        if (!hasFocus) {
            activity.hideHistory();
            InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        } else {
            activity.showHistory();
        }
    }
}
