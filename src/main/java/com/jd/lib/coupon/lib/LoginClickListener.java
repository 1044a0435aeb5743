package com.jd.lib.coupon.lib;

import android.view.View;

import com.weltetia.common.login.LoginUserHelper;

/**
 * Login-gate click handler.
 * Triggers {@link LoginUserHelper#executeLoginRunnable} and launches the given task on success.
 */
final class LoginClickListener implements View.OnClickListener {

	final CouponCenterActivity activity;
	final Runnable loginAction;

	LoginClickListener(CouponCenterActivity activity, Runnable loginAction) {
		this.activity = activity;
		this.loginAction = loginAction;
	}

	@Override
	public final void onClick(View v) {
		// The helper handles any login step before loginAction runs; this listener makes no login
		// check itself.
		LoginUserHelper.getInstance().executeLoginRunnable(activity, loginAction);
	}
}
