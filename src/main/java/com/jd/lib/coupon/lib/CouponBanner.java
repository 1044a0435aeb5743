/*
 * Builds a swipeable coupon banner: a view pager whose adapter reports an endless page count, a
 * row of dot indicators, and a timer that moves to the next page every four seconds. setCoupons
 * wires the adapter, starting page, page listener and dots, then starts the timer. The page
 * listener and the scroll runnable call back into startAutoScroll and stopAutoScroll, which share
 * one handler and one pending task. Tapping a page opens the coupon's shop or link and records a
 * click event.
 */
package com.jd.lib.coupon.lib;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jd.lib.coupon.R;
import com.jd.lib.coupon.common.ImageUtils;
import com.jd.lib.coupon.lib.model.CouponAct;
import com.weltetia.common.BaseActivity;
import com.weltetia.common.deeplinkhelper.DeepLinkCommonHelper;
import com.weltetia.common.deeplinkhelper.DeepLinkJShopHomeHelper;
import com.weltetia.corelib.utils.Log;
import com.weltetia.jdsdk.mta.JDMtaUtils;
import com.weltetia.jdsdk.widget.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 优惠券中心banner
 */
public final class CouponBanner implements View.OnTouchListener {
    private BaseActivity activity;
    private final ViewGroup parent;
    private View bannerView;
    /**
     * Package-visible so the scroll runnable and the page listener can reach the pager and the
     * dots directly.
     */
    ViewPager viewPager;
    LinearLayout indicatorContainer;
    private String pageSource = "";

    /**
     * Taken lazily from the activity on the first start; if the activity returns none, nothing is
     * posted.
     */
    private Handler handler = null;
    private boolean autoScrollEnabled = true;
    private Runnable autoScrollTask = new AutoScrollRunnable2(this);

    public CouponBanner(BaseActivity activity, ViewGroup parent) {
        this.activity = activity;
        this.parent = parent;
        // Without a parent the layout is inflated with no root; with one, the parent's layout
        // params are used but the view is not attached.
        if (parent == null) {
            bannerView = View.inflate(activity, R.layout.coupon_center_banner, null);
        } else {
            bannerView = LayoutInflater.from(activity).inflate(R.layout.coupon_center_banner, parent, false);
        }
        viewPager = (ViewPager) bannerView.findViewById(R.id.coupon_banner_view);
    }

