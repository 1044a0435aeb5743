/*
 * Handles the right button of the real-name dialog. It first dismisses the dialog. Then, if the
 * activity is live and the URL is non-empty, it opens the URL through the deep-link helper's
 * "webactivity" route, with the URL stored under the "url" key.
 */
package com.jd.lib.coupon.lib.market;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.weltetia.common.BaseActivity;
import com.weltetia.common.deeplinkhelper.DeepLinkCommonHelper;
import com.weltetia.common.ui.JDDialog;

final class RealNameConfirmClickListener implements View.OnClickListener {
    final JDDialog dialog;
    final BaseActivity activity;
    final String url;

    RealNameConfirmClickListener(JDDialog dialog, BaseActivity activity, String url) {
        this.dialog = dialog;
        this.activity = activity;
        this.url = url;
    }

    @Override
    public void onClick(View v) {
        // The dialog is dismissed before the checks, so it closes even when no page is opened.
        this.dialog.dismiss();
        if (activity != null && !activity.isFinishing() && !TextUtils.isEmpty(this.url)) {
            Bundle mBundle = new Bundle();
            mBundle.putString("url", this.url);
            DeepLinkCommonHelper.startActivityDirect(activity, "webactivity", mBundle);
        }
    }
}
