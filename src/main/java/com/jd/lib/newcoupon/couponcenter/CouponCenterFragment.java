/*
 * Builds the coupon center page: onCreateViews inflates the layout, reads the launch arguments,
 * sizes the header, banner, sign-in, limited-time grab and tab areas in units of a 750-wide
 * design, and adds one CouponFeedFragment page for each category in the host activity's list. The
 * CouponCenterConfig singleton provides the top banners, skin color, round activity info and
 * coupon belt extras. onAttach must run before onCreateViews, because it sets couponActivity and
 * onCreateViews uses it directly. Helper listeners in the same package read the package-private
 * fields banner, bannerShown, couponBelt, pageHelper, pullRefreshLayout and couponActivity. Later
 * lifecycle callbacks redo the sizing on configuration change, fetch round activity info on
 * resume, report grab exposure on stop and cancel the grab countdown on destroy.
 */
package com.jd.lib.newcoupon.couponcenter;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jd.lib.coupon.R;
import com.jd.lib.coupon.lib.LoaderCallback;
import com.jd.lib.coupon.lib.smarttablayout.pager.FragmentPagerItemAdapter;
import com.jd.lib.coupon.lib.smarttablayout.pager.FragmentPagerItems;
import com.jd.lib.newcoupon.activity.NewCouponCenterActivity;
import com.jd.lib.newcoupon.banner.CustomBanner;
import com.jd.lib.newcoupon.entity.CategoryInfo;
import com.jd.lib.newcoupon.layout.CategoryPagerItem;
import com.jd.lib.newcoupon.layout.PullToRefreshCoordinatorLayout;
import com.jd.lib.newcoupon.limitgrabcoupon.LimitGrabCouponManager;
import com.jd.lib.newcoupon.model.RoundActInfo;
import com.jd.lib.newcoupon.model.TopBanner;
import com.jd.lib.newcoupon.sign.SignFloorView;
import com.jd.lib.newcoupon.utile.CouponCenterConfig;
import com.jd.lib.newcoupon.utile.CouponRequests;
import com.jd.lib.newcoupon.utile.CouponTitleHeader;
import com.jd.lib.newcoupon.utile.EnhanceTabLayout;
import com.weltetia.common.DpiUtil;
import com.weltetia.common.unification.statusbar.UnStatusBarTintUtil;
import com.weltetia.common.unification.uniutil.UnAndroidUtils;
import com.weltetia.common.utils.JDImageUtils;
import com.weltetia.corelib.utils.Log;
import com.weltetia.jdsdk.JdSdk;
import com.weltetia.jdsdk.mta.JDMtaUtils;
import com.weltetia.sdk.utils.DPIUtil;

import java.util.ArrayList;
import java.util.List;

public class CouponCenterFragment extends BaseFeedFragment implements View.OnClickListener, LoaderCallback {
    /**
     * Created only when the inflated root is a ViewGroup; PullRefreshListener and the share
     * tracking check it for null before use.
     */
    CouponTitleHeader pageHelper;
    private EnhanceTabLayout smartTabLayout;
    private Toolbar toolbar;
    private ViewPager viewPager;
    private FragmentPagerItems pagerItems;
    private FragmentPagerItemAdapter pagerAdapter;
    private List<CategoryInfo> categories;
    /**
     * Set in onAttach by casting the host. It stays null if the host is another activity type, and
     * onCreateViews and onResume use it without a check.
     */
    NewCouponCenterActivity couponActivity;
    // 券带
    RelativeLayout couponBelt;
    private SimpleDraweeView couponBeltImage;
    private ImageView couponBeltClose;
    //banner
    CustomBanner<TopBanner> banner;
    /**
     * Launch arguments are read with "" as the default, so a missing key gives an empty string
     * rather than null.
     */
    private String fromSource = "";
    private FragmentManager childFragmentManager;
    private String topTab = "";
    private String categoryId = "";
    private String fixTab = "";
    private boolean statusBarTintEnabled = false;
    private boolean statusBarTransparentEnabled = false;
    private String sourceType = "";
    private String sourceValue = "";
    // 是否显示分享按钮，默认不显示
    private boolean showShare = false;

