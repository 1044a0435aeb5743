/*
 * Network listener for the loop-style sign request. A finished response goes to
 * LoopReceiveResponseTask and an error goes to ReceiveFailureTask, both through activity.post;
 * start and progress events are ignored.
 */
package com.jd.lib.coupon.lib.sign;

import com.weltetia.common.BaseActivity;
import com.weltetia.jdsdk.network.toolbox.HttpError;
import com.weltetia.jdsdk.network.toolbox.HttpGroup;
import com.weltetia.jdsdk.network.toolbox.HttpResponse;

final class LoopReceiveListener implements HttpGroup.OnAllListener {
  final SignPresenter presenter;
  final BaseActivity activity;

  LoopReceiveListener(SignPresenter presenter, BaseActivity activity) {
    this.presenter = presenter;
    this.activity = activity;
  }

  @Override
  public void onProgress(int progress, int max) {
  }

  @Override
  public void onEnd(HttpResponse response) {
    // A response that arrives when the activity is null or finishing is dropped, so no task
    // touches a closing screen.
    if (null != activity
        && (!activity.isFinishing())) {
      activity.post(new LoopReceiveResponseTask(this, response));
    }
  }

  @Override
  public void onError(HttpError error) {
    activity.post(new ReceiveFailureTask(this));
  }

  @Override
  public void onStart() {

  }
}
