/*
 * Hosts the coupon centre screen: a title bar, a category tab strip, a ViewPager of coupon list
 * pages, and a popup grid for picking a category. onCreateViews reads the launch arguments, wires
 * views and listeners, then requests the category list. DataCallback posts LoadTabsRunnable, which
 * stores the categories, builds the pager adapter and calls selectPendingCategory. The listener
 * classes read and write this fragment's package-private fields (categories, currentPosition,
 * dragStartPosition, slidePending, filterPopup, the views), so those fields are state shared
 * between the fragment and its listeners. Results from activities started with request codes 99
 * and 100 are passed to the list page currently shown.
 */
package com.jd.lib.coupon.lib;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jd.lib.coupon.R;
import com.jd.lib.coupon.common.CouponConfig;
import com.jd.lib.coupon.lib.smarttablayout.SmartTabLayout;
import com.jd.lib.coupon.lib.smarttablayout.pager.FragmentPagerItemAdapter;
import com.jd.lib.coupon.lib.smarttablayout.pager.FragmentPagerItems;
import com.weltetia.common.unification.statusbar.UnStatusBarTintUtil;
import com.weltetia.common.utils.ImageUtil;
import com.weltetia.corelib.utils.Log;
import com.weltetia.jdsdk.JdSdk;
import com.weltetia.jdsdk.mta.JDMtaUtils;
import com.weltetia.jdsdk.utils.DPIUtil;

import java.util.ArrayList;