    //原顶部布局
    private ImageView timeBgImage, limitGrabImage;
    private HorizontalScrollView timeScrollView;
    private LinearLayout limitGrabLayout;
    private LinearLayout signLayout;
    private LinearLayout couponLayout;
    PullToRefreshCoordinatorLayout pullRefreshLayout;
    private RelativeLayout limitCouponLayout;
    private AppBarLayout appBarLayout;

    //活动
    LimitGrabCouponManager limitGrabHelper;
    private SignFloorView signHelper;
    private View leftDivider;
    private int leftDividerWidth;

    private boolean needsRefresh = true;

    /**
     * Set true by initBanner when top banners exist; nothing in this class sets it back to false,
     * even when initBanner runs again.
     */
    boolean bannerShown = false;
    /**
     * Status bar height plus 49 dp in pixels, for example 72 + 147 = 219 at density 3; it is
     * computed before initBanner, which adds it to every header height.
     */
    int headerOffset = 0;

    /**
     * Builds and wires the whole page and returns the root view; failures in the skin and
     * lower-floor steps are caught, so a partly set-up view is still returned.
     */
    public View onCreateViews(LayoutInflater inflater, Bundle savedInstanceState) {
        View view = LayoutInflater.from(thisActivity).inflate(R.layout.new_main_fragment, null);
        setPageId("CouponCenter");
        Bundle bundle = getArguments();
        // Without arguments, every option keeps its default: empty strings and false flags.
        if(null != bundle) {
            fromSource = bundle.getString("from", "");
            topTab = bundle.getString("toptab", "");
            categoryId = bundle.getString("categoryId", "");
            fixTab = bundle.getString("fixtab", "");
            sourceType = bundle.getString("sourceType", "");
            sourceValue = bundle.getString("sourceValue", "");
            showShare = bundle.getBoolean("isShowShare", false);
            statusBarTransparentEnabled = bundle.getBoolean("statusBarTransparentEnable", false);
            statusBarTintEnabled = bundle.getBoolean("isStatusBarTintEnable", false);
            statusBarTintEnabled = bundle.getBoolean("isStatusBarTintEnable", false);
            sourceType = bundle.getString("sourceType", "");
            sourceValue = bundle.getString("sourceValue", "");
        }

        // headerOffset must be set here, ahead of initBanner below, which uses it to size the
        // banner.
        int statusBarHeight = UnStatusBarTintUtil.getStatusBarHeight(getActivity());
        headerOffset = statusBarHeight + DPIUtil.dip2px(49);
        if(view instanceof ViewGroup) {
            pageHelper = new CouponTitleHeader(couponActivity, (ViewGroup)view);
            pageHelper.showCouponTitle();

            couponBelt = (RelativeLayout)view.findViewById(R.id.coupon_belt);
            couponBeltImage = (SimpleDraweeView)view.findViewById(R.id.coupon_belt_image);
            couponBeltClose = (ImageView)view.findViewById(R.id.coupon_belt_close);
            // Hidden first, so the belt appears only if the config check further down succeeds.
            couponBelt.setVisibility(View.GONE);

            pullRefreshLayout = (PullToRefreshCoordinatorLayout) view.findViewById(R.id.pull_to_refresh_coordinatorLayout);
            if (pullRefreshLayout != null) {
                pullRefreshLayout.setOnRefreshListener(new PullRefreshListener(this));

                timeBgImage = (ImageView) pullRefreshLayout.findViewById(R.id.img_time_bg);
                limitGrabImage = (ImageView) pullRefreshLayout.findViewById(R.id.img_limit_grab);
                timeScrollView = (HorizontalScrollView) pullRefreshLayout.findViewById(R.id.ll_time_scroll);
                limitGrabLayout = (LinearLayout) pullRefreshLayout.findViewById(R.id.ll_limit_grab);
                couponLayout = (LinearLayout)view.findViewById(R.id.ll_coupon);

                //若设置了状态栏透明, 状态栏占位视图高度设为状态栏高度
                Bundle tmpBundle = getArguments();
                if(tmpBundle != null) {
                    statusBarTintEnabled = tmpBundle.getBoolean("isStatusBarTintEnable");
                    statusBarTransparentEnabled = tmpBundle.getBoolean("statusBarTransparentEnable");
                }
                // Only when tint and transparency are both requested does the placeholder take the
                // status bar height; if light mode is supported, it also gets a white background
                // with light-mode status bar icons.
                if (statusBarTintEnabled && statusBarTransparentEnabled) {
                    final View statusView = view.findViewById(R.id.statusView);
                    ViewGroup.LayoutParams params = statusView.getLayoutParams();
                    params.height = UnStatusBarTintUtil.getStatusBarHeight(thisActivity);
                    statusView.setLayoutParams(params);
                    if (UnStatusBarTintUtil.setLightOrDarkEnable(thisActivity)) {
                        statusView.setBackgroundColor(Color.WHITE);
                        UnStatusBarTintUtil.setStatusBarLightMode(thisActivity);
                    }
                }

                appBarLayout = (AppBarLayout)pullRefreshLayout.findViewById(R.id.appbar_layout);
                ImageView titleBgImg = (ImageView)view.findViewById(R.id.titleBg);
                View titleStatusView = view.findViewById(R.id.statusView);
                // The same status placeholder and the title background are handed over for the
                // scroll fade, so both start from the alpha that the first offset callback sets.
                appBarLayout.addOnOffsetChangedListener(new AppBarOffsetListener(this, titleStatusView, titleBgImg));

                limitCouponLayout = (RelativeLayout)pullRefreshLayout.findViewById(R.id.rl_limit_coupon);

            }
        }

        smartTabLayout = (EnhanceTabLayout)view.findViewById(R.id.smart_tab);
        // adjustTabLayout casts the tab layout's params to LinearLayout params, so the tab bar
        // must sit in a LinearLayout.
        adjustTabLayout();

        viewPager = (ViewPager)view.findViewById(R.id.view_pager);

        toolbar = (Toolbar)view.findViewById(R.id.toolbar);
        smartTabLayout.setOverScrollMode(View.OVER_SCROLL_NEVER);
        leftDivider =  view.findViewById(R.id.left_divider);
        leftDividerWidth = DPIUtil.dip2px(10);

        // On cutout screens, the toolbar grows by the status bar height scaled by toolbar base /
        // screen height; for example, 80 * 187 / 2340 = 6 px in integer math, giving 193 px, and
        // one brand gets 10 more design units.
        if (UnAndroidUtils.isDisplayCutout()) {
            int toolbarBaseHeight = DPIUtil.getWidthByDesignValue750(thisActivity, 130);
            int firstStatusHeight = UnStatusBarTintUtil.getStatusBarHeight(couponActivity) * toolbarBaseHeight / DpiUtil.getHeight(couponActivity);
            if(TextUtils.equals("XIAOMI", UnAndroidUtils.getBrand().toUpperCase())) {
                firstStatusHeight += DPIUtil.getWidthByDesignValue750(thisActivity, 10);
            }
            toolbar.getLayoutParams().height = firstStatusHeight + toolbarBaseHeight;
        } else {
            // Without a cutout, the toolbar is a fixed 130 design units; for example, 187 px on a
            // 1080 px wide app.
            toolbar.getLayoutParams().height = DPIUtil.getWidthByDesignValue750(thisActivity, 130);
        }

        childFragmentManager = getChildFragmentManager();
        pagerItems = new FragmentPagerItems(thisActivity);
        //去掉Fragment缓存
        try {
            if(smartTabLayout != null) {
                smartTabLayout.clearTabs();
            }

            // Each leftover child fragment is detached if needed, then removed in its own
            // transaction that is committed at once, so restored pages do not sit beside the new
            // ones; any exception is only printed in debug builds.
            List<Fragment> fragmentList = childFragmentManager.getFragments();
            for(Fragment fragment : fragmentList) {
                if(fragment != null) {
                    FragmentTransaction fragmentTransaction = childFragmentManager.beginTransaction();
                    if (!fragment.isDetached()) {
                        fragmentTransaction.detach(fragment);
                    }
                    fragmentTransaction.remove(fragment);
                    fragmentTransaction.commitNowAllowingStateLoss();
                }
            }
        }catch (Exception e) {
            if(Log.D)
                e.printStackTrace();
        }

        categories = couponActivity.categoryList;
        // An empty or null category list hides the tab bar and leaves the pager without an
        // adapter.
        if(categories != null && categories.size() != 0) {
            smartTabLayout.setVisibility(View.VISIBLE);
            for (int index = 0; categories != null && index < categories.size(); index++) {
                CategoryInfo info = categories.get(index);
                Bundle data = new Bundle();
                data.putString("from", fromSource);
                data.putParcelable("category", info);
                // Only the final category gets isLast; with three categories, only index 2 carries
                // it.
                if (index == (categories.size() - 1)) {
                    data.putBoolean("isLast", true);
                }
                String title = info.getTitle();

                // Source type and value are passed on only when non-empty, so pages see no key at
                // all rather than an empty string.
                if (!TextUtils.isEmpty(sourceType)) {
                    data.putString("sourceType", sourceType);
                }

                if (!TextUtils.isEmpty(sourceValue)) {
                    data.putString("sourceValue", sourceValue);
                }

                pagerItems.add(CategoryPagerItem.newInstance(title, CouponFeedFragment.class, data, info));
                smartTabLayout.addTab(info.getTitle(), info);
            }
            pagerAdapter = new FragmentPagerItemAdapter(childFragmentManager, pagerItems);

            viewPager.setAdapter(pagerAdapter);
            viewPager.setCurrentItem(0);
            // Page swipes update the selection in the TabLayout that the tab bar wraps, so the
            // highlighted tab follows the pager.
            viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(smartTabLayout.getTabLayout()));
            smartTabLayout.bindViewPager(viewPager);
            pagerAdapter.notifyDataSetChanged();
        }else {
            smartTabLayout.setVisibility(View.GONE);
        }

