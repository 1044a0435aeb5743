package com.jd.lib.coupon.lib.smarttablayout.pager;

import android.content.Context;

import java.util.ArrayList;

/**
 * Simple list implementation which also stores the context used by the creation of the {@link PagerItem}'s.
 */
public abstract class PagerItems<T extends PagerItem> extends ArrayList<T> {

	private final Context context;

	/**
	 * The context is later returned by getContext() for each fragment the adapter creates.
	 */
	protected PagerItems(Context context) {
		this.context = context;
	}

	public final Context getContext() {
		return context;
	}
}
