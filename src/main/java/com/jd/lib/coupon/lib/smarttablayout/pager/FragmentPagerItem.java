package com.jd.lib.coupon.lib.smarttablayout.pager;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;

/**
 * PagerItem - used to create an Fragment via {@link #createFragment(Context, int)}
 * When {@link #createFragment(Context, int)} is called, the {@link Fragment} gets instantiated from the
 * stored class name and {@link Bundle}; the position is put into the {@link Bundle}.
 */
public class FragmentPagerItem extends PagerItem {
	/**
	 * The position is written into this Bundle by createFragment, so it ends up holding the last
	 * position created.
	 */
	private final String className;
	private final Bundle arguments;

	protected FragmentPagerItem(CharSequence title, String className, Bundle arguments) {
		super(title);
		this.className = className;
		this.arguments = arguments;
	}

	/**
	 * The same Bundle instance is written on every call, so the position key always holds
	 * whichever position was created last.
	 */
	public final Fragment createFragment(Context context, int position) {
		arguments.putInt("FragmentPagerItem:Position", position);

		return Fragment.instantiate(context, className, arguments);
	}
}
