/*
 * Runs the coupon center screen: a bottom tab bar whose tabs (coupon, market, h5, nearby) host
 * fragments inside R.id.coupon_content, plus promotion overlays and a first-run guide. onCreate
 * resets the shared CouponConfig singleton, reads intent extras into fields, sets up the tab host
 * and ends by sending a gray request. handleGrayResult receives that result and either hands the
 * same intent to NewCouponCenterActivity or asks CouponApi for the operation rule. initTabs needs
 * the tabs list to be filled first. Fragments are found by tags equal to their tab ids and cached
 * in weak references, and tabs list positions always equal tab host positions.
 */
package com.jd.lib.coupon.lib;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TabWidget;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jd.lib.coupon.R;
import com.jd.lib.coupon.common.CouponConfig;
import com.jd.lib.coupon.common.ImageUtils;
import com.jd.lib.coupon.lib.market.CouponMarketFragment;
import com.jd.lib.coupon.lib.model.NavigationTab;
import com.jd.lib.coupon.lib.model.XviewInfo;
import com.jd.lib.coupon.lib.a.NearbyCouponFragment;
import com.jd.lib.coupon.lib.promotion.PromotionContract;
import com.jd.lib.coupon.lib.promotion.PromotionController;
import com.jd.lib.coupon.lib.promotion.PromotionPresenterImpl;
import com.jd.lib.coupon.lib.b.TabIconLoader;
import com.jd.lib.newcoupon.activity.NewCouponCenterActivity;
import com.weltetia.common.BaseActivity;
import com.weltetia.common.jdreactFramework.activities.JDReactRootView;
import com.weltetia.common.runTimeConfig.ConfigUtil;
import com.weltetia.common.utils.CommonBase;
import com.weltetia.corelib.utils.Log;
import com.weltetia.jdsdk.JdSdk;
import com.weltetia.jdsdk.config.Configuration;
import com.weltetia.jdsdk.mta.JDMtaUtils;
import com.weltetia.jdsdk.network.toolbox.HttpSetting;
import com.weltetia.sdk.oklog.OKLog;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 领券中心页面
 */
public class CouponCenterActivity extends BaseActivity implements LoopSignGuideCallback {

    /**
     * Error page with a retry button. setErrorLayoutVisible shows it or the tab host, never both
     * at once.
     */
    private LinearLayout networkErrorLayout;
    private View shellTips;
	/**
	 * Same object as tabHost (assigned in onCreate). The promotion controller and the loop sign
	 * guide add their overlay views into it.
	 */
	ViewGroup contentHost;
    /**
     * Non-null only when the intent carries a non-empty batchStr or integrateId. When set, a
     * missing category becomes index 0 and onNewIntent returns to tab "0".
     */
    public BatchInfo batchInfo = null;
    /**
     * -1 means no category. parseCategoryExtra copies categoryIndex into currentIndex.
     * categoryNumber is updated only when categoryId has no "_" or is empty.
     */
    public int categoryIndex = -1;
    public int currentIndex = -1;
    public int categoryNumber = -1;
    public String categoryId = "";
    public String fixTab = "";
    // 上层页面的topTab 下层页面的 downTab
    public String topTab = "";
    String downTab = "";
    public String sourceType = "";
    public String sourceValue = "";

	/**
	 * Tabs are added in the same order as the filtered tabs list, so tabs.get(i) describes tab
	 * host index i. getTabAt, selectTabById and the click listener rely on this.
	 */
	MyFragmentTabHost tabHost;
    TabWidget tabWidget;
    SimpleDraweeView navigationBg;
    View navigationBgShadow;

    String from;

    /**
     * Weak references keep the activity from holding fragments alive. The lookups use tags "1",
     * "0" and "5" because newTabSpec(tab.tabId) makes the tab id the fragment tag.
     */
    WeakReference<CouponMarketFragment> marketFragmentRef = null;
    WeakReference<CouponCenterHost> couponFragmentRef = null;
    WeakReference<H5TabFragment> h5FragmentRef = null;
    WeakReference<NearbyCouponFragment> nearbyFragmentRef = null;

    /**
     * Filled before initTabs runs. After filtering it holds only coupon, market, h5 and nearby
     * entries.
     */
    ArrayList<NavigationTab> tabs;

    /**
     * Built only in onNewIntent, from the nearby extras of the new intent.
     */
    public CenterInfo nearbyParams = null;
    /**
     * Never empty, because getTabFromIntent falls back to "0". It is selected at the end of
     * initTabs, sent to getOperationRule, and picks the exposure event in onStop.
     */
    String defaultTab = "0";
    boolean showShare;

    PromotionContract.PromotionPresenter promotionPresenter;
    PromotionContract.PromotionView promotionView;

    /**
     * Loads tab icons and releases their bitmaps in onDestroy. indicatorViews maps tabId to its
     * icon view, and a repeated tabId replaces the earlier view.
     */
    private TabIconLoader tabLoader = new TabIconLoader();
	HashMap<String, View> indicatorViews = new HashMap<>();
    // 新增消息盒子按钮
    View msgIcon = null;

    // LBS
    String lbsChannel = "";
    /**
     * Read from the launch intent in onCreate and passed unchanged, even when null, into the
     * nearby tab's bundle.
     */
    String nearbyCouponId = "";
    String nearbyCouponType = "";
    String nearbyStoreId = "";
    String ffp = "";

    int lastTabIndex = 0;
    // 灰度请求结果ynGray，请求失败时保持原值
    int pendingIndex;

