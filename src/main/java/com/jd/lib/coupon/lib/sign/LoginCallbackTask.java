/*
 * SignPresenter.signWithKey hands this Runnable to the login helper when no user is logged in;
 * running it calls onHidden on the presenter's model.
 */
package com.jd.lib.coupon.lib.sign;

final class LoginCallbackTask implements Runnable {
  final SignPresenter presenter;

  LoginCallbackTask(SignPresenter presenter) {
    this.presenter = presenter;
  }

  @Override
  public final void run() {
    presenter.model.onHidden();
  }
}
