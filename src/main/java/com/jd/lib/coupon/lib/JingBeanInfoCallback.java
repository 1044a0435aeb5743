/*
 * Receives the parsed jingBeanInfo response and turns it into the dialog's bean line. The two
 * strings are shown together, and the line becomes clickable only when the collect-beans entry is
 * present.
 */
package com.jd.lib.coupon.lib;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.jd.framework.json.JDJSONObject;
import com.weltetia.common.BaseActivity;

final class JingBeanInfoCallback implements LoadListener {
    final CouponBottomDialog dialog;
    final TextView beanView;
    final BaseActivity activity;

    JingBeanInfoCallback(CouponBottomDialog dialog, TextView beanView, BaseActivity activity) {
        this.dialog = dialog;
        this.beanView = beanView;
        this.activity = activity;
    }

    @Override
    public final void onLoadResult(Object result) {
        // The result must be a JDJSONObject, which is what the request listener posts.
        JDJSONObject json = (JDJSONObject) result;
        String myBeanInfo = json.optString("myJingBeanInfo");
        String enterReceiveBean = json.optString("enterReceiveBean");
        // Example: a balance text with an empty entry text shows the balance alone and sets no
        // click handler; if both are empty, the line stays hidden.
        if (!TextUtils.isEmpty(myBeanInfo) || !TextUtils.isEmpty(enterReceiveBean)) {
            beanView.setVisibility(View.VISIBLE);
            beanView.setText(String.format("%s%s", myBeanInfo, enterReceiveBean));
            if (!TextUtils.isEmpty(enterReceiveBean)) { // 领京豆入口参数存在，可以点击去领取
                beanView.setOnClickListener(new JingBeanClickListener(this));
            }
        }
    }

    @Override
    public final void onLoadComplete() {
    }
}
