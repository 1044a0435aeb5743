/*
 * Backs a ViewPager with a FragmentPagerItems list: page count and titles come from the list, and
 * each page fragment is built by its FragmentPagerItem with the list's Context. Fragments returned
 * by instantiateItem are tracked per position until destroyItem drops them.
 */
package com.jd.lib.coupon.lib.smarttablayout.pager;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.util.SparseArrayCompat;
import android.view.ViewGroup;

import java.lang.ref.WeakReference;

/**
 * Simple PagerAdapter which uses the {@link FragmentPagerItem} for creating the fragments.
 */
public final class FragmentPagerItemAdapter extends FragmentPagerAdapter {
	private final FragmentPagerItems items;
	/**
	 * Weak references, so an entry never keeps a released fragment alive.
	 */
	private final SparseArrayCompat<WeakReference<Fragment>> fragmentCache;

	public FragmentPagerItemAdapter(FragmentManager fragmentManager, FragmentPagerItems pagerItems) {
		super(fragmentManager);
		this.items = pagerItems;
		fragmentCache = new SparseArrayCompat<>(pagerItems.size());
	}

	public final int getCount() {
		return items.size();
	}

	/**
	 * FragmentPagerAdapter calls this only when the FragmentManager has no fragment for the
	 * position yet.
	 */
	public final Fragment getItem(int position) {
		return getPagerItem(position).createFragment(items.getContext(), position);
	}

	@Override
	public final Object instantiateItem(ViewGroup container, int position) {
		// This may be an existing fragment that was reattached or a new one from getItem; either
		// one is cached.
		Object suchObj = super.instantiateItem(container, position);
		if (suchObj instanceof Fragment) {
			fragmentCache.put(position, new WeakReference<>((Fragment) suchObj));
		}
		return suchObj;
	}

	@Override
	public final void destroyItem(ViewGroup container, int position, Object object) {
		// remove the fragment from the cache when its not needed anymore
		fragmentCache.remove(position);
		super.destroyItem(container, position, object);
	}

	public final CharSequence getPageTitle(int position) {
		return getPagerItem(position).getTitle();
	}

	public final float getPageWidth(int position) {
		return super.getPageWidth(position);
	}

	public final FragmentPagerItem getPagerItem(int position) {
		return items.get(position);
	}
}
