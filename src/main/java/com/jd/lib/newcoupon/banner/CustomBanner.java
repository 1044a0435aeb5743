/*
 * Looping, auto-playing image banner built from a ViewPager and an indicator row inside a
 * FrameLayout. setData wraps the list in BannerPagerAdapter, which adds a wrap-around page at each
 * end, and starts on page 1, the first real item. BannerPageChangeListener maps pager positions
 * back and snaps off wrap-around pages, while AutoScrollTask advances one page per interval
 * through the shared handler. The pager's scroller is replaced by reflection with BannerScroller,
 * so those snaps can run with zero duration. Indicator position and exposure tracking go through
 * updateIndicator.
 */
package com.jd.lib.newcoupon.banner;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.jd.lib.coupon.R;
import com.jd.lib.newcoupon.model.TopBanner;
import com.weltetia.common.DpiUtil;
import com.weltetia.jdsdk.JdSdk;
import com.weltetia.jdsdk.mta.JDMtaUtils;

import java.lang.reflect.Field;
import java.util.List;

public class CustomBanner<T> extends FrameLayout {
    /**
     * Set only if the reflection in initView succeeds; otherwise it stays null.
     */
    BannerScroller scroller;
    BannerPagerAdapter<T> adapter;
    CustomViewPage viewPager;

    /**
     * Receives real item positions, not pager positions, from BannerPageChangeListener.
     */
    ViewPager.OnPageChangeListener pageChangeListener;
    private LinearLayout indicatorContainer;
    private int indicatorStyle = IndicatorStyle.STYLE_THIRD;

    /**
     * Auto-play delay in milliseconds, as passed to Handler.postDelayed.
     */
    long interval;
    /**
     * Stays true while the window has no focus, so onWindowFocusChanged can resume play.
     */
    boolean autoPlaying;
    /**
     * Bound to the thread that builds the view, normally the main thread. AutoScrollTask is posted
     * to it and removed from it.
     */
    Handler handler = new Handler();
    Runnable autoScrollTask = new AutoScrollTask(this);
    private Context context;

    public CustomBanner(Context context) {
        super(context);
        this.initView(context);
    }

    public CustomBanner(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.initAttributes(context, attributeSet);
        this.initView(context);
    }

    public CustomBanner(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
        this.initAttributes(context, attributeSet);
        this.initView(context);
    }

    /**
     * Reads the XML attributes. Each int attribute defaults to 3, and values outside 1 to 3 leave
     * the field at its initial value.
     */
    private void initAttributes(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.custom_banner);
            int gravity = typedArray.getInt(R.styleable.custom_banner_indicatorGravity, 3);
            if (gravity == 1) {
                this.indicatorGravity = IndicatorGravity.GRAVITY_FIRST;
            } else if (gravity == 2) {
                this.indicatorGravity = IndicatorGravity.GRAVITY_SECOND;
            } else if (gravity == 3) {
                this.indicatorGravity = IndicatorGravity.GRAVITY_THIRD;
            }

            int style = typedArray.getInt(R.styleable.custom_banner_indicatorStyle, 3);
            if (style == 1) {
                this.indicatorStyle = IndicatorStyle.STYLE_FIRST;
            } else if (style == 2) {
                this.indicatorStyle = IndicatorStyle.STYLE_SECOND;
            } else if (style == 3) {
                this.indicatorStyle = IndicatorStyle.STYLE_THIRD;
            }

            // Spacing defaults to 5dp converted to pixels.
            this.indicatorInterval = typedArray.getDimensionPixelOffset(R.styleable.custom_banner_indicatorInterval, DpiUtil.dip2px(context, 5.0F));
            // A resource id of 0 means the attribute was not set, so the drawable stays null.
            int selectedDrawableId = typedArray.getResourceId(R.styleable.custom_banner_indicatorSelectRes, 0);
            int unselectedDrawableId = typedArray.getResourceId(R.styleable.custom_banner_indicatorUnSelectRes, 0);
            if (selectedDrawableId != 0) {
                this.selectedDrawable = context.getResources().getDrawable(selectedDrawableId);
            }

            if (unselectedDrawableId != 0) {
                this.unselectedDrawable = context.getResources().getDrawable(unselectedDrawableId);
            }

