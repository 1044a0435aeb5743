/*
 * Tab host that shows one fragment per tab in a separate content container and swaps them with
 * fragment transactions when the tab changes. setup must run first, then addTab for each tab;
 * every tab gets an empty view from EmptyTabFactory, while TabInfo keeps its tag, fragment class,
 * arguments and live fragment. The host listens to its own tab changes, runs doTabChanged to
 * detach the previous fragment and add or reattach the new one, then forwards the change to an
 * outside listener. Fragment work happens only while attached to a window; onAttachedToWindow
 * reconnects restored fragments and makes the first switch.
 */
package com.jd.lib.coupon.lib;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TabHost;

import java.util.ArrayList;

/**
 * 底部Tab容器：每个Tab对应一个Fragment，切换Tab时在内容区替换显示的Fragment
 */
public class BaseFragmentTabHost extends TabHost implements TabHost.OnTabChangeListener {

	/**
	 * One entry per added tab, in add order; lookups by tag stop at the first match, so a
	 * duplicate tag can never become current.
	 */
	private final ArrayList<TabInfo> tabs = new ArrayList<>();
	private Context context;
	private FragmentManager fragmentManager;
	private int containerId;
	private OnTabChangeListener onTabChangeListener;
	/**
	 * Tab whose fragment is currently attached; null before the first switch and after
	 * clearAllTabs, and compared by identity in doTabChanged.
	 */
	private TabInfo lastTab;
	/**
	 * True between onAttachedToWindow and onDetachedFromWindow; while false, a tab change only
	 * moves the TabHost selection and the fragment switch waits for the next attach.
	 */
	private boolean attached;

	public BaseFragmentTabHost(Context context) {
		super(context, null);
		// Registered on super directly, because the override below only stores the outside
		// listener.
		super.setOnTabChangedListener(this);
	}

	public BaseFragmentTabHost(Context context, AttributeSet attrs) {
		super(context, attrs);
		super.setOnTabChangedListener(this);
	}

	/**
	 * 初始化：Fragment放入containerId指定的内容区
	 */
	public void setup(Context context, FragmentManager manager, int containerId) {
		// Must come before addTab: addTab builds the empty content view from context, and the
		// switch needs fragmentManager and containerId.
		super.setup();
		this.context = context;
		this.fragmentManager = manager;
		this.containerId = containerId;
		// The tab host needs an id of its own for its state to be saved.
		if (getId() == View.NO_ID) {
			setId(android.R.id.tabhost);
		}
	}

	@Override
	public void setOnTabChangedListener(OnTabChangeListener listener) {
		// The host keeps itself as the TabHost listener and forwards every change.
		onTabChangeListener = listener;
	}

	/**
	 * 添加Tab；clss为null时该Tab不显示Fragment
	 */
	public void addTab(TabSpec tabSpec, Class<?> clss, Bundle args) {
		tabSpec.setContent(new EmptyTabFactory(context));
		String tag = tabSpec.getTag();
		TabInfo info = new TabInfo(tag, clss, args);
		if (attached) {
			// A fragment left from a previous state is detached; the tab change attaches it again.
			info.fragment = fragmentManager.findFragmentByTag(tag);
			if (info.fragment != null && !info.fragment.isDetached()) {
				FragmentTransaction ft = fragmentManager.beginTransaction();
				ft.detach(info.fragment);
				ft.commit();
			}
		}
		tabs.add(info);
		// Adding the first spec makes the TabHost select it and report a change, so the TabInfo is
		// put into tabs beforehand for doTabChanged to find it.
		addTab(tabSpec);
	}

