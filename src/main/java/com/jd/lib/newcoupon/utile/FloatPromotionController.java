/*
 * Shows and hides a draggable floating promotion inside a given container. show() looks up the
 * drag layout by id, loads the float image, and installs a FloatClickListener that shares this
 * controller's activity, layout and reset task. release() cancels any pending reset, hides the
 * layout and destroys the XView if one is set.
 */
package com.jd.lib.newcoupon.utile;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jd.lib.coupon.R;
import com.jd.lib.coupon.common.ImageUtils;
import com.jd.lib.coupon.lib.model.XviewInfo;
import com.weltetia.common.BaseActivity;
import com.weltetia.common.XView.IXView;

/**
 * 轻质浮层
 *
 */
public class FloatPromotionController {
    private static final String TAG = FloatPromotionController.class.getSimpleName();

    final BaseActivity activity;

    DragLayout mDragLayout;
    private IXView mXView;
    private final ViewGroup container;
    /**
     * There is one instance per controller, so FloatClickListener and release() remove exactly the
     * task that was posted.
     */
    Runnable resetClickTask = new ReenableClickTask(this);

    public FloatPromotionController(BaseActivity activity, ViewGroup container) {
        this.activity = activity;
        this.container = container;
    }

    public final void release() {
        if (activity.getHandler() != null) {
            activity.getHandler().removeCallbacks(resetClickTask);
        }
        if (mDragLayout != null) {
            mDragLayout.setVisibility(View.GONE);
        }
        if (mXView != null) {
            mXView.destroyXView();
        }
    }

    public final void show(XviewInfo xviewInfo) {
        if (container == null || xviewInfo == null) return;

        // Looked up again on every call. If the container lacks this view, nothing is shown and
        // mDragLayout becomes null.
        mDragLayout = container.findViewById(R.id.promotion_view);
        if (mDragLayout != null) {
            mDragLayout.setParentView(container);
            SimpleDraweeView imgIv = mDragLayout.findViewById(R.id.promotion_icon_iv);
            if (!TextUtils.isEmpty(xviewInfo.xviewFloatImg)) {
                ImageUtils.loadDraweeImage(xviewInfo.xviewFloatImg, imgIv);
            } else {
                // Clears any image left from an earlier call when the new info has none.
                imgIv.setImageDrawable(null);
            }
            mDragLayout.setClickable(true);
            mDragLayout.setOnClickListener(new FloatClickListener(this, xviewInfo));
            mDragLayout.setVisibility(View.VISIBLE);
        }
    }
}