    /**
     * 返回tabId对应的 "tab名称_序号"，找不到时返回空串
     */
    String getTabNameWithIndex(String tabId) {
        // Position is 1-based. For example, with tabs [id "0" named 领券, id "1" named 券集市], tabId
        // "1" gives "券集市_2". An unknown id, an empty id or an empty list gives "".
        if (tabs != null && !tabs.isEmpty() && !TextUtils.isEmpty(tabId)) {
            for (int i = 0; i < tabs.size(); i++) {
                NavigationTab tab = tabs.get(i);
                if (tab != null && tabId.equals(tab.tabId)) {
                    return tab.tabName + "_" + (i + 1);
                }
            }
            return "";
        }
        return "";
    }

    /**
     * 显示或隐藏消息盒子红点，显示时上报曝光
     */
    void setMsgIconVisible(boolean visible) {
        // The config flag is written even when msgIcon is null. msgIcon is only found when a
        // market tab with id "1" was built.
        CouponConfig.getInstance().loginRequired = visible;
        if (msgIcon != null) {
            msgIcon.setVisibility(visible ? View.VISIBLE : View.GONE);
            if (visible) {
                JDMtaUtils.sendExposureData(JdSdk.getInstance().getApplicationContext(),
                    CouponCenterActivity.class.getSimpleName(),
                    "Coupons_GetCenter",
                    "",
                    "CouponCenter_RedPointExpo",
                    "",
                    "",
                    "",
                    "");
            }
        }
    }

    /**
     * 返回tabId对应的位置（从1开始），找不到时返回-1
     */
    int getTabPosition(String tabId) {
        // 1-based, so the first tab gives 1. Both a missing id and an empty list give -1.
        if (tabs != null && !tabs.isEmpty() && !TextUtils.isEmpty(tabId)) {
            for (int i = 0; i < tabs.size(); i++) {
                if (tabs.get(i) != null && tabId.equals(tabs.get(i).tabId)) {
                    return i + 1;
                }
            }
            return -1;
        }
        return -1;
    }

    /**
     * 返回tabId对应的 "跳转链接_序号"，找不到时返回空串
     */
    String getTabJumpUrlWithIndex(String tabId) {
        // Builds the result like the name method but with jumpUrl. For a second tab whose jumpUrl
        // is u, the result is "u_2".
        if (tabs != null && tabs.size() > 0) {
            for (int i = 0; i < tabs.size(); i++) {
                NavigationTab tab = tabs.get(i);
                if (tab != null && tabId.equals(tab.tabId)) {
                    return tab.jumpUrl + "_" + (i + 1);
                }
            }
        }
        return "";
    }

