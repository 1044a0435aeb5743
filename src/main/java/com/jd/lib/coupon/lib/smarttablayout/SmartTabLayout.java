/*
 * Horizontally scrolling strip of tabs bound to a ViewPager. setViewPager builds one tab per
 * adapter page inside an inner LinearLayout, from a TabProvider or as a default centred TextView.
 * A PageListener on the pager keeps selectedPosition and selectionOffset in step with paging,
 * scrolls the strip so the current tab sits near the left edge, and marks the selected tab;
 * dispatchDraw uses those two fields to paint a red underline that slides between tabs. A tab
 * click tells the outside listener, then moves the pager, whose callbacks update the strip. Set
 * the provider before setViewPager, because tabs are built only there.
 */
package com.jd.lib.coupon.lib.smarttablayout;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 分类导航Tab条：为ViewPager的每一页生成一个Tab，翻页时指示条跟随移动，点击Tab切换到对应页
 */
public class SmartTabLayout extends HorizontalScrollView {

    /**
     * 生成Tab视图，返回null时使用默认的文字Tab
     */
    public interface TabProvider {
        /**
         * The caller adds the returned view to container itself, so the provider should not add it
         * there.
         */
        View createTabView(ViewGroup container, int position, PagerAdapter adapter, ColorStateList tabTextColor,
               float tabTextSize, boolean tabTextBold, int tabBackgroundResId, boolean tabTextAllCaps,
               int tabPadding, int tabMinWidth);
    }

    /**
     * Tab点击监听
     */
    public interface OnTabClickListener {
        /**
         * Called before the pager is moved to position.
         */
        void onTabClicked(int position, View tabView);
    }

    /**
     * Tab条横向滚动监听
     */
    public interface OnScrollChangeListener {
        /**
         * Passes on the horizontal scroll positions in pixels; vertical values are dropped.
         */
        void onScrollChanged(int scrollX, int oldScrollX);
    }

    /**
     * The only child of this scroll view; it holds the tab views in page order, so a child index
     * equals a page index.
     */
    private final LinearLayout tabStrip;
    private final Paint indicatorPaint = new Paint();
    private final ColorStateList tabTextColor;
    private final float tabTextSize;
    private final int tabPadding;
    /**
     * Gap kept to the left of the tab scrolled to, except for the first tab at rest.
     */
    private final int titleOffset;
    private final int indicatorThickness;
    private final TabClickHandler tabClickHandler = new TabClickHandler();
    private final PageListener pageListener = new PageListener();

    ViewPager viewPager;
    private TabProvider tabProvider;
    private OnTabClickListener onTabClickListener;
    private OnScrollChangeListener onScrollChangeListener;

    /**
     * Page the indicator stands on and how far (0..1) it has moved toward the next page.
     */
    int selectedPosition;
    float selectionOffset;
    /**
     * Last state the pager reported; onPageSelected uses it to tell a jump from a drag or settle.
     */
    int scrollState = ViewPager.SCROLL_STATE_IDLE;

    public SmartTabLayout(Context context) {
        this(context, null);
    }

    public SmartTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmartTabLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setHorizontalScrollBarEnabled(false);
        // Stretches the strip to the full width when the tabs together are narrower than the view.
        setFillViewport(true);

