/*
 * Click handler for LoopSignDialog: it opens the resource's jumpUrl in the dialog's activity
 * unless the domain is null or the URL is the literal "pic", and in every case reports a popup
 * click with value "2".
 */
package com.jd.lib.newcoupon.utile;

import android.view.View;

import com.jd.lib.newcoupon.model.SignResourceDomain;
import com.weltetia.jdsdk.JdSdk;
import com.weltetia.jdsdk.mta.JDMtaUtils;

final class SignResourceClickListener implements View.OnClickListener {
  final LoopSignDialog owner;
  final SignResourceDomain domain;

  SignResourceClickListener(LoopSignDialog owner, SignResourceDomain domain) {
    this.owner = owner;
    this.domain = domain;
  }

  @Override
  public final void onClick(View v) {

    if (domain != null && !"pic".equals(domain.jumpUrl)) {
      CouponRequests.openUrl(owner.activity, domain.jumpUrl);
    }

    JDMtaUtils.onClickWithPageId(JdSdk.getInstance().getApplicationContext(), "CouponCenter_Popup",
        "NewLoopReceiveDialog", "2", "", "CouponCenter");
  }
}