    public final void setCoupons(List<CouponAct> couponInfos) {
        if (couponInfos != null) {
            CouponPagerAdapter adapter = new CouponPagerAdapter(activity, couponInfos);
            bannerView.setOnTouchListener(this);
            viewPager.setOnTouchListener(this);
            viewPager.setAdapter(adapter);
            // Starting at size × 1000 leaves room to swipe backwards, and size × 1000 % size is 0,
            // so the first coupon and the first dot line up; e.g. 5 coupons start at page 5000.
            if (couponInfos.size() > 1) {
                try {
                    viewPager.setCurrentItem(couponInfos.size() * 1000);
                } catch (Exception e) {
                    if (Log.D) {
                        e.printStackTrace();
                    }
                    viewPager.setCurrentItem(1073741823);
                }
            }
            // Cleared first so repeated calls do not stack several listeners on the pager.
            viewPager.clearOnPageChangeListeners();
            viewPager.addOnPageChangeListener(new BannerPageChangeListener2(this, couponInfos));
        }
        indicatorContainer = (LinearLayout) bannerView.findViewById(R.id.indicator_container);
        // A null or single-item list hides the dots; otherwise one dot per coupon is rebuilt from
        // scratch, with the first one selected.
        if (couponInfos == null || couponInfos.size() <= 1) {
            indicatorContainer.setVisibility(View.GONE);
        } else {
            indicatorContainer.setVisibility(View.VISIBLE);
            indicatorContainer.removeAllViews();
            for (int i = 0; i < couponInfos.size(); i++) {
                View view = new View(activity);
                if (i == 0) {
                    view.setBackgroundResource(R.drawable.banner_oval_select);
                } else {
                    view.setBackgroundResource(R.drawable.banner_oval);
                }
                // Each dot is 11dp square with 1.5dp on each side, converted to pixels for the
                // current screen density.
                int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 11, activity.getResources().getDisplayMetrics());
                int margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1.5f, activity.getResources().getDisplayMetrics());
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        size, size);
                params.rightMargin = margin;
                params.leftMargin = margin;
                view.setLayoutParams(params);
                indicatorContainer.addView(view);
            }

        }
        // Runs even for a null list; with no adapter set, the runnable exits without re-posting.
        startAutoScroll();
    }

    public final void setPageSource(String pageSource) {
        this.pageSource = pageSource;
    }

    /**
     * Schedules the next page move 4 seconds out and cancels any pending move first, so at most
     * one is queued. The flag lets setAutoScrollEnabled(false) block every restart, including
     * those from the runnable and the page listener.
     */
    public final void startAutoScroll() {
        if (autoScrollEnabled) {
            if (handler == null) {
                handler = activity.getHandler();
            } else {
                handler.removeCallbacks(autoScrollTask);
            }
            if (handler != null) {
                handler.postDelayed(autoScrollTask, 4000L);
            }
        }
    }

    /**
     * Cancels the pending move whatever the enabled flag says; a later startAutoScroll call
     * resumes it.
     */
    public final void stopAutoScroll() {
        if (handler != null) {
            handler.removeCallbacks(autoScrollTask);
        }
    }

    public final View getView() {
        return bannerView;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        if (v != null) {
            v.getParent().requestDisallowInterceptTouchEvent(true);
        }
        return false;
    }

    /**
     * Creates one image page per position by mapping the position onto the list with modulo, and
     * tears pages down by removing their view.
     */
    final class CouponPagerAdapter extends PagerAdapter {
        private List<CouponAct> couponInfos = new ArrayList();
        private Context context;

        public CouponPagerAdapter(Context context, List<CouponAct> couponInfos) {
            this.context = context;
            this.couponInfos = couponInfos;
        }

        /**
         * A single coupon gives one fixed page and an empty list gives none. Any other list reports
         * Integer.MAX_VALUE pages for endless scrolling, and positions are mapped back with
         * position % size.
         */
        @Override
        public final int getCount() {
            if (this.couponInfos != null && this.couponInfos.size() <= 1) {
                return this.couponInfos.size();
            }
            return Integer.MAX_VALUE;
        }

        @Override
        public final boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public final Object instantiateItem(ViewGroup container, int position) {
            SimpleDraweeView view = (SimpleDraweeView) View.inflate(this.context, R.layout.coupon_center_banner_item, null);
            if (this.couponInfos.get(position % this.couponInfos.size()) != null) {
                container.removeView(view);
            }
            // The modulo keeps huge page numbers in range; e.g. page 5002 with 5 coupons shows
            // coupon 2.
            CouponAct couponAct = this.couponInfos.get(position % this.couponInfos.size());
            String androidImg = "";
            if (couponAct != null && !TextUtils.isEmpty(couponAct.androidImg)) {
                androidImg = couponAct.androidImg;
            }
            if (!TextUtils.isEmpty(androidImg)) {
                ImageUtils.loadDraweeImage(androidImg, view);
            }
            if (Log.D) {
                Log.d("CouponBanner", "instantiateItem position = " + position + " imgUrl = " + androidImg);
            }
            if (couponAct != null) {
                // The click listener gets the list index rather than the raw page number, so click
                // events report 0 to size-1.
                view.setOnClickListener(new CouponClickListener(this.context, couponAct, position % this.couponInfos.size()));
            }
            container.addView(view);
            return view;
        }

        @Override
        public final int getItemPosition(Object object) {
            // notifyDataSetChanged rebuilds every page instead of reusing existing ones.
            return POSITION_NONE;
        }

        @Override
        public final void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }

    /**
     * Handles taps on one banner page; a shop id takes precedence over the jump link.
     */
    private final class CouponClickListener implements View.OnClickListener {
        private Context context;
        private CouponAct coupon;
        private int position;

        CouponClickListener(Context context, CouponAct coupon, int position) {
            this.context = context;
            this.coupon = coupon;
            this.position = position;
        }

        @Override
        public final void onClick(View v) {
            String jumpUrl = this.coupon.jumpUrl;
            String shopId = this.coupon.shopId;
            // The shop id is wrapped as a JSON object under the brand.json key for the shop home
            // page.
            if (!TextUtils.isEmpty(shopId)) {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("shopId", shopId);
                } catch (JSONException e) {
                    if (Log.D) {
                        e.printStackTrace();
                    }
                }
                Bundle bundle = new Bundle();
                bundle.putString("brand.json", jsonObject.toString());
                DeepLinkJShopHomeHelper.gotoJShopHome(this.context, bundle);
            } else if (!TextUtils.isEmpty(jumpUrl)) {
                Bundle bundle = new Bundle();
                bundle.putString("url", jumpUrl);
                DeepLinkCommonHelper.startActivityDirect(this.context, "webactivity", bundle);
            } else {
                // With neither a shop id nor a link, only a message is shown; the click event
                // below is still recorded.
                ToastUtils.shortToast(this.context, "很抱歉，没有找到该活动链接。");
            }
            // The event label is the list index joined by an underscore to the shop id, or to the
            // link when there is no shop id; pageSource comes from setPageSource.
            JDMtaUtils.onClickWithPageId(this.context, "CouponCenter_FocusPic", CouponCenterActivity.class.getSimpleName(), this.position + "_" + (!TextUtils.isEmpty(shopId) ? shopId : jumpUrl), pageSource, "Coupons_GetCenter");
        }
    }

    /**
     * Has the same effect as stopAutoScroll and leaves the enabled flag as it is, so the next time
     * the pager settles the timer restarts.
     */
    public final void pauseAutoScroll() {
        stopAutoScroll();
    }

    public final void setAutoScrollEnabled(boolean enabled) {
        this.autoScrollEnabled = enabled;
        if (enabled) {
            startAutoScroll();
        } else {
            stopAutoScroll();
        }
    }
}
