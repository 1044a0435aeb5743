/*
 * Tab host that wraps attaching to a window and each tab switch in a catch-all. Any Throwable from
 * the base class is swallowed, and it is printed only when Log.D is set.
 */
package com.jd.lib.coupon.lib;

import android.content.Context;
import android.util.AttributeSet;

import com.weltetia.corelib.utils.Log;

public class MyFragmentTabHost extends BaseFragmentTabHost {

	public MyFragmentTabHost(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyFragmentTabHost(Context context) {
		super(context);
	}

	@Override
	protected void onAttachedToWindow() {
		try {
			super.onAttachedToWindow();
		} catch (Throwable throwable) {
			if (Log.D) {
				throwable.printStackTrace();
			}
		}
	}

	@Override
	public void onTabChanged(String tabId) {
		try {
			super.onTabChanged(tabId);
		} catch (Throwable throwable) {
			if (Log.D) {
				throwable.printStackTrace();
			}
		}
	}
}
