/*
 * Keeps the clear button's visibility in step with the input, showing it while there is text and
 * hiding it when the box is empty. Only onTextChanged acts, so setText calls from searches and
 * history taps also update the button.
 */
package com.jd.lib.coupon.lib.search;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

final class SearchTextWatcher implements TextWatcher{
    final ResultActivity activity;
    SearchTextWatcher(ResultActivity activity){
        this.activity = activity;
    }
    @Override
    public final void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        // 根据输入框的字符串有无，决定删除按钮的显示或隐藏
        if (TextUtils.isEmpty(charSequence)) {
            activity.clearButton.setVisibility(View.GONE);
        } else {
            activity.clearButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public final void afterTextChanged(Editable editable) {

    }
}