        // Selected tabs show red text, the others dark grey, as the title of the first category.
        tabTextColor = new ColorStateList(new int[][]{{android.R.attr.state_selected}, {}},
                new int[]{0xFFF23030, 0xFF252525});
        tabTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, getResources().getDisplayMetrics());
        tabPadding = dp(12);
        titleOffset = dp(24);
        indicatorThickness = dp(2);
        indicatorPaint.setColor(Color.parseColor("#F23030"));

        tabStrip = new LinearLayout(context);
        tabStrip.setOrientation(LinearLayout.HORIZONTAL);
        // The MATCH_PARENT height lets dispatchDraw use the strip's bottom as the underline's
        // baseline.
        addView(tabStrip, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    private int dp(float value) {
        // Truncates to whole pixels: 2dp at density 1.75 is 3.5 and gives 3 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    /**
     * 设置Tab视图的生成器，需在绑定ViewPager之前调用
     */
    public final void setCustomTabView(TabProvider provider) {
        this.tabProvider = provider;
    }

    /**
     * 设置Tab点击监听
     */
    public final void setOnTabClickListener(OnTabClickListener listener) {
        this.onTabClickListener = listener;
    }

    /**
     * 设置Tab条滚动监听
     */
    public final void setOnScrollChangeListener(OnScrollChangeListener listener) {
        this.onScrollChangeListener = listener;
    }

    /**
     * 绑定ViewPager，按其Adapter的页数重建Tab
     */
    public final void setViewPager(ViewPager pager) {
        // Old tabs are removed in every case; with a null pager or adapter the strip stays empty
        // and no underline is drawn.
        tabStrip.removeAllViews();
        if (viewPager != null) {
            // Moves the listener off the previous pager so that pager no longer drives this strip.
            viewPager.removeOnPageChangeListener(pageListener);
        }
        viewPager = pager;
        if (pager != null && pager.getAdapter() != null) {
            pager.addOnPageChangeListener(pageListener);
            // Taken before populateTabStrip, so the matching tab starts out selected.
            selectedPosition = pager.getCurrentItem();
            selectionOffset = 0f;
            populateTabStrip(pager.getAdapter());
        }
        invalidate();
    }

    /**
     * 返回position处的Tab视图，越界时返回null
     */
    public final View getTabAt(int position) {
        return tabStrip.getChildAt(position);
    }

    private void populateTabStrip(PagerAdapter adapter) {
        for (int i = 0; i < adapter.getCount(); i++) {
            View tabView = null;
            if (tabProvider != null) {
                // Custom tabs get bold and all-caps off, background -1 and minimum width 0; only
                // the colour, size and padding are this layout's values.
                tabView = tabProvider.createTabView(tabStrip, i, adapter, tabTextColor, tabTextSize, false, -1, false, tabPadding, 0);
            }
            if (tabView == null) {
                tabView = createDefaultTabView(adapter.getPageTitle(i));
            }
            // Replaces any click listener a custom view came with.
            tabView.setOnClickListener(tabClickHandler);
            tabView.setSelected(i == selectedPosition);
            tabStrip.addView(tabView);
        }
    }

    private TextView createDefaultTabView(CharSequence title) {
        TextView textView = new TextView(getContext());
        textView.setGravity(Gravity.CENTER);
        textView.setText(title);
        textView.setTextColor(tabTextColor);
        // The size is already in pixels, so COMPLEX_UNIT_PX avoids scaling it a second time.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, tabTextSize);
        textView.setSingleLine(true);
        textView.setPadding(tabPadding, 0, tabPadding, 0);
        textView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
        return textView;
    }

    /**
     * Scrolls so that the tab at tabIndex, moved on by offset of its width, stands titleOffset
     * from the left edge. The first tab at rest stays at the very start.
     */
    void scrollToTab(int tabIndex, float offset) {
        if (tabIndex < 0 || tabIndex >= tabStrip.getChildCount()) {
            return;
        }
        View selectedTab = tabStrip.getChildAt(tabIndex);
        // Example: a tab with left 300 and width 120 at offset 0.5 gives 360; less titleOffset (36
        // px at density 1.5) the strip scrolls to 324.
        int x = selectedTab.getLeft() + (int) (offset * selectedTab.getWidth());
        // Only the first tab with no offset skips the gap, so it sits flush with the start of the
        // strip.
        if (tabIndex > 0 || offset > 0) {
            x -= titleOffset;
        }
        scrollTo(x, 0);
    }

    void selectTab(int position) {
        for (int i = 0; i < tabStrip.getChildCount(); i++) {
            tabStrip.getChildAt(i).setSelected(i == position);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Runs only when the bounds changed; tab widths are known by now, so the current tab is
        // brought into view.
        if (changed && viewPager != null) {
            scrollToTab(viewPager.getCurrentItem(), 0f);
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (onScrollChangeListener != null) {
            onScrollChangeListener.onScrollChanged(l, oldl);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        int count = tabStrip.getChildCount();
        // Nothing is drawn without tabs or with a position outside them, such as after binding a
        // pager that has no adapter.
        if (count == 0 || selectedPosition < 0 || selectedPosition >= count) {
            return;
        }
        // The indicator sits under the tab text: the tab's width less its side padding. While the
        // pager moves it slides between the current tab and the next one.
        View selectedTab = tabStrip.getChildAt(selectedPosition);
        float left = selectedTab.getLeft() + selectedTab.getPaddingLeft();
        float right = selectedTab.getRight() - selectedTab.getPaddingRight();
        // Linear blend toward the next tab: offset 0.25, left 100 and next left 220 give 0.25 *
        // 220 + 0.75 * 100 = 130.
        if (selectionOffset > 0f && selectedPosition < count - 1) {
            View nextTab = tabStrip.getChildAt(selectedPosition + 1);
            float nextLeft = nextTab.getLeft() + nextTab.getPaddingLeft();
            float nextRight = nextTab.getRight() - nextTab.getPaddingRight();
            left = selectionOffset * nextLeft + (1f - selectionOffset) * left;
            right = selectionOffset * nextRight + (1f - selectionOffset) * right;
        }
        int bottom = tabStrip.getBottom();
        // Adding tabStrip.getLeft() moves from strip to scroll-view coordinates; the canvas
        // already carries the scroll offset.
        canvas.drawRect(tabStrip.getLeft() + left, bottom - indicatorThickness, tabStrip.getLeft() + right, bottom,
                indicatorPaint);
    }

    /**
     * 点击Tab：通知监听并切换到对应页
     */
    private final class TabClickHandler implements OnClickListener {
        @Override
        public void onClick(View v) {
            // Finds the index by identity, because the tab views carry no position of their own.
            for (int i = 0; i < tabStrip.getChildCount(); i++) {
                if (v == tabStrip.getChildAt(i)) {
                    if (onTabClickListener != null) {
                        onTabClickListener.onTabClicked(i, v);
                    }
                    if (viewPager != null) {
                        // The selection and the underline are then updated by the pager's
                        // callbacks to PageListener, not here.
                        viewPager.setCurrentItem(i);
                    }
                    return;
                }
            }
        }
    }

    /**
     * 跟随ViewPager移动指示条并更新选中的Tab
     */
    private final class PageListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // Pages beyond the tabs built in setViewPager are ignored.
            if (position < 0 || position >= tabStrip.getChildCount()) {
                return;
            }
            // While scrolling, position is the left-hand page, so the offset measures movement
            // toward position + 1.
            selectedPosition = position;
            selectionOffset = positionOffset;
            invalidate();
            scrollToTab(position, positionOffset);
        }

        @Override
        public void onPageSelected(int position) {
            // A jump without scrolling (setCurrentItem while idle) moves the indicator here,
            // since no onPageScrolled step follows.
            if (scrollState == ViewPager.SCROLL_STATE_IDLE) {
                selectedPosition = position;
                selectionOffset = 0f;
                invalidate();
                scrollToTab(position, 0f);
            }
            // The text selection follows every page choice, even during a drag, while the
            // underline keeps following onPageScrolled.
            selectTab(position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            scrollState = state;
        }
    }
}
