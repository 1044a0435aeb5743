/*
 * Response listener for the share-channel request. It ignores readiness and errors, and when the
 * activity is still alive it passes the response to a ShareInfoParser through activity.post.
 */
package com.jd.lib.coupon.common;

import com.weltetia.common.BaseActivity;
import com.weltetia.jdsdk.network.toolbox.HttpError;
import com.weltetia.jdsdk.network.toolbox.HttpGroup;
import com.weltetia.jdsdk.network.toolbox.HttpResponse;

final class ShareChannelListener implements HttpGroup.OnCommonListener {
    final BaseActivity activity;

    ShareChannelListener(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onReady(HttpGroup.HttpSettingParams params) {
    }

    @Override
    public final void onError(HttpError e) {

    }

    @Override
    public final void onEnd(final HttpResponse response) {
        // A null or finishing activity drops the response, so the config keeps its earlier values.
        if (activity != null && !activity.isFinishing()) {
            activity.post(new ShareInfoParser(this, response));
        }
    }
}
