/*
 * Handles the dialog's open button. It dismisses the dialog, opens url in the web activity unless
 * the activity is finishing, and sends a click event tagged with src.
 */
package com.jd.lib.newcoupon.utile;

import android.os.Bundle;
import android.view.View;

import com.weltetia.common.BaseActivity;
import com.weltetia.common.deeplinkhelper.DeepLinkCommonHelper;
import com.weltetia.jdsdk.JdSdk;
import com.weltetia.jdsdk.mta.JDMtaUtils;

final class PlusOpenClickListener implements View.OnClickListener {
    final PlusDialog dialog;
    final BaseActivity activity;
    final String url;
    final String src;

    PlusOpenClickListener(PlusDialog dialog, BaseActivity activity, String url, String src) {
        this.dialog = dialog;
        this.activity = activity;
        this.url = url;
        this.src = src;
    }

    @Override
    public final void onClick(View v) {
        dialog.dismiss();
        // The click event is sent even when the activity is finishing and no page opens. url is
        // passed on as given.
        if (!activity.isFinishing()) {
            Bundle bundle = new Bundle();
            bundle.putString("url", url);
            DeepLinkCommonHelper.startActivityDirect(activity, "webactivity", bundle);
        }
        /*mta ck*/
        JDMtaUtils.onClickWithPageId(JdSdk.getInstance().getApplicationContext(), "CouponCenter_PlusToOpen", "NewCouponCenterActivity",
                src, "", "Coupons_GetCenter");
    }
}
