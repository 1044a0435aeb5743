/*
 * Network listener for the plain signInCoupon request, which is used when the view is not a
 * LoopSignView. A finished response is posted to SignResponseTask through the activity; start,
 * progress and error events are ignored.
 */
package com.jd.lib.coupon.lib.sign;

import com.weltetia.common.BaseActivity;
import com.weltetia.jdsdk.network.toolbox.HttpError;
import com.weltetia.jdsdk.network.toolbox.HttpGroup;
import com.weltetia.jdsdk.network.toolbox.HttpResponse;

final class SignListener implements HttpGroup.OnAllListener {
  final SignPresenter presenter;
  final BaseActivity activity;

  SignListener(SignPresenter presenter, BaseActivity activity) {
    this.presenter = presenter;
    this.activity = activity;
  }

  @Override
  public void onProgress(int progress, int max) {
  }

  @Override
  public void onEnd(HttpResponse response) {
    // Responses that arrive when the activity is null or finishing are dropped.
    if (null != activity
        && (!activity.isFinishing())) {
      activity.post(new SignResponseTask(this, response));
    }
  }

  @Override
  public void onError(HttpError error) {
  }

  @Override
  public void onStart() {
  }
}
