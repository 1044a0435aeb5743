/*
 * Builds a swipeable banner of coupon activities. setBanners installs a pager adapter that reports
 * a near-endless page count, jumps to a page far from the start, and draws one indicator dot per
 * banner. Each page shows the banner at index position % size; for jumpType 0, a click opens a
 * shop home or a web page, or shows a toast. Auto-scroll posts autoScrollTask on the activity's
 * handler after 4000 ms, and stopAutoScroll or release removes that pending post. Touches on the
 * banner ask the parent not to intercept, so swipes stay with the pager.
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
import com.weltetia.jdsdk.JdSdk;
import com.weltetia.jdsdk.mta.JDMtaUtils;
import com.weltetia.jdsdk.widget.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public final class CouponBannerView implements View.OnTouchListener {
    private BaseActivity activity;
    private View rootView;
    ViewPager viewPager;
    private String sourcePage = "";
    /**
     * Fetched lazily from the activity on the first scheduleAutoScroll and null until then, so
     * stopAutoScroll before any scheduling does nothing.
     */
    private Handler handler = null;
    /**
     * While false, scheduleAutoScroll posts nothing. Toggle it through setAutoScroll so the
     * pending post is also started or cancelled.
     */
    private boolean autoScroll = true;
    private Runnable autoScrollTask = new AutoScrollRunnable(this);
    /**
     * Looked up in setBanners rather than the constructor, so it is null until setBanners has run;
     * selectIndicator depends on it.
     */
    LinearLayout indicatorContainer;
    private final ViewGroup container;
    /**
     * Public page id that BannerClickListener sends with every banner click event.
     */
    public String pageId = "";

    // 高亮当前页对应的指示点
    static void selectIndicator(CouponBannerView banner, int position) {
        // position must be a list index from 0 to size - 1, not the raw pager position. An
        // out-of-range value leaves every dot in the rect style.
        int childCount = banner.indicatorContainer.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = banner.indicatorContainer.getChildAt(i);
            if (i == position) {
                child.setBackgroundResource(R.drawable.common_banner_oval);
            } else {
                child.setBackgroundResource(R.drawable.common_banner_rect);
            }
        }
    }

    /**
     * With a null container, the layout is inflated without a parent. Otherwise the container
     * supplies layout params but attachToRoot is false, so the caller must still add getView() to
     * its hierarchy.
     */
    public CouponBannerView(BaseActivity activity, ViewGroup container) {
        this.activity = activity;
        this.container = container;
        if (container == null) {
            rootView = View.inflate(activity, R.layout.coupon_center_common_banner, null);
        } else {
            LayoutInflater inflater = LayoutInflater.from(activity);
            rootView = inflater.inflate(R.layout.coupon_center_common_banner, container, false);
        }
        viewPager = (ViewPager) rootView.findViewById(R.id.coupon_banner_view);
    }

    /**
     * A null list installs no adapter and hides the dots, but still schedules auto-scroll. An
     * empty or one-item list gets a non-wrapping adapter and no dots.
     */
    public final void setBanners(List<CouponAct> activities) {
        if (activities != null) {
            BannerPagerAdapter bannerAdapter = new BannerPagerAdapter(activity, activities);
            rootView.setOnTouchListener(this);
            viewPager.setOnTouchListener(this);
            viewPager.setAdapter(bannerAdapter);
            if (activities.size() > 1) {
                try {
                    // Starting at size * 1000 lands on the first banner, because that item is a
                    // multiple of size, and leaves room to swipe backwards. For example, 3 banners
                    // start at item 3000, and 3000 % 3 = 0.
                    viewPager.setCurrentItem(activities.size() * 1000);
                } catch (Exception e) {
                    if(Log.D){
                        e.printStackTrace();
                    }
                    // Fallback if the jump throws: Integer.MAX_VALUE / 2 is 1073741823, the middle
                    // of the adapter's count.
                    viewPager.setCurrentItem(Integer.MAX_VALUE / 2);
                }

            }
            // Cleared first so that repeated setBanners calls keep a single page listener instead
            // of stacking them.
            viewPager.clearOnPageChangeListeners();
            viewPager.addOnPageChangeListener(new CircularPageListener(this,activities));
        }
        indicatorContainer = (LinearLayout) rootView.findViewById(R.id.indicator_container);

        if (activities == null || activities.size() <= 1) {
            indicatorContainer.setVisibility(View.GONE);
        } else {
            indicatorContainer.setVisibility(View.VISIBLE);
            // Old dots are removed so a second call does not append to the first set.
            indicatorContainer.removeAllViews();
            for (int i = 0; i < activities.size(); i++) {
                View view = new View(activity);
                // Dot 0 starts highlighted, matching the first banner shown at item size * 1000.
                if (i == 0) {
                    view.setBackgroundResource(R.drawable.common_banner_oval);
                } else {
                    view.setBackgroundResource(R.drawable.common_banner_rect);
                }
                // Dots are 5dp squares with 2dp on each side, truncated to whole pixels. At
                // density 2.0 that gives 10px dots with 4px margins; at 2.75 it gives 13px dots
                // (13.75 truncated) with 5px margins (5.5 truncated).
                int paramsWH = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, activity.getResources().getDisplayMetrics());
                int paramsMgL = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, activity.getResources().getDisplayMetrics()));
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(paramsWH, paramsWH);
                params.rightMargin = paramsMgL;
                params.leftMargin = paramsMgL;
                view.setLayoutParams(params);
                indicatorContainer.addView(view);
            }
        }
        // Reached for every list, including null.
        scheduleAutoScroll();
    }

    public final void setSourcePage(String sourcePage) {
        this.sourcePage = sourcePage;
    }

    /**
     * The first call fetches the activity's handler. Later calls remove the pending task first, so
     * repeated calls do not queue duplicates. A null handler means nothing is posted.
     */
    public void scheduleAutoScroll() {
        if (autoScroll) {
            if (handler == null) {
                handler = activity.getHandler();
            } else {
                handler.removeCallbacks(autoScrollTask);
            }
            if (handler != null) {
                handler.postDelayed(autoScrollTask, 4000);
            }
        }
    }

    public final void stopAutoScroll() {
        if (handler != null) {
            handler.removeCallbacks(autoScrollTask);
        }
    }


    /**
     * Returns the inflated root. The constructor never attaches it, so the caller must add it to a
     * layout.
     */
    public View getView() {
        return rootView;
    }


    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Stops the parent from intercepting this gesture, so a scrolling parent cannot steal
        // horizontal swipes. Returning false leaves the event to the pager's own handling.
        if (v != null) {
            v.getParent().requestDisallowInterceptTouchEvent(true);
        }
        return false;
    }


    /**
     * Only stops auto-scroll; the views and the adapter stay in place.
     */
    public void release() {
        stopAutoScroll();
    }

    /**
     * The flag is stored before scheduling because scheduleAutoScroll checks it; false cancels any
     * pending post.
     */
    public void setAutoScroll(boolean autoScroll) {
        this.autoScroll = autoScroll;
        if (autoScroll) {
            scheduleAutoScroll();
        } else {
            stopAutoScroll();
        }
    }

    /**
     * Pager adapter over the banner list. Page positions are virtual and are mapped to list
     * indexes with position % size.
     */
    final class BannerPagerAdapter extends PagerAdapter {
        private Context context;
        private List<CouponAct> acts = new ArrayList<CouponAct>();

        public BannerPagerAdapter(Context context, List<CouponAct> acts) {
            super();
            this.context = context;
            this.acts = acts;
        }

        @Override
        public int getCount() {
            // A single banner gives one page and an empty list none, with no wrapping. Otherwise
            // the near-endless count lets position % size cycle through the list.
            if (acts != null && acts.size() <= 1) {
                return acts.size();
            }
            return Integer.MAX_VALUE;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        /**
         * Inflates a fresh image view for each page. getCount returns 0 for an empty list, so this
         * is never reached with size 0 and the modulo cannot divide by zero. Example: with 3
         * banners, position 3001 maps to index 1.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {

            SimpleDraweeView image = (SimpleDraweeView) View.inflate(context, R.layout.coupon_center_banner_item, null);
            CouponAct act;
            if ((act = acts.get(position % acts.size())) != null) {
                container.removeView(image);
            }
            String imgUrl = "";
            act = acts.get(position % acts.size());
            // A null entry or an empty androidImg leaves the image unloaded.
            if (act != null && !TextUtils.isEmpty(act.androidImg)) {
                imgUrl = act.androidImg;
            }
            if (!TextUtils.isEmpty(imgUrl)) {
                ImageUtils.loadDraweeImage(imgUrl, image);
            }

            if (Log.D) {
                Log.d("CouponBanner", "instantiateItem position = " + position + " imgUrl = " + imgUrl);
            }
            // Only jumpType 0 banners are clickable. The listener stores the list index, not the
            // virtual position.
            if (act != null && act.jumpType == 0) {
                image.setOnClickListener(new BannerClickListener(context, act, position % acts.size()));
            }
            container.addView(image);
            return image;
        }

        /**
         * POSITION_NONE makes the pager rebuild every page on notifyDataSetChanged instead of
         * reusing the existing ones.
         */
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }

    /**
     * Picks the target for a banner click and reports the click.
     */
    private final class BannerClickListener implements View.OnClickListener {
        private Context context;
        private CouponAct act;
        private int position;

        BannerClickListener(Context context, CouponAct act, int position) {
            super();
            this.context = context;
            this.act = act;
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            String jumpUrl = act.jumpUrl;
            String shopId = act.shopId;

            // When jumpUrl is empty, the first entry of jumpUrlList is used; a null or empty list
            // leaves no URL.
            if (TextUtils.isEmpty(jumpUrl)) {
                if (act.jumpUrlList != null && act.jumpUrlList.size() > 0) {
                    jumpUrl = act.jumpUrlList.get(0);
                } else {
                    jumpUrl = null;
                }
            }
            // A shop id takes precedence over any URL: the shop home opens with a bundle whose
            // brand.json key holds {"shopId": id} as JSON text. Without a shop id, the URL opens
            // in the web activity; with neither, a toast is shown.
            if (!TextUtils.isEmpty(shopId)) {
                JSONObject brandObj = new JSONObject();
                try {
                    brandObj.put("shopId", shopId);
                } catch (JSONException e) {
                    if (Log.D) {
                        e.printStackTrace();
                    }
                }
                Bundle b = new Bundle();
                b.putString("brand.json", brandObj.toString());
                DeepLinkJShopHomeHelper.gotoJShopHome(context, b);
            } else if (!TextUtils.isEmpty(jumpUrl)) {
                Bundle b = new Bundle();
                b.putString("url", jumpUrl);
                DeepLinkCommonHelper.startActivityDirect(context,"webactivity",b);
            } else {
                ToastUtils.shortToast(context, "很抱歉，没有找到该活动链接。");
            }

            // Sent for every click whichever branch ran, including the toast case, and uses the
            // outer view's pageId.
            JDMtaUtils.onClickWithPageId(JdSdk.getInstance().getApplicationContext(),
                    "CouponCenter_ActivityBanner",
                    "CouponCenterActivity", pageId, "", "Coupons_GetCenter");

        }

    }


}