	@Override
	public void clearAllTabs() {
		super.clearAllTabs();
		tabs.clear();
		lastTab = null;
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		String currentTag = getCurrentTabTag();
		FragmentTransaction ft = null;
		// Fragments restored by the manager are picked up again; only the current one stays
		// attached.
		for (int i = 0; i < tabs.size(); i++) {
			TabInfo tab = tabs.get(i);
			tab.fragment = fragmentManager.findFragmentByTag(tab.tag);
			if (tab.fragment != null && !tab.fragment.isDetached()) {
				if (tab.tag.equals(currentTag)) {
					lastTab = tab;
				} else {
					if (ft == null) {
						ft = fragmentManager.beginTransaction();
					}
					ft.detach(tab.fragment);
				}
			}
		}
		// Set before the switch so that later tab changes commit their own transactions.
		attached = true;
		// Reuses the transaction from the loop, so the detaches and the switch to the current tab
		// commit together.
		ft = doTabChanged(currentTag, ft);
		if (ft != null) {
			ft.commit();
			// Runs the commit at once, so the current fragment exists before attach returns.
			fragmentManager.executePendingTransactions();
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		attached = false;
	}

	@Override
	protected Parcelable onSaveInstanceState() {
		SavedState state = new SavedState(super.onSaveInstanceState());
		state.curTab = getCurrentTabTag();
		return state;
	}

	@Override
	protected void onRestoreInstanceState(Parcelable state) {
		if (!(state instanceof SavedState)) {
			super.onRestoreInstanceState(state);
			return;
		}
		SavedState savedState = (SavedState) state;
		super.onRestoreInstanceState(savedState.getSuperState());
		// Goes through onTabChanged; if not yet attached, only the selection moves and
		// onAttachedToWindow does the fragment switch.
		setCurrentTabByTag(savedState.curTab);
	}

	@Override
	public void onTabChanged(String tabId) {
		if (attached) {
			FragmentTransaction ft = doTabChanged(tabId, null);
			if (ft != null) {
				ft.commit();
			}
		}
		if (onTabChangeListener != null) {
			onTabChangeListener.onTabChanged(tabId);
		}
	}

	/**
	 * Detaches the fragment of the last tab and adds or attaches the one of tabId. Returns the
	 * transaction, or null when nothing changes.
	 */
	private FragmentTransaction doTabChanged(String tabId, FragmentTransaction ft) {
		TabInfo newTab = null;
		for (int i = 0; i < tabs.size(); i++) {
			if (tabs.get(i).tag.equals(tabId)) {
				newTab = tabs.get(i);
				break;
			}
		}
		// Reselecting the tab already shown returns ft unchanged, possibly null, so no transaction
		// is begun.
		if (lastTab != newTab) {
			if (ft == null) {
				ft = fragmentManager.beginTransaction();
			}
			if (lastTab != null && lastTab.fragment != null) {
				ft.detach(lastTab.fragment);
			}
			if (newTab != null) {
				if (newTab.fragment == null) {
					// A tab added with a null class gets no fragment; it still becomes lastTab,
					// leaving the container empty.
					if (newTab.clss != null) {
						// Created only on first selection; the tag lets findFragmentByTag find it
						// again after a restore.
						newTab.fragment = Fragment.instantiate(context, newTab.clss.getName(), newTab.args);
						ft.add(containerId, newTab.fragment, newTab.tag);
					}
				} else {
					ft.attach(newTab.fragment);
				}
			}
			lastTab = newTab;
		}
		return ft;
	}

	static final class TabInfo {
		final String tag;
		final Class<?> clss;
		final Bundle args;
		Fragment fragment;

		TabInfo(String tag, Class<?> clss, Bundle args) {
			this.tag = tag;
			this.clss = clss;
			this.args = args;
		}
	}

	/**
	 * TabHost要求每个Tab有内容视图，Fragment另放在内容区，这里给一个空视图
	 */
	static final class EmptyTabFactory implements TabContentFactory {
		private final Context context;

		EmptyTabFactory(Context context) {
			this.context = context;
		}

		@Override
		public View createTabContent(String tag) {
			View view = new View(context);
			view.setMinimumWidth(0);
			view.setMinimumHeight(0);
			return view;
		}
	}

	/**
	 * 保存当前选中的Tab
	 */
	static class SavedState extends BaseSavedState {
		/**
		 * Android finds the creator through this static field when it unparcels the saved state.
		 */
		public static final Parcelable.Creator CREATOR = new SavedStateCreator();

		String curTab;

		SavedState(Parcelable superState) {
			super(superState);
		}

		SavedState(Parcel in) {
			super(in);
			curTab = in.readString();
		}

		@Override
		public void writeToParcel(Parcel out, int flags) {
			super.writeToParcel(out, flags);
			// Read back in the same order, after the super state, by the Parcel constructor.
			out.writeString(curTab);
		}
	}
}
