/*
 * Handles the right button of the credit-opening dialog from CouponResultRunnable. It dismisses
 * the dialog and starts the "webactivity" deep-link target with the url placed under the "url" key
 * of a Bundle. It then records an open-click event under the stored page id.
 */
package com.jd.lib.newcoupon.utile;

import android.os.Bundle;
import android.view.View;

import com.weltetia.common.BaseActivity;
import com.weltetia.common.deeplinkhelper.DeepLinkCommonHelper;
import com.weltetia.common.ui.JDDialog;
import com.weltetia.jdsdk.JdSdk;
import com.weltetia.jdsdk.mta.JDMtaUtils;

final class OpenWebClickListener implements View.OnClickListener {
    final JDDialog dialog;
    final BaseActivity activity;
    final String url;
    final String pageId;

    OpenWebClickListener(JDDialog dialog, BaseActivity activity, String url, String pageId) {
        this.dialog = dialog;
        this.activity = activity;
        this.url = url;
        this.pageId = pageId;
    }

    public void onClick(View v) {
        dialog.dismiss();
        // Navigation is skipped for a finishing activity, yet the click event below is still sent.
        if (!activity.isFinishing()) {
            Bundle bundle = new Bundle();
            bundle.putString("url", url);
            DeepLinkCommonHelper.startActivityDirect(activity, "webactivity", bundle);
        }
        JDMtaUtils.onClickWithPageId(JdSdk.getInstance().getApplicationContext(), "CouponCenter_CreditToOpen", "NewCouponCenterActivity", pageId, "", "Coupons_GetCenter");
    }
}
