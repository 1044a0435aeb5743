/*
 * Sizes a sign-in area from its measured width. The height is forced to a fixed fraction of the
 * width. The sign_content child gets proportional margins, and its sign_main_title text is capped
 * so it leaves room for two widths read from dimension resources. The children are looked up only
 * in onFinishInflate, so the margin step runs only for inflated layouts that contain those ids.
 */
package com.jd.lib.coupon.common;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jd.lib.coupon.R;

public class SignLayout extends RelativeLayout {
    private View contentView;
    private TextView mainTitleView;

    private int progressWidth;
    private int newGetWidth;

    public SignLayout(Context context) {
        super(context);
        loadDimens(context);
    }

    public SignLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadDimens(context);
    }

    public SignLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        loadDimens(context);
    }

    @TargetApi(21)
    public SignLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        loadDimens(context);
    }

    private void loadDimens(Context context) {
        progressWidth = context.getResources().getDimensionPixelSize(R.dimen.sign_progress_width);
        newGetWidth = context.getResources().getDimensionPixelSize(R.dimen.sign_new_get_width);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final int measuredWidth = MeasureSpec.getSize(widthMeasureSpec);
        //签到区域的高度换算
        int height = (int) (measuredWidth / 4.186f);

        if (contentView != null) {
            MarginLayoutParams lp = (MarginLayoutParams) contentView.getLayoutParams();
            // For 1080 px, the top margin is 50 (1080 / 21.18 ≈ 50.99, truncated) and each side
            // margin is 54.
            lp.topMargin = (int) (measuredWidth / 21.18f);
            lp.leftMargin = (int) (measuredWidth / 20f);
            lp.rightMargin = lp.leftMargin;
            if (mainTitleView != null) {
                // The title may use whatever width remains after both side margins and the two
                // resource widths.
                int maxWidth = measuredWidth - lp.leftMargin * 2 //
                        - progressWidth - newGetWidth;
                mainTitleView.setMaxWidth(maxWidth);
            }
        }

        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        contentView = findViewById(R.id.sign_content);
        if (contentView != null) {
            mainTitleView = (TextView) contentView.findViewById(R.id.sign_main_title);
        }
    }
}
