/*
 * SignPresenter.startLoopSign hands this Runnable to the login helper; when run, it shows the
 * pending loop sign state, but only if the presenter's view is a LoopSignView.
 */
package com.jd.lib.coupon.lib.sign;

import com.jd.lib.coupon.lib.model.LoopSign;

final class LoopSignTask implements Runnable {
  final SignPresenter presenter;
  final LoopSign sign;

  LoopSignTask(SignPresenter presenter, LoopSign sign) {
    this.presenter = presenter;
    this.sign = sign;
  }

  @Override
  public final void run() {
    if (presenter.callback instanceof LoopSignView) {
      presenter.callback.showLoopSignPending(sign);
    }
  }
}