    /**
     * 根据导航数据添加底部Tab
     */
    void initTabs() {
        // Clearing first means repeated calls do not stack duplicate tabs. Only the types coupon,
        // market, h5 and nearby add a tab; any other type is dropped from tabs, so list and tab
        // positions match.
        tabHost.clearAllTabs();
        // Shows the tab host again in case the error page was shown by a failed earlier load.
        setErrorLayoutVisible(false);
        // Other types are dropped from tabs itself, not just skipped, so each remaining index
        // lines up with the tab host index added below.
        ArrayList<NavigationTab> knownTabs = new ArrayList<>();
        for (NavigationTab tab : tabs) {
            if ("coupon".equals(tab.type) || "market".equals(tab.type) || "h5".equals(tab.type) || "nearby".equals(tab.type)) {
                knownTabs.add(tab);
            }
        }
        tabs = knownTabs;
        // With no usable tab, the bar, its background and its shadow are hidden, and the content's
        // bottom margin is zeroed so it fills the screen.
        if (tabs.size() <= 0) {
            tabWidget.setVisibility(View.GONE);
            navigationBg.setVisibility(View.GONE);
            navigationBgShadow.setVisibility(View.GONE);
            ((FrameLayout.LayoutParams) findViewById(R.id.coupon_content).getLayoutParams()).bottomMargin = 0;
        }
        for (int i = 0; i < tabs.size(); i++) {
            String type = tabs.get(i).type;
            if ("coupon".equals(type)) {
                NavigationTab tab = tabs.get(i);
                Bundle bundle = new Bundle();
                bundle.putString("from", from);
                // Optional strings are put only when non-empty, so the fragment sees the key
                // absent rather than an empty value.
                if (!TextUtils.isEmpty(topTab)) {
                    bundle.putString("toptab", topTab);
                }
                if (!TextUtils.isEmpty(categoryId)) {
                    bundle.putString("categoryId", categoryId);
                }
                if (!TextUtils.isEmpty(fixTab)) {
                    bundle.putString("fixtab", fixTab);
                }
                if (!TextUtils.isEmpty(sourceType)) {
                    bundle.putString("sourceType", sourceType);
                }
                if (!TextUtils.isEmpty(sourceValue)) {
                    bundle.putString("sourceValue", sourceValue);
                }
                if (showShare) {
                    bundle.putBoolean("isShowShare", true);
                }
                // Only variant "A" puts isSignNew; other variants leave the key out.
                if ("A".equals(CouponConfig.getInstance().variant)) {
                    bundle.putBoolean("isSignNew", false);
                }
                bundle.putBoolean("isStatusBarTintEnable", isStatusBarTintEnable());
                bundle.putBoolean("statusBarTransparentEnable", statusBarTransparentEnable);
                // Each tab gets its own indicator inflated without a parent. The tab spec then
                // attaches it to the TabWidget.
                View indicator = getLayoutInflater().inflate(R.layout.tab_indicator, null);
                View icon = indicator.findViewById(R.id.indicator_icon);
                // Built-in icon backgrounds exist only for the fixed ids 0, 1, 2, 4 and 5.
                // onDestroy restores the same mapping.
                if ("0".equals(tab.tabId)) {
                    icon.setBackgroundResource(R.drawable.indicator_main_bg);
                }
                indicatorViews.put(tab.tabId, icon);
                // The spec tag is the tab id. It becomes the fragment tag that getCouponFragment
                // looks up as "0".
                tabHost.addTab(tabHost.newTabSpec(tab.tabId).setIndicator(indicator), CouponCenterHost.class, bundle);
                // Set after addTab, which is when TabWidget installs its own click handler on the
                // indicator. This listener therefore replaces it and handles both re-tap refresh
                // and switching.
                indicator.setOnClickListener(new TabClickListener(tab));
                // Asks tabLoader for this tab's icon, with TabLoadCallback receiving the result
                // for this tab.
                loadTabContent(tab);
            } else if ("market".equals(type)) {
                NavigationTab tab = tabs.get(i);
                Bundle bundle = new Bundle();
                bundle.putString("from", from);
                bundle.putBoolean("isStatusBarTintEnable", isStatusBarTintEnable());
                bundle.putBoolean("statusBarTransparentEnable", statusBarTransparentEnable);
                View indicator = getLayoutInflater().inflate(R.layout.tab_indicator, null);
                View icon = indicator.findViewById(R.id.indicator_icon);
                if ("1".equals(tab.tabId)) {
                    // The message box badge exists only on the market tab with id "1".
                    // setMsgIconVisible and onStart do nothing visible without it.
                    msgIcon = indicator.findViewById(R.id.msg_icon);
                    icon.setBackgroundResource(R.drawable.indicator_market_bg);
                }
                indicatorViews.put(tab.tabId, icon);
                tabHost.addTab(tabHost.newTabSpec(tab.tabId).setIndicator(indicator), CouponMarketFragment.class,
                    bundle);
                indicator.setOnClickListener(new TabClickListener(tab));
                loadTabContent(tab);
            } else if ("h5".equals(type)) {
                NavigationTab tab = tabs.get(i);
                Bundle bundle = new Bundle();
                bundle.putString("from", from);
                // The h5 fragment gets a url only when the tab has a non-empty jumpUrl.
                if (!TextUtils.isEmpty(tab.jumpUrl)) {
                    bundle.putString("url", tab.jumpUrl);
                }
                View indicator = getLayoutInflater().inflate(R.layout.tab_indicator, null);
                View icon = indicator.findViewById(R.id.indicator_icon);
                if ("2".equals(tab.tabId)) {
                    icon.setBackgroundResource(R.drawable.indicator_promotion_bg);
                } else if ("4".equals(tab.tabId)) {
                    icon.setBackgroundResource(R.drawable.indicator_promotion_2_bg);
                }
                indicatorViews.put(tab.tabId, icon);
                tabHost.addTab(tabHost.newTabSpec(tab.tabId).setIndicator(indicator), H5TabFragment.class, bundle);
                indicator.setOnClickListener(new TabClickListener(tab));
                loadTabContent(tab);
            } else if ("nearby".equals(type)) {
                NavigationTab tab = tabs.get(i);
                Bundle bundle = new Bundle();
                bundle.putString("from", from);
                bundle.putString("lbschannel", lbsChannel);
                bundle.putString("nearbyCouponId", nearbyCouponId);
                bundle.putString("nearbyCouponType", nearbyCouponType);
                bundle.putString("nearbyStoreId", nearbyStoreId);
                bundle.putBoolean("isStatusBarTintEnable", isStatusBarTintEnable());
                bundle.putBoolean("statusBarTransparentEnable", statusBarTransparentEnable);
                View indicator = getLayoutInflater().inflate(R.layout.tab_indicator, null);
                View icon = indicator.findViewById(R.id.indicator_icon);
                if ("5".equals(tab.tabId)) {
                    icon.setBackgroundResource(R.drawable.indicator_nearby_bg);
                }
                indicatorViews.put(tab.tabId, icon);
                tabHost.addTab(tabHost.newTabSpec(tab.tabId).setIndicator(indicator), NearbyCouponFragment.class,
                    bundle);
                indicator.setOnClickListener(new TabClickListener(tab));
                loadTabContent(tab);
            }
        }
        ((LinearLayout.LayoutParams) tabWidget.getLayoutParams()).weight = tabs.size();
        // The my-coupon entry is a fixed view outside the tab host. Its click runs
        // OpenMyCouponRunnable through LoginClickListener and does not change the current tab.
        OpenMyCouponRunnable myCouponAction = new OpenMyCouponRunnable(this);
        LinearLayout lastEntry = (LinearLayout) findViewById(R.id.coupon_last_entry);
        lastEntry.findViewById(R.id.indicator_icon).setBackgroundResource(R.drawable.indicator_mycoupon_bg);
        lastEntry.setOnClickListener(new LoginClickListener(this, myCouponAction));
        // The default tab is selected before the change listener is attached, so this first
        // selection is not passed to TabChangeListener. An id that was filtered out keeps the
        // current tab.
        selectTabById(defaultTab);
        tabHost.setOnTabChangedListener(new TabChangeListener(this));
    }

    /**
     * 显示网络错误页（隐藏Tab）或恢复Tab
     */
    void setErrorLayoutVisible(boolean visible) {
        // The error page and the tab host are exclusive: one is VISIBLE while the other is GONE.
        networkErrorLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
        tabHost.setVisibility(visible ? View.GONE : View.VISIBLE);
    }

    /**
     * 初始化促销浮层
     */
    void initPromotion() {
        // View and presenter each point to the other. showXviewForTab does nothing until
        // promotionView exists.
        promotionView = new PromotionController(this, contentHost);
        promotionPresenter = new PromotionPresenterImpl(promotionView);
        promotionView.setPresenter(promotionPresenter);
    }

