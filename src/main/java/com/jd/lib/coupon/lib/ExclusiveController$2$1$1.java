/*
 * Callback for a JSON reply about one item view: when "isSuccess" is true it removes the item,
 * animated if the controller's container has a layout transition, otherwise by hiding it and
 * calling ExclusiveViewUtils.access$000; on failure it toasts the "info" text when that text is
 * not empty.
 */
package com.jd.lib.coupon.lib;

import android.os.Parcel;
import android.text.TextUtils;
import android.view.View;

import com.weltetia.jdsdk.utils.JSONObjectProxy;
import com.weltetia.jdsdk.widget.ToastUtils;

import org.json.JSONObject;

class ExclusiveController$2$1$1 implements CouponCallback {
    final ExclusiveControllerParent parent;

    ExclusiveController$2$1$1(ExclusiveControllerParent parent) {
        this.parent = parent;
    }

    public int describeContents() {
        return 0;
    }

    public final void onCancel() {
    }

    public final void onResult(Object result) {
        JSONObject json = (JSONObjectProxy)result;
        boolean isSuccess = json.optBoolean("isSuccess");
        String info = json.optString("info");
        if (isSuccess) {
            // A released controller or an item no longer shown is left untouched, so a late reply
            // does not change a view that has gone away.
            if ((this.parent.outer.controller.isReleased) || (!this.parent.itemView.isShown()))
                return;

            if (this.parent.outer.controller.container.getLayoutTransition() != null) {
                this.parent.outer.controller.removeWithAnimation(this.parent.itemView);
                return;
            }

            this.parent.itemView.setVisibility(View.GONE);
            ExclusiveViewUtils.access$000(this.parent.outer.controller);
            return;
        }

        if (!TextUtils.isEmpty(info)) {
            ToastUtils.showToast(info);
        }
    }

    public void writeToParcel(Parcel parcel, int flags) {
    }
}
