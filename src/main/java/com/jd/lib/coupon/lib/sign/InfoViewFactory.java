/*
 * Supplies each child of the success dialog's info switcher by inflating
 * sign_receive_success_info.
 */
package com.jd.lib.coupon.lib.sign;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.jd.lib.coupon.R;
import com.weltetia.common.BaseActivity;

/** Creates the text views of the user info switcher. */
final class InfoViewFactory implements ViewSwitcher.ViewFactory{
  final SignSuccessDialog dialog;
  final BaseActivity activity;

  InfoViewFactory(SignSuccessDialog dialog, BaseActivity activity) {
    this.dialog = dialog;
    this.activity = activity;
  }

  @Override
  public final View makeView() {
    // attachToRoot is false so the switcher adds the view itself, and the cast needs the layout
    // root to be a TextView, since a TextSwitcher accepts only TextView children.
    return (TextView) LayoutInflater.from(activity).inflate

            (R.layout.sign_receive_success_info, dialog.infoSwitcher, false);
  }
}
