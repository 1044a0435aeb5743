/*
 * List of FragmentPagerItem entries; FragmentPagerItemAdapter creates page fragments with its
 * Context.
 */
package com.jd.lib.coupon.lib.smarttablayout.pager;

import android.content.Context;

/**
 * List for {@link FragmentPagerItem}
 */
public final class FragmentPagerItems extends PagerItems<FragmentPagerItem> {

	public FragmentPagerItems(Context context) {
		super(context);
	}
}
