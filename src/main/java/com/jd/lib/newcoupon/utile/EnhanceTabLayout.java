/*
 * Wraps a support-library TabLayout, inflated from enhance_tab_layout, in a FrameLayout and fills
 * it with custom tab views built from CategoryInfo entries. addTab appends each tab view to
 * tabViews in the order the tabs are added, so list index matches tab position; clearTabs empties
 * titles, tabViews and the TabLayout together. PagerTabSelectedListener, attached through
 * bindViewPager, uses that index to recolour titles and show the selected tab's indicator, moves
 * the ViewPager and reports a click through JDMtaUtils. A label tag hidden when its tab is
 * unselected is remembered in SharedPreferences under a key built from id, tag start and end time,
 * which addTab reads back.
 */
package com.jd.lib.newcoupon.utile;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jd.lib.coupon.R;
import com.jd.lib.newcoupon.entity.CategoryInfo;
import com.weltetia.cleanmvp.common.BaseEvent;
import com.weltetia.common.utils.JDImageUtils;
import com.weltetia.jdsdk.JdSdk;
import com.weltetia.jdsdk.mta.JDMtaUtils;
import com.weltetia.jdsdk.utils.FontsUtil;
import com.weltetia.jdsdk.utils.SharedPreferencesUtil;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 分页 TabLayout
 *
 */
public class EnhanceTabLayout extends FrameLayout {

  private List<String> titles;
  private List<View> tabViews;

  private int textSize;
  private int indicatorWidth;
  private int indicatorHeight;
  int textColor;//未选中文字颜色（默认灰色）
  int selectedTextColor;//选中文字颜色（默认灰色）
  private int tabMode;//tab模式（ 1:固定tab 其他:可划动tab）

  int indicatorColor;

  TabLayout tabLayout;


  public EnhanceTabLayout(@NonNull Context context) {
    super(context);
    initAttributes(context, null);
  }

