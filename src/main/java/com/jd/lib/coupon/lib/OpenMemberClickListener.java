/*
 * Click handler for the dialog's open button. It dismisses the dialog, opens url in the web
 * activity through a deep link unless the activity is finishing, and reports an open event tagged
 * mtaParam_mtaSuffix.
 */
package com.jd.lib.coupon.lib;

import android.os.Bundle;
import android.view.View;

import com.weltetia.common.BaseActivity;
import com.weltetia.common.deeplinkhelper.DeepLinkCommonHelper;
import com.weltetia.jdsdk.JdSdk;
import com.weltetia.jdsdk.mta.JDMtaUtils;

final class OpenMemberClickListener implements View.OnClickListener {
    final PlusMemberDialog dialog;
    final BaseActivity activity;
    final String url;
    final String mtaParam;
    final String mtaSuffix;

    OpenMemberClickListener(PlusMemberDialog plusMemberDialog, BaseActivity baseActivity, String url, String mtaParam, String mtaSuffix) {
        this.dialog = plusMemberDialog;
        this.activity = baseActivity;
        this.url = url;
        this.mtaParam = mtaParam;
        this.mtaSuffix = mtaSuffix;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        // Dismissing without setting cancelClicked means CancelMemberDismissListener also sends
        // its "_2" cancel event for this click.
        this.dialog.dismiss();
        // Navigation is skipped for a finishing activity, but the click is still reported below.
        if (!this.activity.isFinishing()) {
            Bundle bundle = new Bundle();
            bundle.putString("url", this.url);
            DeepLinkCommonHelper.startActivityDirect(this.activity, "webactivity", bundle);
        }
        // The page id joins the two parts with an underscore; e.g. mtaParam "p" and suffix "2"
        // give "p_2".
        JDMtaUtils.onClickWithPageId(JdSdk.getInstance().getApplicationContext(), "CouponCenter_OpenMember", "CouponCenterActivity", this.mtaParam + "_" + this.mtaSuffix, "", "Coupons_GetCenter");
    }
}