        try {
            // 设置背景色
            String bkgColor = null;
            if(CouponCenterConfig.getInstance().getSkin() != null){
                bkgColor = CouponCenterConfig.getInstance().getSkin().channelBkgColor;
            }
            // The skin's channel color paints both the refresh layout and the app bar, with
            // #eeeeee as the fallback; a malformed color makes parseColor throw, and both
            // backgrounds are then left as they were.
            if(!TextUtils.isEmpty(bkgColor)){
                pullRefreshLayout.setBackgroundColor(Color.parseColor(bkgColor));
                appBarLayout.setBackgroundColor(Color.parseColor(bkgColor));
            }else{
                pullRefreshLayout.setBackgroundColor(Color.parseColor("#eeeeee"));
                appBarLayout.setBackgroundColor(Color.parseColor("#eeeeee"));
            }
        }catch (Exception e) {
            try {
                e.printStackTrace();
            } catch (Exception e1) {
                e1.printStackTrace();
                return view;
            }
        }

        try {
            // Any exception from here on skips the rest of this block; for example, a banner
            // failure leaves the sign, grab and belt floors unset, and the view is still returned.
            initBanner();

            //签到
            signLayout = (LinearLayout) pullRefreshLayout.findViewById(R.id.ll_sign);

            adjustSignLayout();

            //签到
            signHelper = new SignFloorView(couponActivity, signLayout);
            //限时抢券
            adjustLimitGrabLayout();
            // This manager owns the grab countdown, which onDestroy cancels and onStop reports on.
            limitGrabHelper = new LimitGrabCouponManager(thisActivity, timeScrollView,
                    limitCouponLayout, limitGrabLayout, couponLayout);

            //券带
            if(null != CouponCenterConfig.extraJson) {
                CouponCenterConfig.extraJson.optString("title");
                String imgUrl = CouponCenterConfig.extraJson.optString("imgUrl");
                String jumpUrl = CouponCenterConfig.extraJson.optString("jumpUrl");
                // optString returns "" for a missing key, so the belt stays hidden unless both
                // URLs are present and non-empty.
                if(!TextUtils.isEmpty(imgUrl) && !TextUtils.isEmpty(jumpUrl)) {
                    couponBelt.setVisibility(View.VISIBLE);
                    JDImageUtils.displayImage(imgUrl, couponBeltImage, new BannerImageListener(this));
                    couponBeltImage.setOnClickListener(new BannerJumpClickListener(this, jumpUrl));
                    couponBeltClose.setOnClickListener(new CouponBeltCloseListener(this));
                    post(new HideLoadingTask(this), 5000);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Sizes the banner and the red header background from the first banner's type: 500 design
     * units for type 0, 420 for others, each plus headerOffset. With no banners, the banner is
     * hidden and the background is 130 units plus headerOffset; for example, 720 + 219 = 939 px
     * for type 0 on a 1080 px wide app. It runs again on configuration change, so click listener,
     * data and auto-play are set up again each time.
     */
    private void initBanner() {
        //新--banner
        banner = (CustomBanner<TopBanner>) pullRefreshLayout.findViewById(R.id.banner);

        List<TopBanner> topBanners = CouponCenterConfig.getInstance().getTopBanners();

        int type = 1;
        if (null != topBanners && topBanners.size() > 0) {
            type = topBanners.get(0).type;

            ViewGroup.LayoutParams bannerViewParams = banner.getLayoutParams();
            if (type == 0) {
                bannerViewParams.height = headerOffset + DPIUtil.getWidthByDesignValue750(thisActivity, 500);
            } else {
                bannerViewParams.height = headerOffset + DPIUtil.getWidthByDesignValue750(thisActivity, 420);
            }
            banner.setLayoutParams(bannerViewParams);

            bannerShown = true;

            banner.setClickListener(new BannerClickHandler(this));
            // The item factory gets the same type, so the item layout matches the height chosen
            // above.
            banner.setData(new BannerItemViewFactory(this, type), topBanners).startAutoPlay(5000);

        } else {
            banner.setVisibility(View.GONE);
        }

        RelativeLayout.LayoutParams fpWrp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The background is given the same height as the banner, so the red area sits behind it;
        // without a banner, it only covers the toolbar region.
        if (bannerShown) {
            if (type == 0) {
                fpWrp.height = headerOffset + DPIUtil.getWidthByDesignValue750(thisActivity, 500);
            } else {
                fpWrp.height = headerOffset + DPIUtil.getWidthByDesignValue750(thisActivity, 420);
            }
        } else {
            fpWrp.height = headerOffset + DPIUtil.getWidthByDesignValue750(thisActivity, 130);
        }

        int bgRadius = DPIUtil.getWidthByDesignValue750(thisActivity, 50);
        int bgColor = Color.parseColor("#fe4b4d");

        GradientDrawable headerBackground = new GradientDrawable();
        headerBackground.setColor(bgColor);
        headerBackground.setCornerRadius(bgRadius);
        // The radii run in pairs from top-left clockwise, so the top corners stay square and only
        // the bottom corners are rounded by 50 units; this replaces the single radius set on the
        // line before.
        headerBackground.setCornerRadii(new float[]{0, 0, 0, 0, bgRadius, bgRadius, bgRadius, bgRadius});

        SimpleDraweeView bgView = (SimpleDraweeView) pullRefreshLayout.findViewById(R.id.bg_banner);
        bgView.setLayoutParams(fpWrp);
        bgView.setBackgroundDrawable(headerBackground);
    }

    /**
     * The negative top margin pulls the 150-unit sign floor 120 units upward, so it overlaps the
     * bottom of the header. The layout params must be RelativeLayout params.
     */
    private void adjustSignLayout() {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)signLayout.getLayoutParams();
        layoutParams.topMargin = -DPIUtil.getWidthByDesignValue750(thisActivity, 120);
        layoutParams.height = DPIUtil.getWidthByDesignValue750(thisActivity, 150);
        signLayout.setLayoutParams(layoutParams);
    }

    /**
     * Sizes the grab floor relative to the app width; onConfigurationChanged calls it again
     * because the width can change.
     */
    private void adjustLimitGrabLayout() {
        //限时抢券主体
        RelativeLayout.LayoutParams limitCouponLayoutParam = (RelativeLayout.LayoutParams)limitCouponLayout.getLayoutParams();
        limitCouponLayoutParam.height = DPIUtil.getWidthByDesignValue750(thisActivity, 448);
        limitCouponLayoutParam.setMargins(DPIUtil.getWidthByDesignValue750(thisActivity, 0), DPIUtil.getWidthByDesignValue750(thisActivity, 20),
                DPIUtil.getWidthByDesignValue750(thisActivity, 0), 0);
        limitCouponLayout.setLayoutParams(limitCouponLayoutParam);
        //时间背景
        int width = DPIUtil.getAppWidth(getActivity()) - DPIUtil.getWidthByDesignValue750(getActivity(), 40);
        int height = DPIUtil.getWidthByDesignValue750(getActivity(), 100);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
        params.leftMargin = DPIUtil.getWidthByDesignValue750(thisActivity, 20);
        timeBgImage.setLayoutParams(params);

        //限时抢券图标
        RelativeLayout.LayoutParams params_img = (RelativeLayout.LayoutParams) limitGrabImage.getLayoutParams();
        params_img.width = DPIUtil.getWidthByDesignValue750(thisActivity, 68);
        params_img.height = DPIUtil.getWidthByDesignValue750(thisActivity, 68);
        params_img.topMargin = DPIUtil.getWidthByDesignValue750(thisActivity, 16);
        params_img.leftMargin = DPIUtil.getWidthByDesignValue750(thisActivity, 40);
        limitGrabImage.setLayoutParams(params_img);

        RelativeLayout.LayoutParams params_scroll = (RelativeLayout.LayoutParams) timeScrollView.getLayoutParams();
        // The 108 units removed match the icon's 40-unit left margin plus its 68-unit width, so
        // the time strip fills the rest of the row.
        params_scroll.width = DPIUtil.getAppWidth(thisActivity) - DPIUtil.getWidthByDesignValue750(thisActivity, 108);
        params_scroll.height = DPIUtil.getWidthByDesignValue750(thisActivity, 100);
        params_scroll.leftMargin = DPIUtil.getWidthByDesignValue750(thisActivity, 12);
        params_scroll.rightMargin = DPIUtil.getWidthByDesignValue750(thisActivity, 20);
        timeScrollView.setLayoutParams(params_scroll);

        RelativeLayout.LayoutParams leftParam = (RelativeLayout.LayoutParams)couponLayout.getLayoutParams();
        leftParam.topMargin = DPIUtil.getWidthByDesignValue750(thisActivity, 20);
        leftParam.height = DPIUtil.getWidthByDesignValue750(thisActivity, 328);
        couponLayout.setLayoutParams(leftParam);
    }

    /**
     * Makes the tab bar 120 design units tall with 20 units of top padding; the params must be
     * LinearLayout params.
     */
    private void adjustTabLayout() {
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)smartTabLayout.getLayoutParams();
        layoutParams.height = DPIUtil.getWidthByDesignValue750(thisActivity, 120);
        int padding = DPIUtil.getWidthByDesignValue750(thisActivity, 20);
        smartTabLayout.setPadding(0, padding, 0, 0);
        smartTabLayout.setLayoutParams(layoutParams);
    }

    @Override
    public void onClick(View v) {
        //防连点操作
        CouponRequests.disableBriefly(v, thisActivity);
        v.getId();
    }

    @Override
    public final void onLoadFinished() {
    }

    @Override
    public final void onAdapterReady() {

    }

    /**
     * If the host is not a NewCouponCenterActivity, the cast error is caught and couponActivity
     * stays null.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            couponActivity = (NewCouponCenterActivity)activity;
        } catch (Throwable e) {
            if(Log.D)
                e.printStackTrace();
        }
    }

    /**
     * Runs on every resume, so when the config has round activity info, the group guide is shown
     * and the group info is requested each time; RoundCouponStatusUpdater handles the reply.
     */
    @Override
    public void onResume() {
        super.onResume();
        // 组赛活动
        RoundActInfo roundActInfo = CouponCenterConfig.getInstance().getRoundActInfo();
        if(roundActInfo != null) {
            couponActivity.showGroupGuide();
            // 活动信息
            CouponRequests.getGroupActInfo(couponActivity, roundActInfo.groupActId, roundActInfo.actId,
                    "1", "ccgroup_android", new RoundCouponStatusUpdater(this, roundActInfo));
        }
    }

    @Override
    public void onDestroy() {
        // Cancelling here keeps the grab countdown from running on after the fragment is gone.
        super.onDestroy();
        if(limitGrabHelper != null) {
            limitGrabHelper.cancelCountdown();
        }
    }

    /**
     * Acts only when the pager's current index is inside the adapter's range; it then calls
     * onUnload on the visible category page, if that page can be found.
     */
    @Override
    public final void refreshData() {
        if (pagerAdapter != null && viewPager != null
                && pagerAdapter.getCount() > viewPager.getCurrentItem()) {
            CouponFeedFragment fragment = findCategoryFragment();
            if (fragment != null) {
                fragment.onUnload();
            }
        }
    }

    /**
     * Looks up the current page by the tag "android:switcher:<pager id>:<current item>"; for
     * example, item 2 uses the suffix ":2". It returns null when no fragment has that tag or the
     * fragment is not a CouponFeedFragment.
     */
    private CouponFeedFragment findCategoryFragment() {
        Fragment page = childFragmentManager.findFragmentByTag("android:switcher:" + R.id.view_pager + ":" + viewPager.getCurrentItem());
        if (page != null && page instanceof CouponFeedFragment) {
            return (CouponFeedFragment) page;
        }

        return null;
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 99 needs OK, data and at least one success batch id; request 100 needs OK, data
        // and either an exc_count other than -1 or a received gift; other request codes are
        // ignored.
        if (requestCode == 99) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                ArrayList<String> successBatchIds = data.getStringArrayListExtra("com.jd.lib.coupon.SuccessBatchIds");
                if (successBatchIds != null && successBatchIds.size() > 0) {
                    findCategoryFragment();
                }
            }
        } else if (requestCode == 100) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                int activeNo = data.getIntExtra("exc_count", -1);
                boolean gainGift = data.getBooleanExtra("exc_receive_gift", false);
                if(activeNo != -1 || gainGift) {
                    findCategoryFragment();
                }
            }
        }
    }

    /**
     * Only request 1215 with data is handled: result 13 is tracked as category "2", result 11 as
     * "1", and any other result is dropped.
     */
    public final void onShareResult(int requestCode, int resultCode, Intent data) {
        if(null != data) {
            if(requestCode == 1215) {
                if(resultCode == 13) {
                    trackShareChannel("2", data);
                } else if(resultCode == 11) {
                    trackShareChannel("1", data);
                }
            }
        }
    }

    /**
     * Sends a "category_channel" label: the five known channel names map to codes 1 to 5 in switch
     * order, so the second name with category "1" gives "1_2", and an unknown name gives "1_".
     * Nothing is sent when pageHelper is null or no channel is given.
     */
    private void trackShareChannel(String category, Intent data) {
        if(null != pageHelper) {
            if (data != null && !TextUtils.isEmpty(data.getStringExtra("selectedChannel"))) {
                String channel = "";
                switch (data.getStringExtra("selectedChannel")) {
                    case "Wxfriends":
                        channel = "1";
                        break;
                    case "Wxmoments":
                        channel = "2";
                        break;
                    case "QQfriends":
                        channel = "3";
                        break;
                    case "QQzone":
                        channel = "4";
                        break;
                    case "Sinaweibo":
                        channel = "5";
                        break;
                    default:
                        break;
                }
                String track = category + "_" + channel;
                JDMtaUtils.onClickWithPageId(JdSdk.getInstance().getApplicationContext(), "CouponCenter_Share_Channel", "CouponTitleContainer", track, "", "CouponCenter");
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // The header, sign, grab and tab sizes all depend on the app width, so each one is
        // computed again here; the sign helper is released and the grab helper is reloaded after
        // their layouts are resized.
        super.onConfigurationChanged(newConfig);
        initBanner();
        if(null != signHelper) {
            adjustSignLayout();
            signHelper.release();
        }
        if(null != limitGrabHelper) {
            adjustLimitGrabLayout();
            limitGrabHelper.reload();
        }
        adjustTabLayout();
    }

    @Override
    public void onStop() {
        // Grab exposure is reported each time the page stops, provided the grab floor was created.
        super.onStop();
        if(limitGrabHelper != null) {
            limitGrabHelper.reportExposure();
        }
    }
}
