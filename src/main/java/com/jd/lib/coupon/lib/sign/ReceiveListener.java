/*
 * Network listener for receiveSignCoupon: a finished response is posted to ReceiveResponseTask
 * through the presenter's activity, while start, progress and error events produce no action.
 */
package com.jd.lib.coupon.lib.sign;

import com.weltetia.jdsdk.network.toolbox.HttpError;
import com.weltetia.jdsdk.network.toolbox.HttpGroup;
import com.weltetia.jdsdk.network.toolbox.HttpResponse;

final class ReceiveListener implements HttpGroup.OnAllListener {
  final SignPresenter presenter;

  ReceiveListener(SignPresenter presenter) {
    this.presenter = presenter;
  }

  @Override
  public void onProgress(int progress, int max) {
  }

  @Override
  public void onEnd(HttpResponse response) {
    // The response is dropped when the activity is null or finishing.
    if (null != presenter.activity
        && (!presenter.activity.isFinishing())) {
      presenter.activity.post(new ReceiveResponseTask(this, response));
    }
  }

  @Override
  public void onError(HttpError error) {
  }

  @Override
  public void onStart() {
  }
}
