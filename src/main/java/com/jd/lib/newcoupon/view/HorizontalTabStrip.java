/*
 * Keeps a horizontally scrolling tab row in step with a ViewPager. setViewPager installs an inner
 * listener on the pager. On each scroll frame, that listener scrolls the strip so the current
 * page's tab, shifted by the swipe fraction, sits near the middle. When scrolling goes idle, it
 * snaps to the current tab. Each pager callback is then forwarded to the optional listener from
 * setPageListener. setTabContainer supplies the row whose children are matched to pages by index.
 */
package com.jd.lib.newcoupon.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;

import com.weltetia.common.BaseActivity;
import com.weltetia.sdk.utils.DPIUtil;

public class HorizontalTabStrip extends HorizontalScrollView {
   private ViewPager viewPager;
   private int pageCount;
   private int selectedPosition;
   private float positionOffset;
   private ViewPager.OnPageChangeListener pageListener;
   private ViewGroup tabContainer;
   /**
    * Last scroll target; scrollTo is skipped when a new target equals it.
    */
   private int scrollOffset = 0;
   private final InternalPageListener internalListener = new InternalPageListener();
   private BaseActivity activity;

   /**
    * The target is the tab's left edge plus offset, with right padding added for the last tab.
    * Except for the first tab at rest, the code then subtracts half the space left after removing
    * the tab width and a 140-design-unit width from the app width. Example: tab left 500, width
    * 160, app width 1080, design width 200 gives 500 - (1080-200-160)/2 = 140. An out-of-range
    * position or missing child leaves the target at 0.
    */
   private void scrollToTab(int position, int offset) {
      if(this.pageCount != 0) {
         int left = 0;
         if(position >= 0 && position <= this.pageCount - 1 && this.tabContainer != null && this.tabContainer.getChildAt(position) != null) {
            if(position == this.pageCount - 1) {
               offset += this.getPaddingRight();
            }

            left = this.tabContainer.getChildAt(position).getLeft();
            left += offset;
         }

         if((position > 0 || offset > 0) && this.tabContainer != null && this.tabContainer.getChildAt(position) != null) {
            left -= (DPIUtil.getAppWidth(activity) - DPIUtil.getWidthByDesignValue750(activity,140) - this.tabContainer.getChildAt(position).getWidth()) / 2;
         }

         if(left != this.scrollOffset) {
            this.scrollOffset = left;
            this.scrollTo(left, 0);
         }
      }
   }

   public HorizontalTabStrip(Context context) {
      super(context);
   }

   public HorizontalTabStrip(Context context, AttributeSet attrs) {
      super(context, attrs);
   }

   public HorizontalTabStrip(Context context, AttributeSet attrs, int defStyleAttr) {
      super(context, attrs, defStyleAttr);
   }

   /**
    * The pager must already have an adapter. pageCount is read from it once here, and the pager's
    * existing page listener is replaced by the internal one.
    */
   public final void setViewPager(ViewPager pager, BaseActivity activity) {
      this.activity = activity;
      this.viewPager = pager;
      if(pager == null) {
         throw new IllegalStateException();
      } else {
         this.pageCount = pager.getAdapter().getCount();
         pager.setOnPageChangeListener(this.internalListener);
      }
   }

   public final void setTabContainer(ViewGroup container) {
      this.tabContainer = container;
   }

   public final void setPageListener(ViewPager.OnPageChangeListener listener) {
      this.pageListener = listener;
   }

   private final class InternalPageListener implements ViewPager.OnPageChangeListener {
      private InternalPageListener() {
      }

      @Override
      public final void onPageScrolled(int position, float offset, int offsetPixels) {
         HorizontalTabStrip.this.selectedPosition = position;
         HorizontalTabStrip.this.positionOffset = offset;
         if(position >= 0 && position <= HorizontalTabStrip.this.pageCount - 1 && HorizontalTabStrip.this.tabContainer != null && HorizontalTabStrip.this.tabContainer.getChildAt(position) != null) {
            // The swipe fraction times the tab width gives the pixel offset; for a 160 px tab
            // halfway through a swipe, the strip targets 80 px past the tab's left edge.
            HorizontalTabStrip.this.scrollToTab(position, (int)((float)HorizontalTabStrip.this.tabContainer.getChildAt(position).getWidth() * offset));
         }

         HorizontalTabStrip.this.invalidate();
         if(HorizontalTabStrip.this.pageListener != null) {
            HorizontalTabStrip.this.pageListener.onPageScrolled(position, offset, offsetPixels);
         }

      }

      @Override
      public final void onPageSelected(int position) {
         if(HorizontalTabStrip.this.pageListener != null) {
            HorizontalTabStrip.this.pageListener.onPageSelected(position);
         }

      }

      @Override
      public final void onPageScrollStateChanged(int state) {
         // State 0 is ViewPager's idle state; snapping with offset 0 aligns the strip exactly to
         // the settled page's tab.
         if(state == 0) {
            HorizontalTabStrip.this.scrollToTab(HorizontalTabStrip.this.viewPager.getCurrentItem(), 0);
         }
         if(HorizontalTabStrip.this.pageListener != null) {
            HorizontalTabStrip.this.pageListener.onPageScrollStateChanged(state);
         }
      }
   }
}