    /**
     * 设置底部导航背景图
     */
    void updateNavigationBg() {
        // Skipped when initTabs hid the background because there are no tabs. Without a
        // discountUrl, the bundled default image is used.
        if (navigationBg.getVisibility() == View.VISIBLE) {
            if (!TextUtils.isEmpty(CouponConfig.getInstance().discountUrl)) {
                ImageUtils.loadDraweeImage(CouponConfig.getInstance().discountUrl, navigationBg);
            } else {
                navigationBg.setImageResource(R.drawable.ic_navigation_tab_default);
            }
            navigationBgShadow.setBackgroundResource(R.drawable.ic_navigation_tab_shadow);
        }
    }

    /**
     * 当前选中的是否为券集市Tab
     */
    boolean isMarketTabSelected() {
        // The market tab is recognised by id "1", not by type. A null tab host or an out-of-range
        // index gives false.
        if (tabHost != null) {
            NavigationTab tab = getTabAt(tabHost.getCurrentTab());
            if (tab != null && "1".equals(tab.tabId)) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the flag is already in place while the base activity is
        // created. The tab bundles also copy it.
        statusBarTransparentEnable = true;
        super.onCreate(savedInstanceState);

        setContentView(R.layout.coupon_center);

        // The default base page view is turned off. handleGrayResult sends its own page view only
        // on the non-gray path.
        setUseBasePV(false);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        networkErrorLayout = (LinearLayout) this.findViewById(R.id.network_error_layout);
        Button jd_tip_button = (Button) this.findViewById(R.id.jd_tip_button);

        //处理后台返回的配置信息
        CouponConfig couponConfig = CouponConfig.getInstance();
        // Server config is optional. Missing map, missing key, empty string or invalid JSON all
        // leave the two search flags unchanged.
        if (ConfigUtil.sServerConfigHashMap != null) {
            if (ConfigUtil.sServerConfigHashMap.containsKey("couponConfig")) {
                String couponConfigString = (String) ConfigUtil.sServerConfigHashMap.get("couponConfig");
                if (!TextUtils.isEmpty(couponConfigString)) {
                    JSONObject config = null;
                    try {
                        config = new JSONObject(couponConfigString);
                    } catch (JSONException e) {
                        if (Log.D) {
                            e.printStackTrace();
                        }
                    }
                    if (null != config) {
                        // optBoolean yields false when a key is absent, so a config without these
                        // keys turns both flags off.
                        couponConfig.showSearchBar = config.optBoolean("searchShow");
                        couponConfig.showCouponTab = config.optBoolean("searchHistoryShow");
                    }
                }
            }
        }
        // CouponConfig is a process-wide singleton. These fields are reset on every creation so
        // values from an earlier coupon center screen do not carry over.
        couponConfig.pageTitle = "";
        couponConfig.showBanner = true;
        couponConfig.loginRequired = false;
        couponConfig.couponShareInfo = null;
        couponConfig.promoteShareInfo = null;
        couponConfig.marketShareInfo = null;
        couponConfig.nearbyPromoteShareInfo = null;
        couponConfig.ruleUrl = "";
        couponConfig.helpUrl = "";
        couponConfig.bannerUrl = "";
        couponConfig.signUrl = "";
        couponConfig.discountUrl = "";
        couponConfig.forceRefresh = false;

        Intent intent = null;
        if (getIntent() != null) {
            intent = getIntent();

            // Parses batch and category extras first, filling batchInfo and the category indices.
            parseIntentExtras(intent);

            lbsChannel = intent.getStringExtra("lbschannel");
            nearbyCouponId = intent.getStringExtra("nearbyCouponId");
            nearbyCouponType = intent.getStringExtra("nearbyCouponType");
            nearbyStoreId = intent.getStringExtra("nearbyStoreId");
            ffp = intent.getStringExtra("ffp");

            // from is kept only when non-empty. getPageParam maps a null from to "".
            String from = getIntent().getStringExtra("from");
            if (!TextUtils.isEmpty(from)) {
                this.from = from;
            }
            // The default tab comes from the "tab" extra, as a string or an int, and falls back to
            // "0".
            defaultTab = getTabFromIntent(intent); // 获取首页tab
            topTab = intent.getStringExtra("toptab");
            downTab = intent.getStringExtra("downtab");
            sourceType = intent.getStringExtra("sourceType");
            sourceValue = intent.getStringExtra("sourceValue");
        }

        // 初始化Tabhost
        this.tabHost = (MyFragmentTabHost) findViewById(android.R.id.tabhost);
        shellTips = findViewById(R.id.shell_tips);
        contentHost = tabHost;
        tabWidget = (TabWidget) tabHost.findViewById(android.R.id.tabs);
        // Removes the lines the TabWidget would draw between indicators.
        tabWidget.setDividerDrawable(null);
        navigationBg = (SimpleDraweeView)findViewById(R.id.navigationBg);
        navigationBgShadow = findViewById(R.id.navigationBg_shadow);
        // Binds the fragment manager and the R.id.coupon_content container. This must run before
        // initTabs adds any tab.
        tabHost.setup(this, getSupportFragmentManager(), R.id.coupon_content);

        // The retry button goes through RetryClickListener, which holds this activity.
        jd_tip_button.setOnClickListener(new RetryClickListener(this));

        // Runs last, after every view field is assigned, because the gray result leads either to a
        // redirect or to loading the tabs.
        requestGrayInfo();
    }

    /**
     * 请求灰度策略
     */
    final void requestGrayInfo() {
        HttpSetting setting = new HttpSetting();
        // Function getCouponGrayInfo with fixed monitor parameters. The reply goes to
        // YnGrayRequestListener, which holds this activity and feeds handleGrayResult.
        setting.setHost(Configuration.getVirtualHost());
        setting.putJsonParam("monitorSource", "ccresource_android_index_gray");
        setting.putJsonParam("monitorRefer", "");
        setting.setFunctionId("getCouponGrayInfo");
        setting.setUseFastJsonParser(true);
        setting.setNotifyUser(false);
        setting.setEffect(1);
        setting.setListener(new YnGrayRequestListener(CouponCenterActivity.this));
        // Enqueued on the async pool, so onCreate returns before any gray result arrives.
        getHttpGroupaAsynPool().add(setting);
    }

    // 暴露消息盒子埋点
    @Override
    protected void onStart() {
        super.onStart();
		// The badge is reported each time the screen starts while it is visible. On the first
		// start msgIcon is still null, so nothing is sent.
		if (msgIcon != null && msgIcon.getVisibility() == View.VISIBLE) {
            JDMtaUtils.sendExposureData(JdSdk.getInstance().getApplicationContext(),
                CouponCenterActivity.class.getSimpleName(),
                "Coupons_GetCenter",
                "",
                "CouponCenter_RedPointExpo",
                "",
                "",
                "",
                "");

            }
    }

    private void loadTabContent(final NavigationTab tab) {
		// TabLoadCallback is bound to this tab, so each icon result is tied to the tab it was
		// requested for.
		tabLoader.loadTabIcon(this, tab, new TabLoadCallback(CouponCenterActivity.this, tab));
    }

    /**
     * 重写onKeyDown方法，拦截keyCode为KEYCODE_BACK的操作：当前为附近Tab且其RN页面可见时交给RN侧处理，否则执行原生逻辑
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        try {
            // Back on a nearby tab goes to its React view first. Any other tab, or a missing or
            // hidden fragment, falls through to normal back handling.
            if (keyCode == KeyEvent.KEYCODE_BACK && tabs != null && tabHost != null) {
                // The tab host index is used directly on tabs. An out-of-range index throws, which
                // the catch below turns into default handling.
                String type = tabs.get(tabHost.getCurrentTab()).type;
                NearbyCouponFragment fragment = null;
                if ("nearby".equals(type)) {
                    // Once a reference is cached, the tag lookup is no longer used. A collected or
                    // hidden fragment then makes this path give null.
                    if (nearbyFragmentRef != null) {
                        fragment = nearbyFragmentRef.get();
                        if (fragment == null || !fragment.isVisible()) {
                            fragment = null;
                        }
                    } else {
                        FragmentManager fragmentManager = getSupportFragmentManager();
                        if (fragmentManager != null) {
                            Fragment temp = fragmentManager.findFragmentByTag("5");
                            if (temp != null && temp instanceof NearbyCouponFragment && temp.isVisible()) {
                                fragment = (NearbyCouponFragment) temp;
                                nearbyFragmentRef = new WeakReference<>(fragment);
                            }
                        }
                    }
                    if (fragment != null) {
                        JDReactRootView rootView = fragment.getReactView();
                        if (rootView != null && rootView.getJDReact() != null) {
                            // The React side consumes the key, so true is returned and the
                            // activity does not handle back itself.
                            rootView.getJDReact().onBackPressed();
                            return true;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached when the key is not back, the current tab is not nearby, no visible nearby
        // fragment or React instance exists, or an exception was caught.
        return super.onKeyDown(keyCode, event);
    }

    private static String getTabFromIntent(Intent intent) {
        String tab = "0";
        // The string extra wins. For example, no "tab" string but int extra 3 gives "3", and
        // neither extra gives "0".
        if (intent == null) {
            return tab;
        }
        tab = intent.getStringExtra("tab");
        if (TextUtils.isEmpty(tab)) {
            int tmp = intent.getIntExtra("tab", -1);
            if (tmp != -1) {
                tab = String.valueOf(tmp);
            }
        }
        if (TextUtils.isEmpty(tab)) {
            tab = "0";
        }
        return tab;
    }

    private void parseIntentExtras(Intent intent) {
        String batchStr = intent.getStringExtra("batchStr");
        String integrateId = intent.getStringExtra("integrateId");
        // A batch exists when either value is non-empty. Otherwise batchInfo is cleared, so a new
        // intent without batch data drops an earlier batch.
        if (!TextUtils.isEmpty(batchStr) || !TextUtils.isEmpty(integrateId)) {
            batchInfo = new BatchInfo();
            batchInfo.batchStr = batchStr;
            batchInfo.integrateId = integrateId;
        } else {
            batchInfo = null;
        }

        categoryId = intent.getStringExtra("categoryId");
        fixTab = intent.getStringExtra("fixtab");
        String[] categorys = null;
        // For example, "7" sets categoryIndex and categoryNumber to 7, while "12_34" is split and
        // only "12" is used below.
        if (!TextUtils.isEmpty(categoryId)) {
            if (!categoryId.contains("_")) {
                try {
                    categoryIndex = Integer.parseInt(categoryId);
                    categoryNumber = Integer.parseInt(categoryId);
                } catch (NumberFormatException e) {
                    if (Log.D) {
                        e.printStackTrace();
                    }
                    // A non-numeric categoryId is a string extra. Android's getIntExtra returns
                    // the default -1 on that type mismatch, so both become -1.
                    categoryIndex = intent.getIntExtra("categoryId", -1);
                    categoryNumber = intent.getIntExtra("categoryId", -1);
                }

            } else {
                try {
                    String[] ids = categoryId.split("_");
                    if (ids.length > 0) {
                        // 取第一个数值做为优惠券区categoryIndex
                        categorys = ids;
                    }

                } catch (Exception e) {
                    if (OKLog.D) {
                        e.printStackTrace();
                    }
                }
            }
        } else {
            // With no string, an int categoryId extra is used directly, defaulting to -1.
            categoryIndex = intent.getIntExtra("categoryId", -1);
            categoryNumber = intent.getIntExtra("categoryId", -1);
        }
        // For "12_34", parseCategoryExtra gets "12" and categoryIndex becomes 12, while
        // categoryNumber keeps its previous value.
        if (categorys != null && categorys.length > 0) {
            String temp = categorys[0];
            parseCategoryExtra(intent, temp);
        } else {
            parseCategoryExtra(intent, categoryId);
        }
    }

    /**
     * Sets categoryIndex again from the given value, since the split path above never set it. It
     * also falls back to the int extra and then to 0 when a batch exists.
     */
    private void parseCategoryExtra(Intent intent, String categoryId) {
        if (!TextUtils.isEmpty(categoryId)) {
            try {
                categoryIndex = Integer.parseInt(categoryId);
            } catch (NumberFormatException e) {
                if (Log.D) {
                    e.printStackTrace();
                }
                categoryIndex = intent.getIntExtra("categoryId", -1);
            }
        } else {
            categoryIndex = intent.getIntExtra("categoryId", -1);
        }

        // When a batch has no category, categoryIndex becomes 0. Without a batch it stays -1, and
        // onNewIntent then switches tabs by the "tab" extra.
        if (categoryIndex == -1) {
            // 批量任务未指定分类时默认为0
            if (batchInfo != null) {
                categoryIndex = 0;
            }
        }
        // Every parse ends by copying the result into currentIndex, so the two start out equal.
        currentIndex = categoryIndex;
    }

    /**
     * The body is empty and super is skipped, so nothing, including fragment manager state, is
     * written to outState.
     */
    @Override
    @SuppressLint("MissingSuperCall")
    protected void onSaveInstanceState(Bundle outState) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
	    // Pending animations are cancelled and the promotion overlay is removed, if initPromotion
	    // ran.
	    AnimationTracker.cancelAll();
	    if (promotionView != null) {
		    promotionView.removeXView();
        }

        // Each indicator returns to its built-in drawable for ids 0, 1, 2, 4 and 5 before
        // tabLoader.releaseBitmaps() runs. Other ids keep their current background.
        if (indicatorViews != null && !indicatorViews.isEmpty()) {
            Set<Map.Entry<String, View>> entries = indicatorViews.entrySet();

            for (Map.Entry<String, View> entry : entries) {
                if (entry != null) {
                    String tabId = entry.getKey();
                    View bg = entry.getValue();
                    if (tabId != null && bg != null) {
                        if ("0".equals(tabId)) {
                            bg.setBackgroundResource(R.drawable.indicator_main_bg);
                        } else if ("1".equals(tabId)) {
                            bg.setBackgroundResource(R.drawable.indicator_market_bg);
                        } else if ("2".equals(tabId)) {
                            bg.setBackgroundResource(R.drawable.indicator_promotion_bg);
                        } else if ("4".equals(tabId)) {
                            bg.setBackgroundResource(R.drawable.indicator_promotion_2_bg);
                        } else if ("5".equals(tabId)) {
                            bg.setBackgroundResource(R.drawable.indicator_nearby_bg);
                        }
                    }
                }
            }
        }

        tabLoader.releaseBitmaps();
    }

