/*
 * Click listener for a floor's more link. When tapped, it passes the floor entity and its row
 * position to the view's presenter.
 */
package com.jd.lib.coupon.lib.integrate;

import android.view.View;

import com.jd.lib.coupon.lib.model.IntegrateEntity;

final class MoreClickListener implements View.OnClickListener {
    final IntegrateViewImpl view;
    final IntegrateEntity entity;
    final int position;

    MoreClickListener(IntegrateViewImpl view, IntegrateEntity entity, int position) {
        this.view = view;
        this.entity = entity;
        this.position = position;
    }

    @Override
    public final void onClick(View v) {
        view.presenter.onMoreClick(entity, position);
    }
}
