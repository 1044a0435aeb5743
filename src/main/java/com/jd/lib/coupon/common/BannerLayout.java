/*
 * Keeps the child with id coupon_banner_view at a fixed width-to-height ratio. Each constructor
 * reads the ratio from the lib_coupon_banner_layout attributes. Every measure pass then rewrites
 * that child's layout params before the normal RelativeLayout measurement runs.
 */
package com.jd.lib.coupon.common;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.jd.lib.coupon.R;

public class BannerLayout extends RelativeLayout {

    /**
     * Width divided by height for the banner child; 3.05 unless the layout attribute overrides it.
     */
    private float ratio = 3.05f;

    public BannerLayout(Context context) {
        super(context);
        initAttributes(context, null, 0);
    }

    public BannerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs, 0);
    }

    public BannerLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs, defStyleAttr);
    }

    @TargetApi(21)
    public BannerLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initAttributes(context, attrs, defStyleAttr);
    }

    private void initAttributes(Context context, AttributeSet attrs, int defStyleAttr) {
        //obtainStyledAttributes获取属性
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.lib_coupon_banner_layout, defStyleAttr, 0);
        ratio = ta.getFloat(R.styleable.lib_coupon_banner_layout_lib_coupon_banner_ratio, 3.05f);
        // The TypedArray has to be recycled once the value has been read.
        ta.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final int measuredWidth = MeasureSpec.getSize(widthMeasureSpec);

        final int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            // Only the child with this id is resized; every other child keeps its own params.
            if (child.getId() == R.id.coupon_banner_view) {
                ViewGroup.LayoutParams lp = child.getLayoutParams();
                lp.width = measuredWidth;
                // Example: a width of 1080 px with ratio 3.05 gives 1080 / 3.05 = 354.09,
                // truncated to 354 px. A ratio of 0 makes the float quotient infinite, and the
                // cast turns that into Integer.MAX_VALUE.
                lp.height = (int) (lp.width / ratio);//高度与宽度按照一定比例变化
            }
        }
        // This runs after the params change, so the same pass already measures the banner at its
        // new size.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
