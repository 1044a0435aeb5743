/*
 * Opens the rule URL of the given SignTextDomain in the dialog's activity; domain must not be
 * null, as it is read without a check.
 */
package com.jd.lib.newcoupon.utile;

import android.view.View;

import com.jd.lib.newcoupon.model.SignTextDomain;

final class SignRuleClickListener implements View.OnClickListener {
  final LoopSignDialog owner;
  final SignTextDomain domain;

  SignRuleClickListener(LoopSignDialog owner, SignTextDomain domain) {
    this.owner = owner;
    this.domain = domain;
  }

  @Override
  public final void onClick(View v) {
    CouponRequests.openUrl(owner.activity, domain.ruleUrl);
  }
}
