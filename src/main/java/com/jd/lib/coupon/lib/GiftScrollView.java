/*
 * A ScrollView whose height is capped at targetHeight, with each measure passing that value as an
 * AT_MOST spec in place of the parent's height spec. The cap starts at 252dp. The constructors
 * that take attributes lower it to the display height minus 380dp when that result is positive and
 * smaller. getTargetHeight exposes the chosen cap.
 */
package com.jd.lib.coupon.lib;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

import com.weltetia.corelib.utils.Log;
import com.weltetia.jdsdk.utils.DPIUtil;

public class GiftScrollView extends ScrollView {
    /**
     * 默认高度，也是上限
     */
    private static final int maxHeight = DPIUtil.dip2px(252);
    /**
     * 从屏幕高度中减去的预留高度
     */
    private static final int reservedHeight = DPIUtil.dip2px(380);

    /**
     * The one-argument constructor does not call updateHeight, so views built that way keep the
     * 252dp cap.
     */
    private int targetHeight = maxHeight;


    public GiftScrollView(Context context) {
        super(context);
    }

    public GiftScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (!isInEditMode()) {
            updateHeight();
        }
    }

    public GiftScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if (!isInEditMode()) {
            updateHeight();
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public GiftScrollView(Context context, AttributeSet attrs, int defStyleAttr,
                          int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        if (!isInEditMode()) {
            updateHeight();
        }
    }

    private void updateHeight() {
        int displayHeight = 0;
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                Point point = new Point();
                // On API 17 and above the real size is used, which includes system bars.
                DPIUtil.getDefaultDisplay().getRealSize(point);
                displayHeight = point.y;
            } else {
                displayHeight = DPIUtil.getHeight();
            }
        } catch (Exception e) {
            if (Log.D) {
                e.printStackTrace();
            }
        }
        if (displayHeight > 0) {
            int height = displayHeight - reservedHeight;
            // For example, a 1800px-tall display at density 3 reserves 1140px, leaving 660px,
            // which is less than the 756px cap, so the cap becomes 660px.
            if (height > 0 && height < maxHeight) {
                targetHeight = height;
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The parent's height spec is discarded, so the view can grow to targetHeight and no
        // taller.
        super.onMeasure(widthMeasureSpec, View.MeasureSpec.makeMeasureSpec(targetHeight,
                View.MeasureSpec.AT_MOST));
    }

    public final int getTargetHeight() {
        return this.targetHeight;
    }
}
