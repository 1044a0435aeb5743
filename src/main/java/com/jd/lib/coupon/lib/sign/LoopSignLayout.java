/*
 * RelativeLayout that derives its own height and the margins of its sign_content_d child from the
 * measured width, so the block keeps a fixed aspect ratio at any width.
 */
package com.jd.lib.coupon.lib.sign;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.jd.lib.coupon.R;

public class LoopSignLayout extends RelativeLayout {

    private View contentView;

    public LoopSignLayout(Context context) {
        super(context);
    }

    public LoopSignLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LoopSignLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public LoopSignLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // w:h = 1080:333
        int wSpec = MeasureSpec.getSize(widthMeasureSpec);
        // Example: width 1080 gives 1080 / 3.2432432 = 333, passed on as an exact height spec.
        int hS = (int) (wSpec / 3.2432432f);
        if (contentView != null){
            // Margins are set before super.onMeasure so this same pass lays the child out with
            // them; at width 1080 they come to 90 left, 77 right and 83 top. The child's params
            // must be MarginLayoutParams or the cast throws.
            MarginLayoutParams params = (MarginLayoutParams)contentView.getLayoutParams();
            params.leftMargin = (int) (wSpec / 12.0f);
            params.rightMargin = (int) (wSpec / 14.0f);
            params.topMargin = (int) (wSpec / 13.0f);
        }
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(hS, MeasureSpec.EXACTLY));
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // contentView stays null when no child has sign_content_d, and onMeasure then only fixes
        // the height.
        contentView = findViewById(R.id.sign_content_d);
    }
}
