/*
 * Re-enables the view that CouponApi.disableViewTemporarily turned off. Exceptions from setEnabled
 * are caught and printed only when Log.D is set.
 */
package com.jd.lib.coupon.lib;

import android.view.View;

import com.weltetia.corelib.utils.Log;

final class EnableViewRunnable implements Runnable {
	
	final View view;

	EnableViewRunnable(View view) {
		this.view = view;
	}

	@Override
	public final void run() {
		try {
			view.setEnabled(true);
		} catch (Exception e) {
			if (Log.D) {
				e.printStackTrace();
			}
		}
	}
	
}
