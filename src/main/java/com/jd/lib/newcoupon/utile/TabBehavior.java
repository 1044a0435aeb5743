/*
 * Coordinator behavior that repositions its child whenever the AppBarLayout it depends on moves,
 * placing it at the app bar's bottom edge but no higher than a computed floor.
 */
package com.jd.lib.newcoupon.utile;

import android.content.Context;
import android.os.Build;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.util.AttributeSet;
import android.view.View;

import com.weltetia.jdsdk.utils.DPIUtil;

/**
 * 让 Tab 跟随 AppBarLayout 底部移动，最高停在状态栏加 48dp 处
 */
public class TabBehavior extends CoordinatorLayout.Behavior<View> {
  private Context context;

  public TabBehavior(Context context, AttributeSet attrs) {
    super(context, attrs);
    this.context = context;
  }

  @Override
  public boolean layoutDependsOn(CoordinatorLayout parent, View child, View dependency) {
    return dependency instanceof AppBarLayout;
  }

  @Override
  public boolean onDependentViewChanged(CoordinatorLayout parent, View child, View dependency) {
    // The AppBarLayout's bottom edge in parent coordinates.
    float y = dependency.getY() + dependency.getHeight();

    int statusBarHeight = 0;
    // Before KitKat the status bar height stays 0; from KitKat on it comes from the platform dimen
    // status_bar_height when that resource exists.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
      int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
      if (resourceId > 0) {
        statusBarHeight = context.getResources().getDimensionPixelSize(resourceId);
      }
    }

    int tablayoutHeight = DPIUtil.dip2px(48.0F);
    int bottom = statusBarHeight + tablayoutHeight;
    // The larger value wins: a 72 px status bar plus 48dp at 144 px gives 216, so an app bar
    // bottom of 100 puts the child at 216.
    float maxY = y > bottom ? y : bottom;

    child.setY(maxY);

    // Returning true tells CoordinatorLayout the child's position changed.
    return true;
  }
}
