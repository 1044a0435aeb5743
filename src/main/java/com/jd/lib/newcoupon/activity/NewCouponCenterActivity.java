/*
 * Hosts the coupon center screen: a tab host whose bottom tabs come from a list of bottom
 * navigations, each identified by an integer tab type. onCreate reads intent extras into the
 * category, batch and source fields, wires the views and calls refreshData, which issues a config
 * request and a coupon request; the static showTabs then rebuilds every tab and selects the one
 * whose type equals initialTab. The tab type string serves as tab spec tag, indicatorViews key and
 * fragment lookup tag. After showTabs the bottomNavigations list is ordered like the tab
 * positions, and onKeyDown, onNewIntent, getNavigationAt and TabClickListener index it by
 * position. Fragments are reached through weak references that are filled by tag lookup the first
 * time a visible fragment is found.
 */
package com.jd.lib.newcoupon.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TabWidget;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jd.lib.coupon.R;
import com.jd.lib.coupon.lib.AnimationTracker;
import com.jd.lib.coupon.lib.CouponCenterActivity;
import com.jd.lib.coupon.lib.LoopSignGuideCallback;
import com.jd.lib.coupon.lib.MyFragmentTabHost;
import com.jd.lib.coupon.lib.H5TabFragment;
import com.jd.lib.coupon.lib.market.CouponMarketFragment;
import com.jd.lib.coupon.lib.model.XviewInfo;
import com.jd.lib.newcoupon.couponcenter.CouponCenterFragment;
import com.jd.lib.newcoupon.couponcenter.CouponNearbyFragment;
import com.jd.lib.newcoupon.entity.CategoryInfo;
import com.jd.lib.newcoupon.layout.PullToRefreshCoordinatorLayout;
import com.jd.lib.newcoupon.model.BottomNavigation;
import com.jd.lib.newcoupon.utile.BottomNavIconLoader;
import com.jd.lib.newcoupon.utile.CouponRequests;
import com.jd.lib.newcoupon.utile.FloatPromotionController;
import com.weltetia.common.BaseActivity;
import com.weltetia.common.jdreactFramework.activities.JDReactRootView;
import com.weltetia.common.login.LoginUserHelper;
import com.weltetia.common.utils.CommonBase;
import com.weltetia.corelib.utils.Log;
import com.weltetia.jdsdk.JdSdk;
import com.weltetia.jdsdk.mta.JDMtaUtils;
import com.weltetia.jdsdk.utils.SharedPreferencesUtil;
import com.weltetia.sdk.oklog.OKLog;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NewCouponCenterActivity extends BaseActivity implements LoopSignGuideCallback {

    /**
     * Intent extra key that parseInitialTab reads for the tab type to open first.
     */
    private static final String REQUEST_TAB = "tab";
    public List<CategoryInfo> categoryList;
    public CouponCenterActivity.BatchInfo batchInfo = null;
    /**
     * -1 means no category was requested; parseCategoryId turns -1 into 0 when a batch is present.
     */
    public int categoryIndex = -1;
    /**
     * Copy of categoryIndex, taken at the end of parseCategoryId.
     */
    public int selectedCategory = -1;
    /**
     * Assigned only when the categoryId string extra has no underscore or is empty; an underscored
     * value such as "12_34" leaves the previous value in place.
     */
    public int categoryId = -1;
    public String categoryIdText = "";
    public String fixTab = "";
    public String topTab = "";
    public String sourceType = "";
    public String sourceValue = "";
    String pageFrom;
    /**
     * Navigation entries from the config; showTabs replaces the list with only the entries that
     * received a tab, or with the two defaults, so index i is tab position i.
     */
    ArrayList<BottomNavigation> bottomNavigations;
    public CouponCenterActivity.CenterInfo couponCenterInfo = null;
    MyFragmentTabHost tabHost;
    TabWidget tabWidget;
    LinearLayout networkErrorLayout;
    /**
     * Weak caches of tab fragments, found under tag "1" for the market fragment, "0" for the main
     * fragment and "5" for the nearby fragment.
     */
    WeakReference<CouponMarketFragment> marketFragmentRef = null;
    WeakReference<CouponCenterFragment> mainFragmentRef = null;
    WeakReference<H5TabFragment> groupFragmentRef = null;
    WeakReference<CouponNearbyFragment> reactFragmentRef = null;
    View couponGuide;
    View groupGuide;
    SimpleDraweeView navigationBg;
    View navigationBgShadow;
    /**
     * Maps a tab type string to the icon view inside that tab's indicator; onDestroy walks it to
     * reset each icon background.
     */
    HashMap<String, View> indicatorViews = new HashMap<>();
    /**
     * Both are cleared at the start of refreshData, before the config and coupon requests are
     * issued.
     */
    boolean tabsLoaded = false;
    boolean itemsLoaded = false;
    /**
     * Holds a tab type, not a position; showTabs maps it to a position through selectTabByType.
     */
    int initialTab = 0;
    FloatPromotionController xviewManager;
    /**
     * Set to the tab host in onCreate; floating promotion views and the loop-sign guide are
     * attached to it.
     */
    ViewGroup rootContainer;
    String lbsChannel = "";
    String nearbyCouponId = "";
    String nearbyCouponType = "";
    String nearbyStoreId = "";
    private BottomNavIconLoader navigationLoader = new BottomNavIconLoader();
    private String defaultText = "";
    private View redPointView = null;
    private FragmentManager fragmentManager;
    private String extraData = "";

    /**
     * A new FloatPromotionController is built on every call and released before showing; an empty
     * xviewUrl only releases, so no floating view is shown.
     */
    static void showXview(NewCouponCenterActivity activity, XviewInfo info) {
        activity.xviewManager = new FloatPromotionController(activity, activity.rootContainer);
        if (!TextUtils.isEmpty(info.xviewUrl)) {
            activity.xviewManager.release();
            activity.xviewManager.show(info);
        } else {
            activity.xviewManager.release();
        }
    }

    /**
     * Rebuilds the bottom bar on every load, ends the pull refresh if one is running and hides the
     * error layout first.
     */
    static void showTabs(NewCouponCenterActivity activity, PullToRefreshCoordinatorLayout pullView) {
        if (pullView != null) {
            pullView.onRefreshComplete();
        }
        activity.setErrorLayoutVisibility(View.GONE);
        // The flag is written before the guide appears, so the guide shows on the first successful
        // load only; HideCouponGuideRunnable is posted with a 5000 ms delay and a click on the
        // guide has its own listener.
        if (!SharedPreferencesUtil.getBoolean("couponcenter_guide_new", false)) {
            SharedPreferencesUtil.putBoolean("couponcenter_guide_new", true);
            activity.couponGuide.setOnClickListener(new HideCouponGuideClickListener(activity));
            activity.couponGuide.setVisibility(View.VISIBLE);
            activity.post(new HideCouponGuideRunnable(activity), 5000);
        }
        // Clearing first lets refreshData rebuild the bar from scratch on every load, including
        // retries.
        activity.tabHost.clearAllTabs();
        activity.tabHost.setVisibility(View.VISIBLE);
        // Count the home and my-coupon tabs
        int requiredTabCount = 0;
        if (activity.bottomNavigations != null) {
            for (BottomNavigation navigation : activity.bottomNavigations) {
                if (navigation != null && (navigation.tabType == 0 || navigation.tabType == 6)) {
                    requiredTabCount++;
                }
            }
        }
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) activity.tabWidget.getLayoutParams();
        String exposureData;
        // Server tabs are used only when exactly two entries have type 0 or 6; for example [0, 3,
        // 6] gives tabs 0, 3 and 6, while [0, 6, 6] counts 3 and [3, 6] counts 1, both falling
        // back to the defaults. A null list counts 0.
        if (requiredTabCount == 2) {
            exposureData = "";
            ArrayList<BottomNavigation> shownTabs = new ArrayList<>();
            for (int i = 0; i < activity.bottomNavigations.size(); i++) {
                BottomNavigation navigation = activity.bottomNavigations.get(i);
                if (navigation != null) {
                    int tabType = navigation.tabType;
                    // Removes a fragment still registered under this type's tag from an earlier
                    // build, so the tab host attaches a new instance with the current arguments.
                    activity.removeTabFragment(tabType);
                    if (tabType == 0) {
                        activity.addHomeTab(navigation);
                    } else if (3 == tabType) {
                        // Types 2, 3 and 4 all become H5 tabs and differ only in their indicator
                        // background.
                        activity.addPromotionTab(navigation);
                    } else if (2 == tabType) {
                        activity.addPromotionTab(navigation);
                    } else if (4 == tabType) {
                        activity.addPromotionTab(navigation);
                    } else if (5 == tabType) {
                        // Type 5 becomes the nearby tab, with the location-related intent values
                        // and the status bar settings passed as fragment arguments.
                        Bundle argsTab = new Bundle();
                        argsTab.putString("from", activity.pageFrom);
                        argsTab.putString("lbschannel", activity.lbsChannel);
                        argsTab.putString("nearbyCouponId", activity.nearbyCouponId);
                        argsTab.putString("nearbyCouponType", activity.nearbyCouponType);
                        argsTab.putString("nearbyStoreId", activity.nearbyStoreId);
                        argsTab.putBoolean("isStatusBarTintEnable", activity.isStatusBarTintEnable());
                        argsTab.putBoolean("statusBarTransparentEnable", activity.statusBarTransparentEnable);
                        View tabIndicator = activity.getLayoutInflater().inflate(R.layout.new_coupon_tab_indicator, (ViewGroup) null);
                        View indicatorIcon = tabIndicator.findViewById(R.id.indicator_icon);
                        if (5 == navigation.tabType) {
                            indicatorIcon.setBackgroundResource(R.drawable.new_coupon_indicator_nearby_bg);
                        }
                        activity.indicatorViews.put("" + navigation.tabType, indicatorIcon);
                        activity.tabHost.addTab(activity.tabHost.newTabSpec("" + navigation.tabType).setIndicator(tabIndicator), CouponNearbyFragment.class, argsTab);
                        tabIndicator.setOnClickListener(activity.new TabClickListener(navigation));
                        tabIndicator.setContentDescription("附近优惠");
                        activity.loadTabIcon(navigation);
                    } else if (6 == tabType) {
                        activity.addMyCouponTab(navigation);
                    }
                    // Type 1 and types above 6 get no tab and are left out of shownTabs.
                    if (tabType == 0 || (tabType >= 2 && tabType <= 6)) {
                        shownTabs.add(navigation);
                    }
                    // Entries are joined as name#type with underscores, e.g. two entries give
                    // "A#0_B#6".
                    if (i == activity.bottomNavigations.size() - 1) {
                        exposureData = exposureData + navigation.tabName + "#" + navigation.tabType;
                    } else {
                        exposureData = exposureData + navigation.tabName + "#" + navigation.tabType + "_";
                    }
                }
            }
            // The weight is the full entry count, so entries that got no tab still count.
            layoutParams.weight = activity.bottomNavigations.size();
            // From here on the list holds only the navigations that got a tab, so list and tab
            // positions match.
            activity.bottomNavigations = shownTabs;
        } else {
            // Fall back to the default home and my-coupon tabs
            BottomNavigation homeNavigation = new BottomNavigation();
            homeNavigation.tabType = 0;
            homeNavigation.tabName = "领券";
            activity.removeTabFragment(homeNavigation.tabType);
            activity.addHomeTab(homeNavigation);
            BottomNavigation myCouponNavigation = new BottomNavigation();
            myCouponNavigation.tabType = 6;
            myCouponNavigation.tabName = "我的券";
            activity.removeTabFragment(myCouponNavigation.tabType);
            activity.addMyCouponTab(myCouponNavigation);
            activity.bottomNavigations = new ArrayList<>();
            activity.bottomNavigations.add(homeNavigation);
            activity.bottomNavigations.add(myCouponNavigation);
            // Two default tabs, matching the weight a two-entry server list would give.
            layoutParams.weight = 2.0F;
            exposureData = homeNavigation.tabName + "#" + homeNavigation.tabType + "_" + myCouponNavigation.tabName + "#" + myCouponNavigation.tabType;
        }
        activity.tabWidget.setLayoutParams(layoutParams);
        // selectTabByType changes nothing when no tab has initialTab's type.
        activity.selectTabByType(activity.initialTab);
        JDMtaUtils.sendExposureData(JdSdk.getInstance().getApplicationContext(), NewCouponCenterActivity.class.getSimpleName(), "CouponCenter", "", "CouponCenter_BottomExpo", exposureData, "", "", "");
        // TabHost keeps a single change listener, so each rebuild replaces the one set by the
        // previous load.
        activity.tabHost.setOnTabChangedListener(new TabChangeListener(activity));
        activity.navigationBg.setImageResource(R.drawable.ic_navigation_tab_default);
        activity.navigationBgShadow.setBackgroundResource(R.drawable.ic_navigation_tab_shadow);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate runs; the value is later passed to the home and nearby
        // fragments as an argument.
        this.statusBarTransparentEnable = true;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_coupon_center);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setUseBasePV(false);
        if (getIntent() != null) {
            Intent intent = getIntent();
            parseIntentParams(intent);
            // A non-empty "from" extra overrides pageFrom, which getPageParam reports and the
            // promotion and nearby tabs receive.
            String from = getIntent().getStringExtra("from");
            if (!TextUtils.isEmpty(from)) {
                this.pageFrom = from;
            }
            // Read as a tab type; the same extra is parsed again in onNewIntent.
            initialTab = parseInitialTab(intent);
            this.topTab = intent.getStringExtra("toptab");
            this.sourceType = intent.getStringExtra("sourceType");
            this.sourceValue = intent.getStringExtra("sourceValue");
        }
        this.tabHost = (MyFragmentTabHost) findViewById(android.R.id.tabhost);
        this.rootContainer = this.tabHost;
        this.tabWidget = (TabWidget) this.tabHost.findViewById(android.R.id.tabs);
        this.tabWidget.setDividerDrawable(null);
        this.navigationBg = (SimpleDraweeView) findViewById(R.id.navigationBg);
        this.navigationBgShadow = findViewById(R.id.navigationBg_shadow);
        this.fragmentManager = getSupportFragmentManager();
        // Binds the tab host to the support fragment manager, the same manager removeTabFragment
        // uses for its tag lookups.
        this.tabHost.setup(this, this.fragmentManager, R.id.coupon_content);
        this.networkErrorLayout = (LinearLayout) findViewById(R.id.network_error_layout);
        ((Button) findViewById(R.id.jd_tip_button)).setOnClickListener(new RetryClickListener(this));
        this.groupGuide = findViewById(R.id.group_guide);
        this.couponGuide = findViewById(R.id.coupon_guide);
        // Initial load; no pull view exists yet, so null is passed.
        refreshData(null);
    }

    /**
     * Issues the config request and the limited-time coupon request one after the other, each
     * callback holding this activity and the pull view; both loaded flags are reset first.
     */
    public final void refreshData(final PullToRefreshCoordinatorLayout pullView) {
        this.tabsLoaded = false;
        this.itemsLoaded = false;
        CouponRequests.getCouponConfig(this, new CouponDataCallback(this, pullView));
        CouponRequests.getLimitTimeCoupons(this, new CouponListCallback(this, pullView));
    }

    /**
     * Queued through post with SetVisibilityRunnable rather than applied in the calling frame.
     */
    public final void setErrorLayoutVisibility(final int visibility) {
        post(new SetVisibilityRunnable(this, visibility));
    }

    /**
     * Detaches and removes in one transaction committed with commitNowAllowingStateLoss, so the
     * fragment is gone before addTab runs in the same pass and a saved state cannot make the
     * commit throw; any exception is only printed in debug builds.
     */
    private void removeTabFragment(int tabType) {
        try {
            Fragment fragment = this.fragmentManager.findFragmentByTag(String.valueOf(tabType));
            if (fragment != null) {
                FragmentTransaction ft = this.fragmentManager.beginTransaction();
                if (!fragment.isDetached()) {
                    ft.detach(fragment);
                }
                ft.remove(fragment);
                ft.commitNowAllowingStateLoss();
            }
        } catch (Exception e) {
            if (Log.D) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // 0 is View.VISIBLE; the exposure event is reported under CouponCenterActivity's name.
        if (this.redPointView != null && this.redPointView.getVisibility() == 0) {
            JDMtaUtils.sendExposureData(JdSdk.getInstance().getApplicationContext(), CouponCenterActivity.class.getSimpleName(), "CouponCenter", "", "CouponCenter_RedPointExpo", "", "", "", "");
        }
    }

    private void loadTabIcon(BottomNavigation navigation) {
        // The shared loader is cleared in onDestroy; TabIconCallback is given the navigation the
        // icons belong to.
        this.navigationLoader.loadNavIcons(this, navigation, new TabIconCallback(this, navigation));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        JDReactRootView reactRootView;
        try {
            // Only the back key on a type-5 tab is intercepted; the current tab position indexes
            // bottomNavigations, which matches tab positions after showTabs.
            if (!(keyCode != KeyEvent.KEYCODE_BACK || this.bottomNavigations == null || this.tabHost == null) && 5 == this.bottomNavigations.get(this.tabHost.getCurrentTab()).tabType) {
                CouponNearbyFragment reactFragment = null;
                // When a reference is cached it alone decides: if it is cleared or the fragment is
                // hidden nothing is intercepted, and the tag lookup runs only while no reference
                // has been cached.
                if (this.reactFragmentRef != null) {
                    reactFragment = this.reactFragmentRef.get();
                    if (reactFragment == null || !reactFragment.isVisible()) {
                        reactFragment = null;
                    }
                } else {
                    FragmentManager fm = getSupportFragmentManager();
                    if (fm != null) {
                        Fragment fragment = fm.findFragmentByTag(String.valueOf(5));
                        if (fragment != null && (fragment instanceof CouponNearbyFragment) && fragment.isVisible()) {
                            reactFragment = (CouponNearbyFragment) fragment;
                            this.reactFragmentRef = new WeakReference<>(reactFragment);
                        }
                    }
                }
                // Returns true only when a React instance took the back press; otherwise, or after
                // any exception, the key goes to the base class.
                if (!(reactFragment == null || (reactRootView = reactFragment.getReactRootView()) == null || reactRootView.getJDReact() == null)) {
                    reactRootView.getJDReact().onBackPressed();
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * The home tab hosts CouponCenterFragment; sourceType and sourceValue go into its arguments
     * only when non-empty.
     */
    private void addHomeTab(BottomNavigation navigation) {
        Bundle argsTab1 = new Bundle();
        argsTab1.putBoolean("isStatusBarTintEnable", isStatusBarTintEnable());
        argsTab1.putBoolean("statusBarTransparentEnable", this.statusBarTransparentEnable);
        if (!TextUtils.isEmpty(this.sourceType)) {
            argsTab1.putString("sourceType", this.sourceType);
        }
        if (!TextUtils.isEmpty(this.sourceValue)) {
            argsTab1.putString("sourceValue", this.sourceValue);
        }
        View tabIndicator = getLayoutInflater().inflate(R.layout.new_coupon_tab_indicator, (ViewGroup) null);
        View indicatorIcon = tabIndicator.findViewById(R.id.indicator_icon);
        if (navigation.tabType == 0) {
            indicatorIcon.setBackgroundResource(R.drawable.new_coupon_indicator_main_bg);
        }
        tabIndicator.setContentDescription("领券");
        // The type string serves both as map key and as tab tag, and getMainFragment looks up the
        // fragment by that tag.
        this.indicatorViews.put(navigation.tabType + "", indicatorIcon);
        this.tabHost.addTab(this.tabHost.newTabSpec(navigation.tabType + "").setIndicator(tabIndicator), CouponCenterFragment.class, argsTab1);
        tabIndicator.setOnClickListener(new TabClickListener(navigation));
        loadTabIcon(navigation);
    }

    /**
     * Hosts H5TabFragment for types 2, 3 and 4, passing jumpUrl as "url" only when non-empty; any
     * other type keeps the layout's default icon background.
     */
    private void addPromotionTab(BottomNavigation navigation) {
        Bundle argsTab = new Bundle();
        argsTab.putString("from", this.pageFrom);
        if (!TextUtils.isEmpty(navigation.jumpUrl)) {
            argsTab.putString("url", navigation.jumpUrl);
        }
        View tabIndicator = getLayoutInflater().inflate(R.layout.new_coupon_tab_indicator, (ViewGroup) null);
        View indicatorIcon = tabIndicator.findViewById(R.id.indicator_icon);
        if (2 == navigation.tabType) {
            indicatorIcon.setBackgroundResource(R.drawable.indicator_promotion_bg);
        } else if (4 == navigation.tabType) {
            indicatorIcon.setBackgroundResource(R.drawable.indicator_promotion_2_bg);
        } else if (3 == navigation.tabType) {
            indicatorIcon.setBackgroundResource(R.drawable.new_coupon_indicator_group_bg);
        }
        this.indicatorViews.put(navigation.tabType + "", indicatorIcon);
        this.tabHost.addTab(this.tabHost.newTabSpec(navigation.tabType + "").setIndicator(tabIndicator), H5TabFragment.class, argsTab);
        tabIndicator.setOnClickListener(new TabClickListener(navigation));
        tabIndicator.setContentDescription("拼券");
        loadTabIcon(navigation);
    }

    /**
     * Registered with no fragment class, so the tab has no content; TabClickListener answers a
     * type-6 click through the login helper instead of selecting this tab.
     */
    private void addMyCouponTab(BottomNavigation navigation) {
        View tabIndicator = getLayoutInflater().inflate(R.layout.new_coupon_tab_indicator, (ViewGroup) null);
        View indicatorIcon = tabIndicator.findViewById(R.id.indicator_icon);
        if (6 == navigation.tabType) {
            indicatorIcon.setBackgroundResource(R.drawable.new_coupon_indicator_mycoupon_bg);
        }
        this.indicatorViews.put(navigation.tabType + "", indicatorIcon);
        tabIndicator.setContentDescription("我的券");
        this.tabHost.addTab(this.tabHost.newTabSpec(navigation.tabType + "").setIndicator(tabIndicator), null, null);
        tabIndicator.setOnClickListener(new TabClickListener(navigation));
        loadTabIcon(navigation);
    }

    /**
     * Missing intent or extra gives 0. If the first read is 0, the second read with default -1
     * yields 0 when the extra holds 0 and -1 when it is absent, and either way requestedTab ends
     * as 0, so extra 5 gives 5 and no extra gives 0.
     */
    private static int parseInitialTab(Intent intent) {
        int result = 0;
        if (intent != null) {
            int tabIndex = intent.getIntExtra(REQUEST_TAB, 0);
            int requestedTab;
            if (tabIndex != 0 || (requestedTab = intent.getIntExtra(REQUEST_TAB, -1)) == -1) {
                requestedTab = tabIndex;
            }
            if (requestedTab != 0) {
                result = requestedTab;
            }
        }
        return result;
    }

    /**
     * Fills batchInfo, categoryIdText, fixTab, categoryIndex and categoryId from the extras, then
     * lets parseCategoryId settle categoryIndex and selectedCategory.
     */
    private void parseIntentParams(Intent intent) {
        CouponCenterActivity.BatchInfo couponBatchInfo;
        String categoryStr = null;
        String batchStr = intent.getStringExtra("batchStr");
        String integrateId = intent.getStringExtra("integrateId");
        // A batch is built when either batchStr or integrateId is non-empty, and is null
        // otherwise.
        if (TextUtils.isEmpty(batchStr) && TextUtils.isEmpty(integrateId)) {
            couponBatchInfo = null;
        } else {
            CouponCenterActivity.BatchInfo newBatchInfo = new CouponCenterActivity.BatchInfo();
            newBatchInfo.batchStr = batchStr;
            newBatchInfo.integrateId = integrateId;
            couponBatchInfo = newBatchInfo;
        }
        this.batchInfo = couponBatchInfo;
        this.categoryIdText = intent.getStringExtra("categoryId");
        this.fixTab = intent.getStringExtra("fixtab");
        if (!TextUtils.isEmpty(this.categoryIdText)) {
            // A plain number such as "12" sets both fields to 12; a non-number such as "abc" falls
            // back to the categoryId extra read as an int, or -1.
            if (!this.categoryIdText.contains("_")) {
                try {
                    this.categoryIndex = Integer.parseInt(this.categoryIdText);
                    this.categoryId = Integer.parseInt(this.categoryIdText);
                } catch (NumberFormatException numE5) {
                    if (Log.D) {
                        numE5.printStackTrace();
                    }
                    this.categoryIndex = intent.getIntExtra("categoryId", -1);
                    this.categoryId = intent.getIntExtra("categoryId", -1);
                }
            } else {
                try {
                    // Keeps the part before the first underscore, e.g. "12_34" gives "12". A
                    // string of only underscores such as "__" splits into no parts, leaving
                    // categoryStr null, so parseCategoryId then fails to parse "__" and falls back
                    // to the int extra.
                    String[] splits = this.categoryIdText.split("_");
                    if (splits.length > 0) {
                        categoryStr = splits[0];
                    }
                } catch (Exception numE3) {
                    if (OKLog.D) {
                        numE3.printStackTrace();
                    }
                }
            }
        } else {
            this.categoryIndex = intent.getIntExtra("categoryId", -1);
            this.categoryId = intent.getIntExtra("categoryId", -1);
        }
        // categoryIndex is reassigned in parseCategoryId on every path, whichever branch ran
        // above.
        if (categoryStr != null) {
            parseCategoryId(intent, categoryStr);
        } else {
            parseCategoryId(intent, this.categoryIdText);
        }
    }

    /**
     * Parses the given text into categoryIndex, falling back to the int form of the categoryId
     * extra, or -1, when the text is empty or not a number.
     */
    private void parseCategoryId(Intent intent, String mCategoryIdText) {
        if (!TextUtils.isEmpty(mCategoryIdText)) {
            try {
                this.categoryIndex = Integer.parseInt(mCategoryIdText);
            } catch (NumberFormatException numE) {
                if (Log.D) {
                    numE.printStackTrace();
                }
                this.categoryIndex = intent.getIntExtra("categoryId", -1);
            }
        } else {
            this.categoryIndex = intent.getIntExtra("categoryId", -1);
        }
        // A batch request with no category starts at category 0.
        if (this.categoryIndex == -1 && this.batchInfo != null) {
            this.categoryIndex = 0;
        }
        this.selectedCategory = this.categoryIndex;
    }

    /**
     * Saves nothing, not even the super state, so a recreated activity builds its tabs again
     * through refreshData in onCreate.
     */
    @SuppressLint("MissingSuperCall")
    @Override
    protected void onSaveInstanceState(Bundle outState) {
    }

    /**
     * Cancels tracked animations, releases any floating promotion, puts each indicator icon back
     * on a static background and clears the icon loader.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        AnimationTracker.cancelAll();
        if (this.xviewManager != null) {
            this.xviewManager.release();
        }
        if (!(this.indicatorViews == null || this.indicatorViews.isEmpty())) {
            for (Map.Entry<String, View> entry : this.indicatorViews.entrySet()) {
                if (entry != null) {
                    String tabTypeString = entry.getKey();
                    View indicatorView = entry.getValue();
                    if (!(tabTypeString == null || indicatorView == null)) {
                        if (tabTypeString.equals("0")) {
                            indicatorView.setBackgroundResource(R.drawable.new_coupon_indicator_main_bg);
                        } else if (tabTypeString.equals("3")) {
                            indicatorView.setBackgroundResource(R.drawable.new_coupon_indicator_mycoupon_bg);
                        } else if (tabTypeString.equals("2")) {
                            indicatorView.setBackgroundResource(R.drawable.indicator_promotion_bg);
                        } else if (tabTypeString.equals("4")) {
                            indicatorView.setBackgroundResource(R.drawable.indicator_promotion_2_bg);
                        } else if (tabTypeString.equals("5")) {
                            indicatorView.setBackgroundResource(R.drawable.new_coupon_indicator_nearby_bg);
                        } else if (tabTypeString.equals("6")) {
                            indicatorView.setBackgroundResource(R.drawable.new_coupon_indicator_mycoupon_bg);
                        }
                    }
                }
            }
        }
        this.navigationLoader.clear();
    }

    /**
     * Selects the first position whose entry has this type. A null list or no match leaves the
     * selection unchanged, and entries must be non-null, which holds once showTabs has run.
     */
    private void selectTabByType(int tabType) {
        if (this.bottomNavigations != null) {
            for (int i = 0; i < this.bottomNavigations.size(); i++) {
                if (this.tabHost != null && tabType == this.bottomNavigations.get(i).tabType) {
                    this.tabHost.setCurrentTab(i);
                    return;
                }
            }
        }
    }

    /**
     * A new intent that carries a category or batch moves to the home tab; otherwise its "tab"
     * extra selects the first tab of that type, and an unknown type leaves the selection as it is.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null) {
            parseIntentParams(intent);
            if (this.categoryIndex != -1 || this.batchInfo != null) {
                if (this.tabHost != null) {
                    BottomNavigation currentTab = getNavigationAt(this.tabHost.getCurrentTab());
                    // A null currentTab, from an empty list or an index out of range, skips the
                    // switch.
                    if (currentTab != null && currentTab.tabType != 0) {
                        selectTabByType(0);
                    }
                }
            } else {
                int requestTab = parseInitialTab(intent);
                if (this.bottomNavigations != null && !this.bottomNavigations.isEmpty()) {
                    int i = 0;
                    while (true) {
                        if (i < this.bottomNavigations.size()) {
                            if (requestTab == this.bottomNavigations.get(i).tabType) {
                                // Unlike the branch above, this path does not check tabHost for
                                // null.
                                this.tabHost.setCurrentTab(i);
                                break;
                            }
                            i++;
                        } else {
                            break;
                        }
                    }
                }
            }
        }
        // Stored last, so later getIntent calls see the new extras.
        setIntent(intent);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Each new touch refreshes the header of the market fragment
        // tagged "1" when it is visible.
        if (ev != null && ev.getAction() == MotionEvent.ACTION_DOWN) {
            CouponMarketFragment mainFragment = null;
            // A cached but cleared or hidden reference yields no refresh; the tag lookup runs only
            // while nothing has been cached.
            if (this.marketFragmentRef != null) {
                mainFragment = this.marketFragmentRef.get();
                if (mainFragment == null || !mainFragment.isVisible()) {
                    mainFragment = null;
                }
            } else {
                FragmentManager fm = getSupportFragmentManager();
                if (fm != null) {
                    Fragment fragment = fm.findFragmentByTag(String.valueOf(1));
                    if (fragment != null && (fragment instanceof CouponMarketFragment) && fragment.isVisible()) {
                        mainFragment = (CouponMarketFragment) fragment;
                        this.marketFragmentRef = new WeakReference<>(mainFragment);
                    }
                }
            }
            if (mainFragment != null) {
                mainFragment.refreshHeaderHelper();
            }
        }
        // Exceptions thrown during dispatch are swallowed, and the event is reported as not
        // handled.
        try {
            return super.dispatchTouchEvent(ev);
        } catch (Exception e) {
            if (Log.D) {
                e.printStackTrace();
            }
            return false;
        }
    }

    /**
     * Returns the visible home fragment or null. A cached reference is used while it is visible;
     * otherwise the lookup by tag "0" runs and re-caches a visible fragment.
     */
    @Nullable
    public final CouponCenterFragment getMainFragment() {
        CouponCenterFragment mainFragment = null;
        if (this.mainFragmentRef != null) {
            mainFragment = this.mainFragmentRef.get();
            if (mainFragment != null && mainFragment.isVisible()) {
                return mainFragment;
            }
            mainFragment = null;
        }
        FragmentManager fm = getSupportFragmentManager();
        if (fm == null) {
            return mainFragment;
        }
        Fragment fragment = fm.findFragmentByTag(String.valueOf(0));
        if (fragment == null || !(fragment instanceof CouponCenterFragment) || !fragment.isVisible()) {
            return mainFragment;
        }
        CouponCenterFragment visibleFragment = (CouponCenterFragment) fragment;
        this.mainFragmentRef = new WeakReference<>(visibleFragment);
        return visibleFragment;
    }

    @Override
    public String getPageParam() {
        // Never returns null; a missing or empty pageFrom gives an empty string.
        return !TextUtils.isEmpty(this.pageFrom) ? this.pageFrom : "";
    }

    /**
     * Returns the entry at index, or null for a null or empty list or an index outside 0 to size -
     * 1, such as -1.
     */
    private BottomNavigation getNavigationAt(int index) {
        if (this.bottomNavigations == null || this.bottomNavigations.isEmpty()) {
            return null;
        }
        int i = 0;
        while (i < this.bottomNavigations.size()) {
            if (i == index) {
                return this.bottomNavigations.get(i);
            }
            i++;
        }
        return null;
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (this.bottomNavigations != null && this.bottomNavigations.size() <= 1) {
        }
    }

    /**
     * Shown once: the preference is cleared before the guide is inflated, and the guide still
     * shows if that write fails.
     */
    @Override
    public void checkLoopSignGuide(View view) {
        if (CommonBase.getBooleanFromPreference("lib_coupon_pref_loop_sign_guide", true)) {
            try {
                CommonBase.getJdSharedPreferences().edit().putBoolean("lib_coupon_pref_loop_sign_guide", false).apply();
            } catch (Exception e) {
                if (Log.D) {
                    e.printStackTrace();
                }
            }
            // Inflated against rootContainer only for its layout params, then added at full size
            // over the tab host.
            View guideView = LayoutInflater.from(this).inflate(R.layout.loop_sign_guide_layout, this.rootContainer, false);
            guideView.setOnClickListener(new RemoveViewClickListener(this));
            this.rootContainer.addView(guideView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }

    /**
     * The flag is written before the guide appears, so it shows at most once;
     * HideGroupGuideRunnable is posted with a 3000 ms delay, and a click on the guide has its own
     * listener.
     */
    public final void showGroupGuide() {
        if (!SharedPreferencesUtil.getBoolean("couponcenter_guide_group", false)) {
            SharedPreferencesUtil.putBoolean("couponcenter_guide_group", true);
            this.groupGuide.setOnClickListener(new HideGroupGuideClickListener(this));
            this.groupGuide.setVisibility(View.VISIBLE);
            post(new HideGroupGuideRunnable(this), 3000);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The second getMainFragment call finds the weak reference cached by the first, unless the
        // fragment is no longer visible.
        if (getMainFragment() != null) {
            getMainFragment().onShareResult(requestCode, resultCode, data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * One instance per tab indicator, bound to that tab's navigation object.
     */
    final class TabClickListener implements View.OnClickListener {
        final NewCouponCenterActivity activity = NewCouponCenterActivity.this;
        private BottomNavigation navigation = null;

        public TabClickListener(BottomNavigation navigation) {
            this.navigation = navigation;
        }

        @Override
        public final void onClick(View v) {
            BottomNavigation tabFragment = NewCouponCenterActivity.this.getNavigationAt(NewCouponCenterActivity.this.tabHost.getCurrentTab());
            // Tapping the already selected home tab refreshes its data. The test is by identity,
            // which works because bottomNavigations holds the same objects the listeners were
            // built with.
            if (tabFragment != null && this.navigation == tabFragment && tabFragment.tabType == 0) {
                final CouponCenterFragment mainFragment = NewCouponCenterActivity.this.getMainFragment();
                if (mainFragment != null) {
                    mainFragment.refreshData();
                }
            }
            // My-coupon never becomes the current tab; OpenMyCouponRunnable is handed to the login
            // helper instead.
            if (6 == this.navigation.tabType) {
                LoginUserHelper.getInstance().executeLoginRunnable(NewCouponCenterActivity.this, new OpenMyCouponRunnable(this));
            } else if (NewCouponCenterActivity.this.bottomNavigations != null && !NewCouponCenterActivity.this.bottomNavigations.isEmpty()) {
                int i = 0;
                while (true) {
                    if (i < NewCouponCenterActivity.this.bottomNavigations.size()) {
                        // Matches by identity, so the tab switches only when this navigation
                        // object is still in the list.
                        if (NewCouponCenterActivity.this.bottomNavigations.get(i) == this.navigation) {
                            NewCouponCenterActivity.this.tabHost.setCurrentTab(i);
                            break;
                        }
                        i++;
                    } else {
                        break;
                    }
                }
            }
            // Reports the click with the label type_name_position, using the first entry of the
            // same type, e.g. "6_我的券_1" for the default my-coupon tab.
            if (NewCouponCenterActivity.this.bottomNavigations != null) {
                for (int i2 = 0; i2 < NewCouponCenterActivity.this.bottomNavigations.size(); i2++) {
                    BottomNavigation bottomNavigation = NewCouponCenterActivity.this.bottomNavigations.get(i2);
                    if (bottomNavigation != null && this.navigation.tabType == bottomNavigation.tabType) {
                        JDMtaUtils.onClickWithPageId(JdSdk.getInstance().getApplicationContext(), "CouponCenter_Botton", "NewCouponCenterActivity", new StringBuilder().append(this.navigation.tabType).append("_").append(this.navigation.tabName).append("_").append(i2).toString(), "", "CouponCenter");
                        return;
                    }
                }
            }
        }
    }

}
