/*
 * Lets the user drag a LinearLayout around its parent and, on release, slides it to the nearer
 * side of the parent. onTouchEvent tracks one gesture with downX, downY and dragging: small
 * movements count as a tap for the stored click listener, larger ones move the view with setX and
 * setY, and lifting the finger calls releaseDragPosition. setParentView must be called before the
 * first drag ends, because the snap reads the parent's bounds and padding.
 */
package com.jd.lib.newcoupon.utile;

import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.LinearLayout;

public class DragLayout extends LinearLayout {

  private float downX;
  private float downY;

  /**
   * Set once the finger moves at least 3 px; cleared on each ACTION_DOWN and after a drag ends.
   */
  private boolean dragging = false;

  private AnimatorSet animatorSet;
  private ValueAnimator xAnimator;
  private ValueAnimator yAnimator;

  private ViewGroup parentView;
  OnClickListener clickListener;

  /**
   * Kept apart from the View's own clickable state; only onTouchEvent reads it, to decide whether
   * a tap reaches clickListener.
   */
  private boolean clickable = true;


  public DragLayout(Context context) {
    super(context);
  }

  public DragLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public DragLayout(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
  }

  //拖拽悬浮球，释放手势后在页面左边或者右边的动画效果
  private void releaseDragPosition() {
    int left = parentView.getLeft();
    int paddingLeft = parentView.getPaddingLeft();
    int leftBorder = left + paddingLeft;

    int right = parentView.getRight();
    int paddingRight = parentView.getPaddingRight();
    int rightBorder = right - paddingRight;

    int top = parentView.getTop();
    int paddingTop = parentView.getPaddingTop();
    int topBorder = top + paddingTop;

    int bottom = parentView.getBottom();
    int paddingBottom = parentView.getPaddingBottom();
    int bottomBorder = bottom - paddingBottom;

    int screenWidth = parentView.getWidth();

    float endY;
    float endX;

    // Clamps the top into the parent's padded area: with bottomBorder 1800 and height 120, y 1750
    // ends at 1680.
    if (getY() + getHeight() > bottomBorder) {
      endY = bottomBorder - getHeight();
    } else if (getY() < topBorder) {
      endY = topBorder;
    } else {
      endY = getY();
    }

    // Compares x with half the free travel. For a 1080 px parent at left 0 without padding and a
    // 120 px view the threshold is 480, so x 300 slides to 0 and x 600 slides to 960.
    if (getX() < leftBorder + (screenWidth - getWidth()) / 2) {
      endX = leftBorder;
    } else {
      endX = rightBorder - getWidth();
    }

    // Listeners are attached only when an animator is created; later releases cancel any running
    // slide and reuse the animator with new values.
    if (xAnimator != null) {
      xAnimator.cancel();
      xAnimator.setFloatValues(getX(), endX);
    } else {
      xAnimator = ValueAnimator.ofFloat(getX(), endX);
      xAnimator.addUpdateListener(new DragLayoutXAnimatorListener(this));
      xAnimator.addListener(new DragLayoutAnimatorListener(this));
    }

    if (yAnimator != null) {
      yAnimator.cancel();
      yAnimator.setFloatValues(getY(), endY);
    } else {
      yAnimator = ValueAnimator.ofFloat(getY(), endY);
      yAnimator.addUpdateListener(new DragLayoutYAnimatorListener(this));
    }

    if (animatorSet != null) {
      animatorSet.cancel();
    } else {
      animatorSet = new AnimatorSet();
      animatorSet.play(xAnimator).with(yAnimator);
      animatorSet.setInterpolator(new AccelerateDecelerateInterpolator());
    }
    animatorSet.start();

  }

  /**
   * The listener is kept here instead of being passed to super. onTouchEvent calls it only for a
   * tap that never became a drag, and only while clickable; after a drag, a snap slide that runs
   * to its end calls it (DragLayoutAnimatorListener).
   */
  @Override
  public void setOnClickListener(OnClickListener listener) {
    this.clickListener = listener;
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    final float curX = event.getX();
    final float curY = event.getY();

    switch (event.getAction()) {
      case MotionEvent.ACTION_DOWN:
        downX = event.getX();
        downY = event.getY();
        dragging = false;
        break;

      case MotionEvent.ACTION_MOVE:
        if (!dragging) {
          float deltaX = curX - downX;
          float deltaY = curY - downY;
          // A squared distance of at least 9 means a move of at least 3 px, which starts a drag;
          // resetting the down point stops the view from jumping by that distance.
          if (deltaX * deltaX + deltaY * deltaY >= 9) {
            dragging = true;
            downX = curX;
            downY = curY;
          }
        }

        if (dragging) {
          float curTranslationX = getX();
          // Event coordinates are relative to this view, which follows the finger, so curX - downX
          // is the step since the last move and downX stays fixed.
          float newTranslationX = curTranslationX + (curX - downX);
          float curTranslationY = getY();
          float newTranslationY = curTranslationY + (curY - downY);

          setX(newTranslationX);
          setY(newTranslationY);
        }
        break;

      case MotionEvent.ACTION_UP:
        if (dragging) {
          releaseDragPosition();
          dragging = false;
        } else {
          if (clickListener != null && clickable) {
            clickListener.onClick(this);
          }
        }
        break;

    }

    // Consuming every action keeps the rest of the gesture coming to this view.
    return true;

  }

  public final void setParentView(ViewGroup parent) {
    this.parentView = parent;
  }


  @Override
  protected void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    // Stops a snap slide from running on after the view leaves the window.
    if (animatorSet != null) {
      animatorSet.cancel();
    }
  }

  @Override
  public boolean isClickable() {
    return clickable;
  }

  @Override
  public void setClickable(boolean clickable) {
    this.clickable = clickable;
  }
}
