/*
 * LinearLayout for one business-module item that sizes its banner child from the measured width
 * and a width-to-height ratio. Before normal measuring, it rewrites the layout params of the child
 * with id coupon_banner_view: width becomes the width spec size and height follows from the ratio.
 * Other children are measured unchanged.
 */
package com.jd.lib.coupon.lib.business;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.jd.lib.coupon.R;

/**
 * 券商家模块的Item布局，用于控制Item的宽高
 *
 */
public class BusinessItemLayout extends LinearLayout {

    /**
     * 宽高比
     */
    private float ratio = 2.18F;

    public BusinessItemLayout(Context context) {
        super(context);
    }

    public BusinessItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BusinessItemLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @TargetApi(21)
    public BusinessItemLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * 设置宽高比
     *
     * @param ratio float
     */
    public final void setRatio(float ratio) {
        // The new ratio takes effect on the next measure pass; BusinessModuleHolder sets it from
        // the visible item count.
        this.ratio = ratio;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);// 拿到测量的宽

        int count = this.getChildCount();
        for (int i = 0; i < count; i++) {
            View v = getChildAt(i);
            // 按宽高比设置广告图的尺寸
            if (v.getId() == R.id.coupon_banner_view) {
                ViewGroup.LayoutParams lp = v.getLayoutParams();
                lp.width = widthSpecSize;/* 将宽度设置为测量的宽*/
                // ratio为当前Item的宽高比（h = w / ratio）
                lp.height = (int) (lp.width / ratio);
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