public class CouponCenterHost extends LazyLoadFragment implements
        View.OnClickListener, LoaderCallback {


    /**
     * Bound to viewPager by LoadTabsRunnable once the categories arrive; until then it has no
     * tabs.
     */
    SmartTabLayout tabLayout;
    /**
     * Both the page items and the adapter are rebuilt from scratch in LoadTabsRunnable on each
     * load result.
     */
    FragmentPagerItems pagerItems;
    FragmentPagerItemAdapter pagerAdapter;
    ViewPager viewPager;
    View couponListTab;
    View tabIconView;
    View indicatorView;
    TextView titleText;
    private CouponTitleController titleBar;
    private View moreColumnsView;
    /**
     * Built lazily on the first tap of the more-columns button and reused afterwards; null until
     * then.
     */
    PopupWindow filterPopup;
    private CouponFilterAdapter filterAdapter;
    /**
     * 数据源
     */
    ArrayList<CouponCategory> categories;
    /**
     * 当前屏幕中选中的位置
     */
    int currentPosition;
    /**
     * 屏幕中选中的位置变化前的值。
     */
    int dragStartPosition = -1;
    /**
     * TabScrollListener shows this only while the tab strip is scrolled past scrollThreshold.
     */
    View leftDivider;

    /**
     * Defaults to true; LoadTabsRunnable passes it only to the category whose id is 0.
     */
    boolean signNew = true;
    /**
     * Forwarded unchanged into every list page's argument bundle.
     */
    String from = "";
    private String topTab = "";
    private boolean statusBarTint = false;
    private boolean statusBarTransparent = false;
    private String categoryId = "";
    private String fixTab = "";
    /**
     * These two source values are added to page arguments only when non-empty.
     */
    String sourceType = "";
    String sourceValue = "";
    private boolean showShare = false;
    /**
     * Set in onAttach; stays null when the host activity is not a CouponCenterActivity, since the
     * failed cast is caught there.
     */
    CouponCenterActivity couponActivity;
    /**
     * 10dp converted to pixels in onCreateViews; compared with the tab strip's scrollX.
     */
    int scrollThreshold;
    /**
     * Reset on every page selection and set again only when a red-dot page is reached during a
     * drag; reported as the update flag of the slide event.
     */
    boolean slidePending;

    @Override
    public View onCreateViews(LayoutInflater inflater, Bundle savedInstanceState) {
        // Inflated with no parent; the title bar is only built when the root is a ViewGroup.
        View mainView = LayoutInflater.from(thisActivity).inflate(R.layout.main_fragment, null);
        setPageId("Coupons_GetCenter");
        Bundle bundle = getArguments();
        // Missing arguments keep the field defaults, so a launch without extras shows the
        // unfiltered list, with signNew true.
        if (bundle != null) {
            from = bundle.getString("from", "");
            topTab = bundle.getString("toptab", "");
            categoryId = bundle.getString("categoryId", "");
            fixTab = bundle.getString("fixtab", "");
            sourceType = bundle.getString("sourceType", "");
            sourceValue = bundle.getString("sourceValue", "");
            showShare = bundle.getBoolean("isShowShare", false);
            signNew = bundle.getBoolean("isSignNew", true);
            statusBarTransparent = bundle.getBoolean("statusBarTransparentEnable", false);
            statusBarTint = bundle.getBoolean("isStatusBarTintEnable", false);
        }
        if (mainView instanceof ViewGroup) {
            // The title bar is built from couponActivity, which onAttach has set before views are
            // created; it may be null if the cast failed.
            titleBar = new CouponTitleController(couponActivity, ((ViewGroup) mainView), 0);
            if (!TextUtils.isEmpty(CouponConfig.getInstance().signUrl)) {
                titleBar.setTitleBg(CouponConfig.getInstance().signUrl);
            }
            titleBar.showNearbyTitle();
            if (showShare) {
                titleBar.showShareMain();
            }
            // Both flags are required; the status view is then sized to the status bar height, and
            // it turns white with light status bar mode only when the device supports it.
            if (statusBarTint && statusBarTransparent) {
                View view = mainView.findViewById(R.id.statusView);
                ViewGroup.LayoutParams params = view.getLayoutParams();
                params.height = UnStatusBarTintUtil.getStatusBarHeight(thisActivity);
                view.setLayoutParams(params);
                if (UnStatusBarTintUtil.setLightOrDarkEnable(thisActivity)) {
                    view.setBackgroundColor(Color.WHITE);
                    UnStatusBarTintUtil.setStatusBarLightMode(thisActivity);
                }
            }
        }

        tabLayout = (SmartTabLayout) mainView.findViewById(R.id.smart_tab);
        // Tabs are drawn by CouponTabViewCreator rather than the strip's default view.
        tabLayout.setCustomTabView(new CouponTabViewCreator(couponActivity));

        couponListTab = mainView.findViewById(R.id.coupon_list_tab);
        titleText = (TextView) mainView.findViewById(R.id.smart_text);
        tabIconView = mainView.findViewById(R.id.smart_tab_icon_view);
        indicatorView = mainView.findViewById(R.id.smart_indicator);
        viewPager = (ViewPager) mainView.findViewById(R.id.view_pager);
        moreColumnsView = mainView.findViewById(R.id.ll_more_columns);
        ImageView moreColumnsIV = (ImageView) moreColumnsView.findViewById(R.id.button_more_columns);
        if (CouponConfig.getInstance().showSearchBar) {
            moreColumnsIV.setImageResource(R.drawable.coupon_item_icon_filter);
            moreColumnsIV.setPadding(DPIUtil.dip2px(10f), 0, DPIUtil.dip2px(10f), 0);
        } else {
            moreColumnsIV.setImageResource(R.drawable.coupon_item_icon_down);
            moreColumnsIV.setPadding(DPIUtil.dip2px(16f), 0, DPIUtil.dip2px(16f), 0);
        }
        titleText.setOnClickListener(this);
        moreColumnsView.setOnClickListener(this);
        tabLayout.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // All three listeners receive this fragment and write its shared fields, so
        // currentPosition and dragStartPosition are kept by PageChangeListener, not here.
        tabLayout.setOnTabClickListener(new TabClickListener(this));
        tabLayout.setOnScrollChangeListener(new TabScrollListener(this));
        viewPager.addOnPageChangeListener(new PageChangeListener(this));
        leftDivider = mainView.findViewById(R.id.left_divider);
        // Threshold used by TabScrollListener for the left divider.
        scrollThreshold = DPIUtil.dip2px(10f);

        // The load is asynchronous; the views above must already be assigned, because
        // LoadTabsRunnable writes into titleText, viewPager, tabIconView, tabLayout and
        // couponListTab.
        CouponApi.getCouponSortList(thisActivity, topTab, categoryId, fixTab, new DataCallback(this));

        String pageTitle = CouponConfig.getInstance().pageTitle;
        if (!TextUtils.isEmpty(pageTitle) && titleBar != null) {
            titleBar.setTitleImage(pageTitle);
            // Cleared after use so the configured title image is applied to one page only.
            CouponConfig.getInstance().pageTitle = "";
        }
        return mainView;
    }

    @Override
    public void onClick(View view) {
        // Temporarily disables the tapped view to absorb repeated taps.
        CouponApi.disableViewTemporarily(view, thisActivity);
        int id = view.getId();
        CouponCategory category = null;
        if (id == R.id.ll_more_columns) {
            if (categories != null && categories.size() > 0) {
                // A popup already on screen is dismissed first and then shown again below.
                if (filterPopup != null && filterPopup.isShowing()) {
                    filterPopup.dismiss();
                }
                // The popup and its adapter are created once, so the grid keeps the category list
                // that existed at the first open.
                if (filterPopup == null) {
                    View popContainer = ImageUtil.inflate(thisActivity,
                            R.layout.coupon_filter_category_layout, null);
                    View filterUp = popContainer.findViewById(R.id.filter_up);
                    View filterSearchBar = popContainer.findViewById(R.id.filter_search_bar);
                    if (CouponConfig.getInstance().showSearchBar) {
                        filterSearchBar.setVisibility(View.VISIBLE);
                        View searchTipsView = filterSearchBar.findViewById(R.id.search_tips_layout);
                        searchTipsView.setOnClickListener(new SearchClickListener(this));
                        TextView searchTipsTV = (TextView) searchTipsView.findViewById(R.id.search_tips_tv);
                        searchTipsTV.setHint(CouponConfig.getInstance().searchHint);
                        filterUp.setVisibility(View.GONE);
                    } else {
                        filterSearchBar.setVisibility(View.GONE);
                        filterUp.setVisibility(View.VISIBLE);
                    }
                    TextView countTV = (TextView) popContainer.findViewById(R.id.filter_count_tv);
                    // Text reads "all N categories", e.g. 12 categories gives "全部12个分类".
                    countTV.setText("全部" + categories.size() + "个分类");
                    // This view in the popup shares the opener's id and closes the popup.
                    View dismiss = popContainer.findViewById(R.id.ll_more_columns);
                    dismiss.setOnClickListener(new DismissClickListener(this));
                    // On API 24+ the height is narrowed to the space from the
                    // title bottom to the bottom of the visible window frame. For example, a frame
                    // bottom of 1920 and a title bottom of 300 give 1620. A non-positive
                    // measurement keeps MATCH_PARENT.
                    int height = ViewGroup.LayoutParams.MATCH_PARENT;
                    if (Build.VERSION.SDK_INT >= 24) {
                        if (titleBar != null && titleBar.getCouponListTitle() != null) {
                            View contentView = titleBar.getCouponListTitle().getRootView();
                            if (contentView != null) {
                                Rect location = new Rect();
                                contentView.getWindowVisibleDisplayFrame(location);
                                int[] xy = new int[2];
                                titleBar.getCouponListTitle().getLocationInWindow(xy);
                                int y = xy[1] + titleBar.getCouponListTitle().getHeight();
                                // Both checks keep a zero or negative y or remaining height from
                                // replacing MATCH_PARENT.
                                if (y > 0 && location.bottom - y > 0) {
                                    height = location.bottom - y;
                                }
                            }
                        }
                    }
                    filterPopup = new PopupWindow(popContainer, ViewGroup.LayoutParams.MATCH_PARENT, height);
                    // The popup is focusable and closes on outside touches; its container view
                    // also closes it via DismissClickListener2.
                    filterPopup.setFocusable(true);
                    filterPopup.update();
                    filterPopup.setOutsideTouchable(true);
                    filterPopup.setAnimationStyle(com.weltetia.common.R.style.popwin_anim_alpha_style);
                    filterAdapter = new CouponFilterAdapter(thisActivity);
                    filterAdapter.setOnFilterSelectedListener(new FilterPickListener(this));
                    GridView grid = (GridView) popContainer.findViewById(R.id.coupon_filter_grid);
                    grid.setAdapter(filterAdapter);
                    // A nearly transparent background drawable is set instead of none.
                    ColorDrawable backDraw = new ColorDrawable(0x01000000);
                    filterPopup.setBackgroundDrawable(backDraw);
                    popContainer.setOnClickListener(new DismissClickListener2(this));
                    filterAdapter.setCategories(categories);
                }

                // Highlights the page the pager shows now, so the grid matches even after swipes
                // made while it was closed.
                if (viewPager != null) {
                    int position = viewPager.getCurrentItem();
                    filterAdapter.selectCategory(position);
                }

                filterAdapter.notifyDataSetChanged();
                if (titleBar != null && titleBar.getCouponListTitle() != null) {
                    try {
                        // Below API 24 it is shown as a drop-down 1dp under the title; from 24 on
                        // it is placed at a computed window y instead.
                        if (Build.VERSION.SDK_INT < 24) {
                            filterPopup.showAsDropDown(titleBar.getCouponListTitle(), 0, DPIUtil.dip2px(1f));
                        } else {
                            // 解决 android 7.0 上 PopuWindow
                            // 适配问题（showAsDropDown内部做了判断版本号,需要重写showAsDropDown方法或者使用showAtLocation）
                            int[] wz = new int[2];
                            titleBar.getCouponListTitle().getLocationInWindow(wz);
                            int y = wz[1] + titleBar.getCouponListTitle().getHeight() + DPIUtil.dip2px(1f);
                            filterPopup.showAtLocation(titleBar.getCouponListTitle(), Gravity.NO_GRAVITY, 0, y);
                        }
                    } catch (Exception e) {
                        if (Log.D)
                            e.printStackTrace();
                    }
                }
            }
            // The click event is logged even when no categories have loaded and nothing was shown.
            if (CouponConfig.getInstance().showSearchBar) {
                JDMtaUtils.onClickWithPageId(JdSdk.getInstance().getApplicationContext(), "CouponCenter_Search", "CouponCenterActivity", "", "", "Coupons_GetCenter");
            } else {
                JDMtaUtils.onClickWithPageId(thisActivity, "CouponCenter_ClassifyFilter", CouponCenterActivity.class.getSimpleName(), "Coupons_GetCenter");
            }
        } else if (id == R.id.smart_text) {
            if (categories != null && categories.size() > 0) {
                category = categories.get(0);
            }
            // The red-dot state is read before the page switch, because selecting the page makes
            // PageChangeListener clear the dot.
            boolean hasUpdate = (category != null && category.redPointVisible);
            if (viewPager != null) {
                viewPager.setCurrentItem(0);
            }
            if (category != null) {
                // The event ends in a fixed "_0", the position of the first category.
                JDMtaUtils.onClickWithPageId(thisActivity, "CouponCenter_ClassifyTab", CouponCenterActivity.class.getSimpleName(), category.categoryName + "_" + (TextUtils.isEmpty(category.nameImg) ? 0 : 1) + "_" + (hasUpdate ? 1 : 0) + "_" + category.ynFixFlag + "_0", category.biInfoOrder + "", "Coupons_GetCenter");
            }
        }
    }

    @Override
    public final void onLoadFinished() {

    }


    /**
     * Advances one page with animation and wraps past the last page to 0; with 5 pages, current 4
     * gives next 5, which exceeds 4, so page 0 is shown. The event reports the position before the
     * move, or 0 when there is no pager.
     */
    public final void showNextTab(CouponCategory category) {
        int position = 0;
        if (viewPager != null) {
            position = viewPager.getCurrentItem();
            int next = position + 1;
            if (next > viewPager.getAdapter().getCount() - 1) {
                next = 0;
            }
            viewPager.setCurrentItem(next, true);
        }
        if (category != null) {
            JDMtaUtils.onClickWithPageId(JdSdk.getInstance().getApplicationContext(), "CouponCenter_ClassifyTabUp", "CouponCenterActivity", category.categoryName + "_" + (TextUtils.isEmpty(category.nameImg) ? 0 : 1) + "_" + (category.redPointVisible ? 1 : 0) + "_" + position, category.biInfoOrder + "", "Coupons_GetCenter");
        }
    }

    @Override
    public final void onAdapterReady() {
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // A host that is not a CouponCenterActivity throws ClassCastException here; it is
            // caught and couponActivity stays null.
            couponActivity = (CouponCenterActivity) activity;
        } catch (Throwable t) {
            if (Log.D) {
                t.printStackTrace();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Applies a category requested while the fragment was paused, once categories exist.
        selectPendingCategory();
    }

    /**
     * Switches to the category requested by the activity; returns false only when a tab other than the first was selected.
     */
    final boolean selectPendingCategory() {
        // The activity's categoryIndex holds a category id, not a list index; -1 means nothing is
        // pending, and it is reset after every attempt, so a request is applied at most once even
        // when no category matches. For example, with ids [0, 12, 30] and categoryIndex 30, page 2
        // is selected without animation and false is returned. If the pager is already on that
        // page, nothing changes and true is returned.
        if (couponActivity != null && categories != null && !categories.isEmpty()) {
            if (couponActivity.categoryIndex != -1) {
                boolean firstTabSelected = true;
                for (int i = 0; i < categories.size(); i++) {
                    CouponCategory category = categories.get(i);
                    if (category != null && category.categoryId == couponActivity.categoryIndex) {
                        // The adapter count check stops a jump before the pages exist.
                        if (viewPager != null && viewPager.getCurrentItem() != i && viewPager.getAdapter() != null && viewPager.getAdapter().getCount() > i) {
                            viewPager.setCurrentItem(i, false);
                            if (i != 0) {
                                firstTabSelected = false;
                            }
                        }
                        break;
                    }
                }
                couponActivity.categoryIndex = -1;
                return firstTabSelected;
            }
            return true;
        }
        return true;
    }

    @Override
    public final void onUnload() {
        // Forwards unload to the visible list page only when the current item is within the
        // adapter's range.
        if (pagerAdapter != null && viewPager != null && pagerAdapter.getCount() > viewPager.getCurrentItem()) {
            CouponListFragment fragment = currentPageFragment();
            if (fragment != null) {
                fragment.onUnload();
            }
        }
    }

    private CouponListFragment currentPageFragment() {
        // Finds the page by its "android:switcher:<pager id>:<position>" tag; returns null when no
        // fragment has that tag or it is not a CouponListFragment. viewPager must be non-null
        // here.
        Fragment fragment = getChildFragmentManager().findFragmentByTag(
                "android:switcher:" + R.id.view_pager + ":"
                        + viewPager.getCurrentItem());
        if (fragment != null && fragment instanceof CouponListFragment) {
            return (CouponListFragment) fragment;
        }
        return null;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 99 returns ids of batches received successfully; the current page marks them as
        // received.
        if (requestCode == 99) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                ArrayList<String> batchIds = data.getStringArrayListExtra("com.jd.lib.coupon.SuccessBatchIds");
                if (batchIds != null && batchIds.size() > 0) {
                    CouponListFragment fragment = currentPageFragment();
                    if (fragment != null) {
                        fragment.markReceived(batchIds);
                    }
                }
            }
        } else if (requestCode == 100) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                // -1 means the count extra is absent; the page is updated when a count is present
                // or a gift was received.
                int newCount = data.getIntExtra("exc_count", -1);
                boolean addGift = data.getBooleanExtra("exc_receive_gift", false);
                if (newCount != -1 || addGift) {
                    CouponListFragment fragment = currentPageFragment();
                    if (fragment != null) {
                        fragment.updateWelfareCount(newCount, addGift);
                    }
                }
            }
        }
    }

    public final CouponCategory getSelectedCategory() {
        // Bounds-checked, so it returns null before categories load or if currentPosition is out
        // of range.
        if (categories != null && currentPosition >= 0 && currentPosition < categories.size()) {
            return categories.get(currentPosition);
        }
        return null;
    }
}
