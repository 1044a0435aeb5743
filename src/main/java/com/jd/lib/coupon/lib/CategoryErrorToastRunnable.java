/*
 * Runnable that CategoryListListener.onError posts to the activity; it shows the HTTP error's
 * message as a short Toast.
 */
package com.jd.lib.coupon.lib;

import android.widget.Toast;

import com.weltetia.jdsdk.network.toolbox.HttpError;

final class CategoryErrorToastRunnable implements Runnable {
	
	final CategoryListListener listener;
	final HttpError error;

	CategoryErrorToastRunnable(CategoryListListener listener, HttpError error) {
		this.listener = listener;
		this.error = error;
	}

	@Override
	public final void run() {
		String info = error.getMessage();
		// A null message shows nothing, but an empty message still produces a Toast.
		if (info != null) {
			Toast.makeText(listener.activity, info, Toast.LENGTH_SHORT).show();
		}
	}
	
}
