/*
 * Confirm handler for the OpenMemberCallback prompt: it dismisses the dialog, opens the result URL
 * in the web activity under the url key, and records the confirm click event.
 */
package com.jd.lib.coupon.lib;

import android.os.Bundle;
import android.view.View;

import com.weltetia.common.deeplinkhelper.DeepLinkCommonHelper;
import com.weltetia.common.ui.JDDialog;
import com.weltetia.jdsdk.JdSdk;
import com.weltetia.jdsdk.mta.JDMtaUtils;

final class OpenMemberConfirmListener implements View.OnClickListener{
    final OpenMemberCallback parent;
    final JDDialog dialog;
    final String url;
    OpenMemberConfirmListener(OpenMemberCallback parnet,JDDialog dialog,String url){
        this.parent = parnet;
        this.dialog = dialog;
        this.url = url;
    }
    @Override
    public void onClick(View view) {
        dialog.dismiss();
        // A finishing activity skips only the navigation; the dialog is still dismissed and the
        // click event below is still sent.
        if (!parent.activity.isFinishing()) {
            Bundle bundle = new Bundle();
            bundle.putString("url", url);
            DeepLinkCommonHelper.startActivityDirect(parent.activity, "webactivity", bundle);
        }
        //去开通点击埋点
        JDMtaUtils.onClickWithPageId(JdSdk.getInstance().getApplicationContext(), "CouponCenter_OpenBlankNote", "CouponCenterActivity", "", "", "Coupons_GetCenter");
    }
}
