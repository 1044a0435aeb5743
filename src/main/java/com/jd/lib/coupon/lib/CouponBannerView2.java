/*
 * Builds a swipable banner carousel of coupon activities with dot indicators and tap zones.
 * setBanners installs a BannerAdapter that reports Integer.MAX_VALUE pages for two or more
 * banners, starts the pager deep inside that range and attaches BannerPageChangeListener to move
 * the highlighted dot. Each page the adapter inflates gets a GestureDetector; its
 * BannerTapDetector splits the image into up to three zones and passes the chosen link to
 * BannerClickHandler. Touches on the root and the pager ask the parent not to intercept, so
 * horizontal swipes reach the pager.
 */
package com.jd.lib.coupon.lib;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.GestureDetector;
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
import com.weltetia.corelib.utils.Log;

import java.util.ArrayList;
import java.util.List;

public final class CouponBannerView2 implements View.OnTouchListener {
    private BaseActivity activity;
    private Handler autoScrollHandler = null;
    private boolean autoScrollEnabled = true;
    private final ViewGroup bannerParent;
    private ViewPager bannerPager;
    /**
     * Package-visible because BannerPageChangeListener reads its children; it is assigned in
     * setBanners and is null until that runs.
     */
    LinearLayout indicatorContainer;
    private String pageTag = "";
    private View rootView;

    /**
     * Called with the link of the tapped zone and a page id of the form activityName_zone_count.
     */
    interface BannerClickCallback {
        void onBannerClick(String jumpUrl, String pageId);
    }

    public CouponBannerView2(BaseActivity context, ViewGroup parent) {
        this.activity = context;
        this.bannerParent = parent;
        // With no parent the layout is inflated without a root, so the XML root's layout_
        // attributes are ignored; with a parent, attachToRoot false only borrows its layout params
        // and leaves adding the view to the caller.
        if (parent == null) {
            this.rootView = View.inflate(context, R.layout.select_banner, null);
        } else {
            this.rootView = LayoutInflater.from(context).inflate(R.layout.select_banner, parent, false);
        }
        this.bannerPager = (ViewPager) this.rootView.findViewById(R.id.coupon_banner_view);
    }

    public final void setBanners(List<CouponAct> banners) {
        if (banners != null) {
            // A null list leaves the pager without an adapter, and the indicators are then hidden
            // below.
            BannerAdapter adapter = new BannerAdapter(this.activity, banners);
            this.rootView.setOnTouchListener(this);
            this.bannerPager.setOnTouchListener(this);
            this.bannerPager.setAdapter(adapter);
            if (banners.size() > 1) {
                try {
                    // Size times 1000 leaves room to swipe left and is a multiple of the size, so
                    // the first banner shows; e.g. 3 banners start at item 3000, which is index 0.
                    this.bannerPager.setCurrentItem(banners.size() * 1000);
                } catch (Exception e) {
                    if (Log.D) {
                        e.printStackTrace();
                    }
                    // Falls back to roughly the middle of the Integer.MAX_VALUE page range; this
                    // position is not forced to be a multiple of the size, so another banner may
                    // show first.
                    this.bannerPager.setCurrentItem(1073741823);
                }
            }
            // Clearing first keeps listeners from earlier setBanners calls from reacting with a
            // stale list.
            this.bannerPager.clearOnPageChangeListeners();
            this.bannerPager.addOnPageChangeListener(new BannerPageChangeListener(this, banners));
        }
        this.indicatorContainer = (LinearLayout) this.rootView.findViewById(R.id.indicator_container);
        if (banners != null && banners.size() > 1) {
            this.indicatorContainer.setVisibility(View.VISIBLE);
            this.indicatorContainer.removeAllViews();
            for (int i = 0; i < banners.size(); i++) {
                View view = new View(this.activity);
                // The first dot starts highlighted to match the starting page, which maps to index
                // 0.
                if (i == 0) {
                    view.setBackgroundResource(R.drawable.banner_oval_select);
                } else {
                    view.setBackgroundResource(R.drawable.banner_oval);
                }
                // Unit 1 is TypedValue.COMPLEX_UNIT_DIP, so each dot is 11dp square with 1.5dp
                // margins on both sides, converted to pixels for the screen density.
                int pxr = (int) TypedValue.applyDimension(1, 11.0f, this.activity.getResources().getDisplayMetrics());
                int pxr2 = (int) TypedValue.applyDimension(1, 1.5f, this.activity.getResources().getDisplayMetrics());
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(pxr, pxr);
                params.rightMargin = pxr2;
                params.leftMargin = pxr2;
                view.setLayoutParams(params);
                this.indicatorContainer.addView(view);
            }
            return;
        }
        // With no banners or a single banner, the indicator row takes no space.
        this.indicatorContainer.setVisibility(View.GONE);
    }

