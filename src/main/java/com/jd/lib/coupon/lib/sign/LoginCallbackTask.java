package com.jd.lib.coupon.lib.sign;

/**
 * Run through executeLoginRunnable by signWithKey when the user was logged out.
 */
final class LoginCallbackTask implements Runnable {
  final SignPresenter presenter;
  final String receiveKey;

  LoginCallbackTask(SignPresenter presenter, String receiveKey) {
    this.presenter = presenter;
    this.receiveKey = receiveKey;
  }

  @Override
  public final void run() {
    // Reports the list, then sends the sign the user asked for, now logged in.
    presenter.model.onHidden();
    presenter.signWithKey(receiveKey);
  }
}
