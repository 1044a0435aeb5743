/*
 * After the normal measure pass, finds the direct child whose id is exc_container and that is a
 * LinearLayout, and adds up the measured widths and horizontal margins of its visible children. If
 * that total is less than the width from the spec, the container gets no padding and is centred
 * with a left margin. Otherwise it gets side padding and no left margin, so the row can scroll.
 */
package com.jd.lib.coupon.lib;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.jd.lib.coupon.R;

/**
 * 用来显示不足部分的横向scrollview
 */
public class ExcHorizontalScrollView extends HorizontalScrollView {
    private int leftPadding;
    private int rightPadding;

    public ExcHorizontalScrollView(Context context) {
        super(context);
        initDimens(context);
    }

    public ExcHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initDimens(context);
    }

    public ExcHorizontalScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initDimens(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public ExcHorizontalScrollView(Context context, AttributeSet attrs, int defStyleAttr,
                                   int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initDimens(context);
    }

    /**
     * Fixed paddings of 5dp on the left and 10dp on the right, converted to pixels for the current
     * display.
     */
    private void initDimens(Context context) {
        leftPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, context
                .getResources().getDisplayMetrics());
        rightPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, context
                .getResources().getDisplayMetrics());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int count = this.getChildCount();
        int width;
        for (int index = 0; index < count; ++index) {
            View view = this.getChildAt(index);
            if (view.getId() != R.id.exc_container || !(view instanceof LinearLayout)) {
                continue;
            }
            // The width from the spec is used, not this view's measured width.
            width = MeasureSpec.getSize(widthMeasureSpec);

            LinearLayout container = (LinearLayout) view;
            if (container != null) {
                int totalWidth = 0;
                // After the loop this holds the params of the last visible child that has
                // LinearLayout params, or null if there is none.
                LinearLayout.LayoutParams params = null;
                for (int i = 0; i < container.getChildCount(); ++i) {
                    View child = container.getChildAt(i);
                    if (child.getVisibility() != GONE) {
                        totalWidth += child.getMeasuredWidth();
                        if (child.getLayoutParams() instanceof LinearLayout.LayoutParams) {
                            params = LinearLayout.LayoutParams.class.cast(child.getLayoutParams());
                            totalWidth += params.leftMargin + params.rightMargin;
                        }
                    }
                }
                // HorizontalScrollView is a FrameLayout, so its direct children carry
                // FrameLayout.LayoutParams.
                FrameLayout.LayoutParams scrollViewParams = FrameLayout.LayoutParams.class.cast(container
                        .getLayoutParams());
                if (totalWidth < width) {
                    container.setPadding(0, 0, 0, 0);
                    // Centres the row; e.g. width 360 and total 300 give a left margin of 30
                    // pixels.
                    scrollViewParams.leftMargin = (int) ((width - totalWidth) / 2.0f);
                    if (params != null) {
                        // The right margin of the last child is cleared when everything fits, so
                        // the row does not end with extra space.
                        params.rightMargin = 0;
                    }
                } else {
                    // The 10dp right padding is added only when the last child has no right
                    // margin, so the end spacing is not doubled.
                    container.setPadding(leftPadding, 0, params != null && params.rightMargin == 0 ? rightPadding : 0, 0);
                    scrollViewParams.leftMargin = 0;
                }
            }
        }
    }
}