    public final void selectMarketTab() {
        // Does nothing when no tab has id "1". Selecting a tab fires TabChangeListener once
        // initTabs has attached it.
        selectTabById("1");
    }

    public final void selectPromotionTab() {
        selectTabById("2");
    }

    /**
     * The first tab whose id matches is selected. No match leaves the current tab unchanged.
     */
    private void selectTabById(String id) {
        if (tabHost == null || TextUtils.isEmpty(id)) {
            return;
        }

        for (int i = 0; i < tabs.size(); i++) {
            NavigationTab tab = tabs.get(i);
            if (id.equals(tab.tabId)) {
                tabHost.setCurrentTab(i);
                break;
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Nothing is parsed before tabHost exists, but setIntent still runs for any intent.
        if (intent != null && tabHost != null) {
            parseIntentExtras(intent);

            // The new nearby extras go into a fresh CenterInfo instead of the fields read in
            // onCreate, which only fed the original bundles.
            nearbyParams = new CenterInfo();
            nearbyParams.lbsChannel = intent.getStringExtra("lbschannel");
            nearbyParams.nearbyCouponId = intent.getStringExtra("nearbyCouponId");
            nearbyParams.nearbyCouponType = intent.getStringExtra("nearbyCouponType");
            nearbyParams.nearbyStoreId = intent.getStringExtra("nearbyStoreId");

            // With no category and no batch, the new intent's "tab" extra decides the tab. For
            // example, tab=1 selects the market tab if it exists.
            if (categoryIndex == -1 && batchInfo == null) {
                // 未指定分类和批量任务时，按Intent中的tab切换
                String tabId = getTabFromIntent(intent);
                if (tabs != null && !tabs.isEmpty()) {
                    for (int i = 0; i < tabs.size(); i++) {
                        NavigationTab tab = tabs.get(i);
                        if (tabId.equals(tab.tabId)) {
                            tabHost.setCurrentTab(i);
                            break;
                        }
                    }
                }
            } else {
                // 指定了分类或批量任务时，切回领券Tab
                if (tabHost != null) {
                    NavigationTab tab = getTabAt(tabHost.getCurrentTab());
                    if (tab != null && !"0".equals(tab.tabId)) {
                        selectTabById("0");
                    }
                }
            }
        }
        // Later getIntent calls see the newest intent. handleGrayResult forwards getIntent when
        // redirecting.
        setIntent(intent);
    }

    @Override
	public boolean dispatchTouchEvent(MotionEvent event) {
        // On each finger-down, a visible market fragment is told to refresh its header helper
        // before the event is dispatched.
        if ((event != null) && (event.getAction() ==  MotionEvent.ACTION_DOWN)) {
            CouponMarketFragment fragment = getMarketFragment();
            if (fragment != null) {
                fragment.refreshHeaderHelper();
            }
        }
        // An exception thrown while dispatching is swallowed and the event reported as not handled
        // (false). The stack trace is printed only in debug builds.
        try {
            return super.dispatchTouchEvent(event);
        } catch (Exception e) {
            if (Log.D) {
                e.printStackTrace();
                return false;
            }
        }
        return false;
    }

    /**
     * Try to get market fragment by tabId
     */
    @Nullable
    private CouponMarketFragment getMarketFragment() {
        CouponMarketFragment fragment = null;
        // Uses the same cached-reference rule as the nearby lookup in onKeyDown, with tag "1".
        // Null means no visible market fragment.
        if (marketFragmentRef != null) {
            fragment = marketFragmentRef.get();
            if (fragment == null || !fragment.isVisible()) {
                fragment = null;
            }
        } else {
            FragmentManager fragmentManager = getSupportFragmentManager();
            if (fragmentManager != null) {
                Fragment temp = fragmentManager.findFragmentByTag("1");
                if (temp != null && temp instanceof CouponMarketFragment && temp.isVisible()) {
                    fragment = (CouponMarketFragment) temp;
                    marketFragmentRef = new WeakReference<>(fragment);
                }
            }
        }
        return fragment;
    }

    /**
     * 获取优惠券区
     */
    @Nullable
    public final CouponCenterHost getCouponFragment() {
        CouponCenterHost fragment = null;
        // Uses the same lookup as getMarketFragment, with tag "0". Callers must handle null when
        // the coupon tab is hidden or not built.
        if (couponFragmentRef != null) {
            fragment = couponFragmentRef.get();
            if (fragment == null || !fragment.isVisible()) {
                fragment = null;
            }
        } else {
            FragmentManager fragmentManager = getSupportFragmentManager();
            if (fragmentManager != null) {
                Fragment temp = fragmentManager.findFragmentByTag("0");
                if (temp != null && temp instanceof CouponCenterHost && temp.isVisible()) {
                    fragment = (CouponCenterHost) temp;
                    couponFragmentRef = new WeakReference<>(fragment);
                }
            }
        }
        return fragment;
    }

    public final View getShellTipsView() {
        return shellTips;
    }

    @Override
    public String getPageParam() {
        if (!TextUtils.isEmpty(from)) {
            return from;
        }
        return "";
    }

    /**
     * Returns the element at index, or null when index is outside the list. For example, index 5
     * with 3 tabs gives null, as does -1.
     */
    private NavigationTab getTabAt(int index) {
        NavigationTab tab = null;
        if (tabs == null || tabs.isEmpty()) {
            return tab;
        }
        for (int i = 0; i < tabs.size(); i++) {
            if (i == index) {
                tab = tabs.get(i);
                break;
            }
        }
        return tab;
    }

    /**
     * Joins name#position for each non-null tab. For example, two tabs 领券 and 券集市 give
     * "领券#1_券集市#2".
     */
    private String buildTabSummary() {
        String tabSummary = "";
        if (tabs != null && !tabs.isEmpty()) {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < tabs.size(); i++) {
                NavigationTab tab = tabs.get(i);
                if (tab != null) {
                    if (sb.length() > 0) {
                        sb.append("_");
                    }
                    sb.append(tab.tabName).append("#").append(i + 1);
                }
            }
            tabSummary = sb.toString();
        }

        return tabSummary;
    }

    @Override
    protected void onStop() {
        super.onStop();

        // The tab bar exposure is reported only with more than one tab. A launch with defaultTab
        // "1" reports it as a market page event.
        if (tabs != null && tabs.size() > 1) {
			if ("1".equals(defaultTab)) {
                JDMtaUtils.onClickWithPageId(JdSdk.getInstance().getApplicationContext(),
                    "CouponMarket_BottomTabExpo",
                    "CouponCenterActivity",
                    "" + buildTabSummary(),
                    "",
                    "Coupons_CouponMarket");
            } else {
                JDMtaUtils.sendExposureData(JdSdk.getInstance().getApplicationContext(),
                        "CouponCenterActivity",
                        "Coupons_GetCenter",
                        "",
                        "CouponCenter_BottomTabExpo",
                        "" + buildTabSummary(),
                        "",
                        "",
                        "");
			}
		}
	}

    @Override
    public void checkLoopSignGuide(View root) {
        String SP_KEY_LOOP_SIGN_GUIDE = "lib_coupon_pref_loop_sign_guide";
        // The flag defaults to true, so the guide shows on the first call only. It is written
        // false before the view is added.
        boolean flag = CommonBase.getBooleanFromPreference(SP_KEY_LOOP_SIGN_GUIDE, true);

        if (flag) {
            try {
                SharedPreferences sp = CommonBase.getJdSharedPreferences();
                SharedPreferences.Editor editor = sp.edit();
                editor.putBoolean(SP_KEY_LOOP_SIGN_GUIDE, false).apply();
            } catch (Exception e) {
                if (Log.D) {
                    e.printStackTrace();
                }
            }

            LayoutInflater inflater = LayoutInflater.from(this);
            // Inflated against contentHost for layout params but not attached, then added full
            // size on top of the tabs. RemoveViewClickListener handles taps on it.
            View view = inflater.inflate(R.layout.loop_sign_guide_layout, contentHost, false);
            view.setOnClickListener(new RemoveViewClickListener(this));
            contentHost.addView(view, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        }
    }

    /**
     * Shows at most one promotion overlay for the given tab and sub-tab, or hides it when none
     * matches. promotionView must exist, otherwise nothing happens.
     */
    public final void showXviewForTab(String tabId, String subTabId) {
		if (contentHost != null  && tabHost != null  && promotionView != null) {
			boolean shown = false;
			if (CouponConfig.getInstance().xviewInfos != null && CouponConfig.getInstance().xviewInfos.size() > 0) {
				// Milliseconds since the last config request. Delayed overlays receive it so they
				// can account for time already passed.
				long diff = System.currentTimeMillis() - CouponConfig.getInstance().lastRequestTime;

				for (int i = 0; i < CouponConfig.getInstance().xviewInfos.size(); i++) {
					XviewInfo xviewInfo = CouponConfig.getInstance().xviewInfos.get(i);
					// The first entry for this tab wins. On tab "0", an entry with a second tab id
					// must also match subTabId, while one without it matches any sub-tab.
					if (xviewInfo != null && !TextUtils.isEmpty(xviewInfo.xviewShowTab) && xviewInfo.xviewShowTab.equals(tabId)) {
						if (!"0".equals(tabId)) {
							showXview(xviewInfo, diff);
							shown = true;
							break;
						} else {
							if (!TextUtils.isEmpty(xviewInfo.xviewShowSecondTabId)) {
								if (subTabId.equals(xviewInfo.xviewShowSecondTabId)) {
									showXview(xviewInfo, diff);
									shown = true;
									break;
								}
							} else {
								showXview(xviewInfo, diff);
								shown = true;
								break;
							}
						}
					}
				}
			}

			// Any current overlay is hidden when no entry matched, so switching to a tab without a
			// configured overlay clears it.
			if (!shown) {
				promotionView.hideXView();
			}
		}
	}

	private void showXview(XviewInfo xviewInfo, long diff) {
        // An entry needs an id, a url and a show count above 0. Otherwise the overlay is hidden
        // even though the entry matched.
        if (!TextUtils.isEmpty(xviewInfo.xviewId)
            && !TextUtils.isEmpty(xviewInfo.xviewUrl)
            && xviewInfo.xviewShowCount > 0) {
            // Type "1" replaces any current overlay at once. Type "2" is shown with the elapsed
            // delay. Any other type changes nothing.
            if ("1".equals(xviewInfo.xviewShowType)) {
                promotionView.hideXView();
                promotionView.showXView(xviewInfo);
            } else if ("2".equals(xviewInfo.xviewShowType)) {
                promotionView.showXViewDelayed(xviewInfo, diff);
            }
        } else {
            promotionView.hideXView();
        }
    }

    /**
     * 处理灰度结果：命中时跳转新版领券中心，否则请求导航Tab数据
     */
    void handleGrayResult(int grayType) {
        // Value 1 forwards the current intent with all its extras to NewCouponCenterActivity and
        // closes this screen. Any other value, including failure defaults, loads this screen's
        // data.
        if (grayType == 1) {
            Intent intent = getIntent();
            intent.setClass(getApplicationContext(), NewCouponCenterActivity.class);
            startActivity(intent);
            finish();
        } else {
            JDMtaUtils.sendPagePv(this, "CouponCenterActivity", "", "Coupons_GetCenter", "");
            // The rule request carries defaultTab, downTab and ffp. RuleEntityCallback receives
            // the result.
            CouponApi.getOperationRule(this, defaultTab, downTab, ffp, new RuleEntityCallback(this));
            CouponConfig.requestShareChannel(this);
        }
    }

    /**
     * Tab点击监听器，如果点击的Tab已经被选中，则刷新该Tab
     */
    private final class TabClickListener implements View.OnClickListener {
        /**
         * 想要点击的Tab项
         */
        private NavigationTab tab = null;

        /**
         * One listener per indicator. It compares tabs by identity against the list, so it must
         * wrap the same object stored in tabs.
         */
        public TabClickListener(NavigationTab tab) {
            this.tab = tab;
        }

        @Override
        public final void onClick(View v) {
            NavigationTab selectedTab = getTabAt(tabHost.getCurrentTab());
            // Tapping the tab that is already selected unloads and reports the coupon (id "0") or
            // market (id "1") fragment. Other tab ids are not refreshed.
            if (selectedTab != null && tab == selectedTab) {
                if ("0".equals(selectedTab.tabId)) {
                    CouponCenterHost couponFragment = CouponCenterActivity.this.getCouponFragment();
                    if (couponFragment != null) {
                        couponFragment.onUnload();
                        JDMtaUtils.onClickWithPageId(JdSdk.getInstance().getApplicationContext(),
                            "CouponCenter_TabRefresh",
                            "CouponCenterActivity",
                            "领券",
                            "",
                            "Coupons_GetCenter");
                    }
                } else if ("1".equals(selectedTab.tabId)) {
                    CouponMarketFragment fragment = CouponCenterActivity.this.getMarketFragment();
                    if (fragment != null) {
                        fragment.onUnload();
                        JDMtaUtils.onClickWithPageId(JdSdk.getInstance().getApplicationContext(),
                            "CouponCenter_TabRefresh",
                            "CouponCenterActivity",
                            "券集市",
                            "",
                            "Coupons_GetCenter");
                    }
                }
            }

            // 通知TabHost切换至选定的Tab
            if (tabs == null || tabs.isEmpty()) {
                return;
            }
            // The switch then happens by identity. setCurrentTab on the current index changes
            // nothing, so a re-tap only refreshes.
            for (int i = 0; i < tabs.size(); i++) {
                NavigationTab temp = tabs.get(i);
                if (temp == tab) {
                    tabHost.setCurrentTab(i);
                    break;
                }
            }
        }
    }

	/**
	 * Holds the batch extras. parseIntentExtras creates it only when at least one value is
	 * non-empty.
	 */
	public static final class BatchInfo {
		public String batchStr = null;
		public String integrateId = null;
    }

	/**
	 * Holds the nearby extras of a later intent, filled in onNewIntent. Fields start as "" but
	 * take null for missing extras.
	 */
	public static final class CenterInfo {
		public String lbsChannel = "";
		public String nearbyCouponId = "";
		public String nearbyCouponType = "";
		public String nearbyStoreId = "";
    }
}
