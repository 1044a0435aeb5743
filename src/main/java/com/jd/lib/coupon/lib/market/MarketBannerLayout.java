/*
 * A RelativeLayout that, before each measure pass, sizes its child with id coupon_banner_view to
 * the width from the incoming spec and to a height of that width divided by 3.4. It then lets
 * RelativeLayout measure normally using the changed layout params.
 */
package com.jd.lib.coupon.lib.market;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.jd.lib.coupon.R;

/**
 * banner布局
 */
public class MarketBannerLayout extends RelativeLayout {
    public MarketBannerLayout(Context context) {
        super(context);
    }

    public MarketBannerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MarketBannerLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(21)
    public MarketBannerLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }




    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int measuredWidth = MeasureSpec.getSize(widthMeasureSpec);
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            if(child.getId() == R.id.coupon_banner_view) {
                ViewGroup.LayoutParams params = child.getLayoutParams();
                params.width = measuredWidth;
                // The integer cast truncates, so a 1080 px width gives 1080 / 3.4 = 317.6 and a
                // height of 317.
                params.height = (int)(params.width/3.4f);
            }
        }

        // This runs after the params are changed so that the parent's measure pass uses the new
        // banner size.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