            typedArray.recycle();
        }

    }

    private void initView(Context context) {
        this.context = context;
        this.viewPager = new CustomViewPage(context);
        this.viewPager.addOnPageChangeListener(new BannerPageChangeListener(this));

        // Swap the pager's private scroller for one whose duration can be controlled
        try {
            // If the pager class lacks the mScroller field, the exception is swallowed and the
            // pager keeps its own scroller.
            Field mField = ViewPager.class.getDeclaredField("mScroller");
            mField.setAccessible(true);
            this.scroller = new BannerScroller(this.context, new AccelerateInterpolator());
            mField.set(this.viewPager, this.scroller);
        } catch (Exception ignored) {
        }

        this.addView(this.viewPager);
        this.indicatorContainer = new LinearLayout(context);
        // Both sizes wrap content (-2 is WRAP_CONTENT).
        LayoutParams layoutParams = new LayoutParams(-2, -2);
        layoutParams.setMargins(0, 0, 0, DpiUtil.dip2px(context, 0.0F));
        this.addView(this.indicatorContainer, layoutParams);
        // The container is VISIBLE only for STYLE_THIRD and GONE otherwise. Constructors
        // call initAttributes before initView, so the XML style is already known here.
        this.indicatorContainer.setVisibility(this.indicatorStyle == IndicatorStyle.STYLE_THIRD ? View.VISIBLE : View.GONE);
    }

    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        // Losing focus stops posting but keeps autoPlaying true, so regaining focus restarts play
        // with the same interval.
        if (this.autoPlaying) {
            if (hasWindowFocus) {
                this.startAutoPlay(this.interval);
            } else {
                this.stopAutoPlay();
                this.autoPlaying = true;
            }
        }

    }

    /**
     * Replaces the adapter on each call; a click listener set earlier is handed to the new
     * adapter.
     */
    public final CustomBanner<T> setData(BannerViewFactory<T> factory, List<T> data) {
        this.adapter = new BannerPagerAdapter<>(this.context, factory, data);
        if (this.clickListener != null) {
            this.adapter.setItemClickListener(this.clickListener);
        }

        this.viewPager.setAdapter(this.adapter);
        if (data == null) {
            this.indicatorContainer.removeAllViews();
            this.count = 0;
        } else {
            this.count = data.size();
            int size = data.size();
            this.indicatorContainer.removeAllViews();
            // An indicator is shown only for two or more items.
            if (size > 1) {
                ViewPagerIndicator indicator = (ViewPagerIndicator) LayoutInflater.from(this.context)
                        .inflate(R.layout.new_coupon_viewpagerindicator_layout, null).findViewById(R.id.indicator);
                indicator.setCount(size);
                this.indicatorContainer.addView(indicator);
            }
        }

        // With one item or none, swiping is turned off so the lone page can't be dragged onto its
        // wrap-around copies.
        if (this.count <= 1) {
            this.viewPager.setSwipeEnabled(false);
        } else {
            this.viewPager.setSwipeEnabled(true);
        }

        // Page 1 is the first real item. With an empty list the adapter has no pages and the pager
        // stays at 0.
        if (this.adapter.getCount() > 0) {
            this.viewPager.setCurrentItem(1);
        }

        this.updateIndicator(this.viewPager.getCurrentItem());
        return this;
    }

    /**
     * Stops first if already playing, so callbacks never pile up. With one item or none,
     * autoPlaying is still set but nothing is posted.
     */
    public final CustomBanner<T> startAutoPlay(long interval) {
        if (this.autoPlaying) {
            this.stopAutoPlay();
        }

        this.autoPlaying = true;
        this.interval = interval;
        if (this.getRealCount() > 1) {
            this.handler.postDelayed(this.autoScrollTask, this.interval);
        }

        return this;
    }

    public final CustomBanner<T> stopAutoPlay() {
        this.autoPlaying = false;
        this.handler.removeCallbacks(this.autoScrollTask);
        return this;
    }

    // Number of real pages, without the two wrap-around pages
    final int getRealCount() {
        // For 3 items the adapter reports 5 pages, so this gives 3. An empty or missing adapter
        // gives 0.
        return this.adapter != null && this.adapter.getCount() != 0 ? this.adapter.getCount() - 2 : 0;
    }

    /**
     * Only when the style is STYLE_THIRD, moves the indicator to a pager position and sends an
     * exposure event for the banner shown there. A position past the last real page, the trailing
     * wrap-around page, is treated as page 1, the first item, so the indicator gets index 0. Any
     * failure, such as items that are not TopBanner, is caught and printed.
     */
    void updateIndicator(int position) {
        try {
            if (this.indicatorStyle == IndicatorStyle.STYLE_THIRD) {
                int realCount = this.getRealCount();
                if (position > realCount) {
                    position = 1;
                }

                if (realCount > 1) {
                    ((ViewPagerIndicator) this.indicatorContainer.getChildAt(0)).setCurrentPosition(position - 1);
                }

                if (this.adapter != null && position < this.adapter.getCount()) {
                    // getItem maps the pager position to the real item itself.
                    TopBanner bannerModel = (TopBanner) this.adapter.getItem(position);
                    if (bannerModel != null) {
                        JDMtaUtils.sendExposureData(JdSdk.getInstance().getApplicationContext(), "CustomBanner",
                                "CouponCenter", "", "CouponCenter_BannerExpo",
                                bannerModel.id + "_" + bannerModel.title, "", "", "");
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Stored as well as passed on, so setData can hand it to later adapters.
     */
    public final CustomBanner<T> setClickListener(OnBannerClickListener<T> listener) {
        if (this.adapter != null) {
            this.adapter.setItemClickListener(listener);
        }
        this.clickListener = listener;
        return this;
    }

    private CustomBanner.OnBannerClickListener<T> clickListener;
    private int indicatorInterval;
    private int count;
    private int indicatorGravity = IndicatorGravity.GRAVITY_THIRD;
    private Drawable selectedDrawable;
    private Drawable unselectedDrawable;
    public interface OnBannerClickListener<T> {
        void onItemClick(T item);
    }

    public final static class IndicatorStyle {
        public final static int STYLE_FIRST = 1;
        public final static int STYLE_SECOND = 2;
        public final static int STYLE_THIRD = 3;

        private final static int[] VALUES = new int[]{STYLE_FIRST, STYLE_SECOND, STYLE_THIRD};

        protected IndicatorStyle() {
        }
    }

    public final static class IndicatorGravity {
        public final static int GRAVITY_FIRST = 1;
        public final static int GRAVITY_SECOND = 2;
        public final static int GRAVITY_THIRD = 3;
        private final static int[] VALUES = new int[]{GRAVITY_FIRST, GRAVITY_SECOND, GRAVITY_THIRD};

        protected IndicatorGravity() {
        }
    }

    public interface BannerViewFactory<T> {
        void bindView(View view, T item);

        View createView(Context context);
    }
}