    public final void setPageTag(String tag) {
        this.pageTag = tag;
    }

    public final View getRootView() {
        return this.rootView;
    }

    @Override // android.view.View.OnTouchListener
    public final boolean onTouch(View v, MotionEvent event) {
        // Asks the parent chain not to intercept this gesture, so a scrolling container does not
        // take horizontal swipes from the pager; returning false still lets the view handle the
        // event itself.
        if (v != null) {
            v.getParent().requestDisallowInterceptTouchEvent(true);
            return false;
        }
        return false;
    }

    final class BannerAdapter extends PagerAdapter {
        Context context;
        private List<CouponAct> banners = new ArrayList();

        public BannerAdapter(Context context, List<CouponAct> banners) {
            this.context = context;
            this.banners = banners;
        }

        @Override // android.support.v4.view.PagerAdapter
        public final int getCount() {
            // Zero or one banner gives the real count, so a single banner cannot be swiped; two or
            // more give Integer.MAX_VALUE, so the pager seems endless.
            if (this.banners != null && this.banners.size() <= 1) {
                return this.banners.size();
            }
            return Integer.MAX_VALUE;
        }

        @Override // android.support.v4.view.PagerAdapter
        public final boolean isViewFromObject(View view, Object object) {
            // Each page is keyed by its own view, because instantiateItem returns the inflated
            // view as the key object.
            return view == object;
        }

        @Override // android.support.v4.view.PagerAdapter
        public final Object instantiateItem(ViewGroup container, int position) {
            // A fresh view is inflated for each position; pages are never recycled, and
            // destroyItem only removes them from the container.
            SimpleDraweeView iv = (SimpleDraweeView) View.inflate(this.context, R.layout.coupon_center_banner_item, null);
            if (this.banners.get(position % this.banners.size()) != null) {
                container.removeView(iv);
            }
            // Folds the huge pager position into the list; e.g. position 3004 with 3 banners gives
            // index 1.
            CouponAct couponAct = this.banners.get(position % this.banners.size());
            String imgUrl = "";
            if (couponAct != null && !TextUtils.isEmpty(couponAct.androidImg)) {
                imgUrl = couponAct.androidImg;
            }
            // An activity without an Android image starts no image load, so the view keeps its
            // layout state.
            if (!TextUtils.isEmpty(imgUrl)) {
                ImageUtils.loadDraweeImage(imgUrl, iv);
            }
            if (Log.D) {
                Log.d("CouponBanner", "instantiateItem position = " + position + " imgUrl = " + imgUrl);
            }
            // Each page gets its own detector bound to its activity and view, so a tap is measured
            // against that page's width.
            GestureDetector gestureDetector = new GestureDetector(CouponBannerView2.this.activity, new BannerTapDetector(couponAct, iv, new BannerClickHandler(this)));
            iv.setOnTouchListener(new BannerTouchListener(this, gestureDetector));
            container.addView(iv);
            return iv;
        }

        @Override // android.support.v4.view.PagerAdapter
        public final int getItemPosition(Object object) {
            // Every page is rebuilt when the adapter is notified of a change.
            return POSITION_NONE;
        }

        @Override // android.support.v4.view.PagerAdapter
        public final void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }

    /**
     * Turns a single tap on one banner page into a click on one of its link zones.
     */
    private static final class BannerTapDetector extends GestureDetector.SimpleOnGestureListener {
        private CouponAct act;
        private BannerClickCallback listener;
        private final View view;

        public BannerTapDetector(CouponAct couponAct, View view, BannerClickCallback listener) {
            this.act = couponAct;
            this.view = view;
            this.listener = listener;
        }

        @Override // android.view.GestureDetector.SimpleOnGestureListener, android.view.GestureDetector.OnGestureListener
        public final boolean onSingleTapUp(MotionEvent e) {
            if (this.listener != null && this.view != null && this.act != null && this.act.jumpUrlList != null && this.act.jumpUrlList.size() > 0) {
                float x = e.getX();
                // the banner is split into at most three equally wide tap zones
                int count = Math.min(this.act.jumpUrlList.size(), 3);
                // Integer division; e.g. width 1080 with 2 links gives zones 540 wide, so a tap at
                // x 600 picks the second link and the page id ends in _2_2.
                int itemWidth = this.view.getWidth() / count;
                for (int index = 0; index < count; index++) {
                    if (x < (index + 1) * itemWidth) {
                        String afterName = this.act.activityName + "_" + (index + 1) + "_" + count;
                        this.listener.onBannerClick(this.act.jumpUrlList.get(index), afterName);
                        break;
                    }
                }
            }
            // Whatever this returns, BannerTouchListener still consumes the touch.
            return super.onSingleTapUp(e);
        }
    }
}