  public EnhanceTabLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
    initAttributes(context, attrs);
  }

  public EnhanceTabLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    initAttributes(context, attrs);
  }

  private void initAttributes(Context context, AttributeSet attrs) {
    // With null attrs (the one-argument constructor) every value below falls back to its default.
    TypedArray ta = context.obtainStyledAttributes(attrs,
        com.jd.lib.coupon.R.styleable.EnhanceTabLayout);
    indicatorColor = ta.getColor(
        com.jd.lib.coupon.R.styleable.EnhanceTabLayout_tab_tabIndicatorColor,
        Color.parseColor("#666666"));

    textColor = ta.getColor(
        com.jd.lib.coupon.R.styleable.EnhanceTabLayout_tab_tabTextColor,
        Color.parseColor("#666666"));

    selectedTextColor = ta.getColor(
        com.jd.lib.coupon.R.styleable.EnhanceTabLayout_tab_tabSelectTextColor,
        Color.parseColor("#666666"));

    indicatorHeight = ta.getDimensionPixelSize(
        com.jd.lib.coupon.R.styleable.EnhanceTabLayout_tab_tabIndicatorHeight,
        1);

    indicatorWidth = ta.getDimensionPixelSize(
        com.jd.lib.coupon.R.styleable.EnhanceTabLayout_tab_tabIndicatorWidth,
        0);

    // The fallback 13 is in pixels, not sp, because getDimensionPixelSize returns its default
    // unchanged.
    textSize = ta.getDimensionPixelSize(
        com.jd.lib.coupon.R.styleable.EnhanceTabLayout_tab_tabTextSize, 13);

    // Default 2 selects scrollable mode, since only 1 maps to MODE_FIXED.
    tabMode = ta.getInt(com.jd.lib.coupon.R.styleable.EnhanceTabLayout_tab_Mode, 2);

    ta.recycle();


    titles = new ArrayList<>();
    tabViews = new ArrayList<>();

    LayoutInflater inflater = LayoutInflater.from(getContext());
    // With attachToRoot true the returned view is this layout itself, so the TabLayout is looked
    // up among its new children.
    View layout = inflater.inflate(R.layout.enhance_tab_layout, this, true);
    tabLayout = (TabLayout) layout.findViewById(R.id.enhance_tab_view);

    tabLayout.setTabMode(tabMode == 1 ? TabLayout.MODE_FIXED : TabLayout.MODE_SCROLLABLE);

    tabLayout.addOnTabSelectedListener(new EnhanceTabSelectedListener(this));
  }


  public final List<View> getTabViews() {
    return tabViews;
  }


  public final void bindViewPager(@Nullable ViewPager pager) {
    // Each call adds another listener; a null pager still gets tab colouring and click logging.
    tabLayout.addOnTabSelectedListener(new PagerTabSelectedListener(pager, this));
  }

  public final TabLayout getTabLayout() {
    return this.tabLayout;
  }


  //清空所有tab
  public final void clearTabs() {
    if (titles != null) {
      titles.clear();
    }
    if (tabViews != null) {
      tabViews.clear();
    }

    if (tabLayout != null) {
      tabLayout.removeAllTabs();
    }

  }

  /**
   * 添加tab
   *
   * @param title
   * @param categoryInfo
   */
  public final void addTab(String title, CategoryInfo categoryInfo) {
    titles.add(title);
    View tabItem = View.inflate(getContext(), R.layout.tab_item_layout, null);
    TextView tabTitle = (TextView) tabItem.findViewById(R.id.tab_item_text);
    SimpleDraweeView mTabIcon = (SimpleDraweeView) tabItem.findViewById(R.id.tab_item_icon);
    TextView mTabTag = (TextView) tabItem.findViewById(R.id.tab_item_tag);
    View mTabPadding = tabItem.findViewById(R.id.tab_margin);
    FontsUtil.changeTextFont(mTabTag, 4097);
    // A zero width (the default) keeps the indicator size from tab_item_layout; the configured
    // height is applied only together with a width.
    if (indicatorWidth > 0) {
      View indicator = tabItem.findViewById(R.id.tab_item_indicator);
      ViewGroup.LayoutParams params = indicator.getLayoutParams();
      params.width = indicatorWidth;
      params.height = indicatorHeight;
      indicator.setLayoutParams(params);
    }
    tabTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
    tabTitle.setText(title);
    String iconUrl = categoryInfo.getIcon();
    // A tab shows either its icon or its title text, never both.
    if (!TextUtils.isEmpty(iconUrl)) {
      JDImageUtils.displayImage(iconUrl, mTabIcon);
      tabTitle.setVisibility(GONE);
      mTabIcon.setVisibility(VISIBLE);
    } else {
      tabTitle.setVisibility(VISIBLE);
      mTabIcon.setVisibility(GONE);
    }
    String tagText = categoryInfo.getLabelText();
    // The key joins id, tag start time and tag end time with underscores, for example id 7 with
    // times 100 and 200 gives 7_100_200. A missing key reads as true, so a tag shows until
    // onTabUnselected stores false for that window.
    boolean tagShowValid = categoryInfo == null || SharedPreferencesUtil.getBoolean(
        categoryInfo.getId() + "_" + categoryInfo.getTagStartTime() + "_" + categoryInfo.getTagEndTime(), true);
    // The tag also needs non-empty label text, no icon and a non-empty title.
    if (tagShowValid && !TextUtils.isEmpty(tagText) && TextUtils.isEmpty(iconUrl) && !TextUtils.isEmpty(title)) {
      mTabTag.setText(tagText);
      mTabTag.setVisibility(VISIBLE);
      mTabPadding.setVisibility(VISIBLE);
    } else {
      mTabTag.setVisibility(GONE);
      mTabPadding.setVisibility(GONE);
    }
    // The listener reads these two tags back to find the category and its tag view.
    tabItem.setTag(R.id.tag_first, categoryInfo);
    tabItem.setTag(R.id.tag_second, mTabTag);
    tabViews.add(tabItem);
    tabLayout.addTab(tabLayout.newTab().setCustomView(tabItem));
  }


  /**
   * Handles tab changes on behalf of one EnhanceTabLayout, which it reaches only through a weak
   * reference.
   */
  public static final class PagerTabSelectedListener implements TabLayout.OnTabSelectedListener {

    private final ViewPager pager;

    private final WeakReference<EnhanceTabLayout> layoutRef;

    public PagerTabSelectedListener(ViewPager pager, EnhanceTabLayout layout) {
      this.pager = pager;
      this.layoutRef = new WeakReference<>(layout);
    }


    @Override
    public final void onTabSelected(TabLayout.Tab tab) {
      if (pager != null) {
        pager.setCurrentItem(tab.getPosition());
      }
      EnhanceTabLayout layout = layoutRef.get();
      if (layoutRef != null) {
        List<View> tabsViews = layout.getTabViews();
        if (tabsViews == null || tabsViews.size() == 0) {
          return;
        }
        // Index i is matched to tab.getPosition(), which relies on tabViews being in tab order; a
        // null entry ends the method before the remaining tabs and the click log.
        for (int i = 0; i < tabsViews.size(); i++) {
          View view = tabsViews.get(i);
          if (view == null) {
            return;
          }
          TextView tabTitle = (TextView) view.findViewById(R.id.tab_item_text);
          View indicator = view.findViewById(R.id.tab_item_indicator);
          if (i == tab.getPosition()) {
            tabTitle.setTextColor(((EnhanceTabLayout) layout).selectedTextColor);
            indicator.setBackgroundColor(layout.indicatorColor);
            indicator.setVisibility(View.VISIBLE);
          } else {
            tabTitle.setTextColor(((EnhanceTabLayout) layout).textColor);
            indicator.setVisibility(View.INVISIBLE);
          }
        }
      }
      CategoryInfo info = (CategoryInfo) tab.getCustomView().getTag(R.id.tag_first);
      if (info != null) {
        // The logged value joins id, title, icon flag, tag flag and BI info: id 5 titled A with an
        // icon and no tag gives 5_A_1_0_ followed by the BI info.
        String hasIcon = !TextUtils.isEmpty(info.getIcon()) ? "1" : "0";
        String hasTag = !TextUtils.isEmpty(info.getLabelText()) ? "1" : "0";
        JDMtaUtils.onClickWithPageId(JdSdk.getInstance().getApplicationContext(), "CouponCenter_Tab",
            "NewCouponCenterActivity", info.getId() + "_" + info.getTitle() + "_" + hasIcon + "_" + hasTag
                + "_" + info.getBiInfo(), "", "Coupons_GetCenter");
      }
    }

    @Override
    public final void onTabUnselected(TabLayout.Tab tab) {
      View customView = tab.getCustomView();
      CategoryInfo info = (CategoryInfo) customView.getTag(R.id.tag_first);
      TextView mTabTag = (TextView) customView.getTag(R.id.tag_second);
      // Only label type 0 is dismissed on leaving the tab; other types keep showing.
      if (info != null && mTabTag != null && info.getLabelType() == 0 && mTabTag.getVisibility() == View.VISIBLE) {
        mTabTag.setVisibility(GONE);
        // Writing false under the same key that addTab reads keeps the tag hidden when tabs are
        // rebuilt.
        SharedPreferencesUtil.putBoolean(
            info.getId() + "_" + info.getTagStartTime() + "_" + info.getTagEndTime(), false);
      }
    }

    @Override
    public final void onTabReselected(TabLayout.Tab tab) {
      View customView = tab.getCustomView();
      CategoryInfo info = (CategoryInfo) customView.getTag(R.id.tag_first);
      TextView mTabTag = (TextView) customView.getTag(R.id.tag_second);
      if (info != null && mTabTag != null) {
        // Reselecting a tab posts the category title on the default EventBus instead of switching
        // pages.
        BaseEvent event = new BaseEvent(info.getTitle());
        EventBus.getDefault().post(event);
        JDMtaUtils.onClickWithPageId(JdSdk.getInstance().getApplicationContext(),
            "CouponCenter_Click",
            "NewCouponCenterActivity", info.getId() + "_" + info.getTitle(), "",
            "Coupons_GetCenter");
      }
    }
  }
}
