/*
 * Success dialog for received coupons: it picks a small or big layout from the coupon count and
 * the screen height, fills the titles, the tips and one row per coupon, and rotates user-info
 * lines in a TextSwitcher. For the rotation it shares infoSwitcher, userInfos, textIndex and
 * activity with SuccessInfoRotator, which reposts rotateTask every 3000 ms through the activity's
 * handler until DialogDismissListener removes it. setCloseListener does nothing if the layout has
 * no dialog_close view.
 */
package com.jd.lib.coupon.lib.sign;

import android.graphics.Point;
import android.os.Build;
import android.text.TextUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jd.lib.coupon.R;
import com.jd.lib.coupon.common.BaseDialog;
import com.jd.lib.coupon.common.ImageUtils;
import com.jd.lib.coupon.lib.model.CouponEntity;
import com.jd.lib.coupon.lib.model.ReceiveResult;
import com.weltetia.common.BaseActivity;
import com.weltetia.corelib.utils.Log;
import com.weltetia.jdsdk.utils.DPIUtil;

import java.util.ArrayList;

/**
 * 领取成功弹框，展示领到的券，并轮播用户信息；
 * */
public final class SignSuccessDialog extends BaseDialog{
  private static final int headerHeight = DPIUtil.dip2px(291.0F);
  private static final int minScreenHeight = DPIUtil.dip2px(252.0F);

  private View close;
  ArrayList<String> userInfos;
  TextSwitcher infoSwitcher;
  private SignSuccessDialog(BaseActivity context, int theme, ReceiveResult data) {
    super(context, theme);
    // smallLayout must be set before setContentView, because it chooses which of the two layouts
    // is inflated.
    smallLayout = isSmallLayout(data);
    setContentView( smallLayout ? R.layout.sign_receive_success_dialog_layout_1 :
            R.layout.sign_receive_success_dialog_layout_2);
    setCancelable(true);
    activity = context;
  }

  public SignSuccessDialog(BaseActivity context, ReceiveResult data) {
    this(context, R.style.JD_Dialog_gift, data);
    this.close = findViewById(R.id.dialog_close);
    View container = findViewById(R.id.gift_content);
    SimpleDraweeView successImg = (SimpleDraweeView) container.findViewById(R.id.success_bg_iv);
    TextView maintitleTV = (TextView) container.findViewById(R.id.main_title);
    TextView subtitleTV = (TextView) container.findViewById(R.id.sub_title);
    View bottomLayout = container.findViewById(R.id.gift_scroll_bottom);
    TextView tipsSee1 = (TextView) container.findViewById(R.id.tips_see_1);
    TextView tipsSee2 = (TextView) container.findViewById(R.id.tips_see_2);
    infoSwitcher = (TextSwitcher)container.findViewById(R.id.success_infos);
    if (smallLayout){
      if(!TextUtils.isEmpty(data.successImg))ImageUtils.loadDraweeImage(data.successImg, successImg);
    }else{
      if(!TextUtils.isEmpty(data.successImgBig))ImageUtils.loadDraweeImage(data.successImgBig, successImg);
    }
    maintitleTV.setText(data.mainTitle);
    subtitleTV.setText(data.subTitle);
    bottomLayout.setVisibility(View.GONE);
    if(data.paymentDate==null)
    	data.paymentDate = "";
    if(data.whereCheck==null)
    	data.whereCheck = "";
    // The small layout shows paymentDate and whereCheck in the two tips; the big layout shows only
    // tipsText, in the first tip.
    if(smallLayout){
    	tipsSee1.setText(data.paymentDate);
    	tipsSee2.setText(data.whereCheck);
    }else{
    	tipsSee1.setText(data.tipsText);
    }

    userInfos = data.successUserInfo;
    if(userInfos!=null&&userInfos.size()>0){
      infoSwitcher.setVisibility(View.VISIBLE);
      infoSwitcher.setFactory(new InfoViewFactory(this, context));
      // The dismiss listener and the first rotation are set only when there is user info;
      // rotateTask is already non-null here because field initializers run before this constructor
      // body, even though the field is declared further down.
      this.setOnDismissListener(new DialogDismissListener(this, context));
      rotateTask.run();
      infoSwitcher.setInAnimation(AnimationUtils.loadAnimation(context, R.anim.push_in));
      infoSwitcher.setOutAnimation(AnimationUtils.loadAnimation(context, R.anim.push_out));
    }else{
      infoSwitcher.setVisibility(View.GONE);
    }

    if (data.couponItem == null || data.couponItem.size() <= 0) {
      return;
    }
    LinearLayout container_layout = (LinearLayout) findViewById(R.id.container_layout);
    try {
      View rowview ;
      View layoutview ;
      TextView limit;
      TextView value ;
      TextView quota ;
      for (int i = 0; i < data.couponItem.size(); i++) {
        CouponEntity itemdata = data.couponItem.get(i);
        // The first coupon reuses child 0 already in the layout; each later coupon inflates
        // sign_receive_success_dialog_item_all and is read at child 2*i, so the code counts two
        // children per coupon (the third coupon, i = 2, is child 4).
        if (i == 0) {
          rowview = container_layout.getChildAt(0);
        } else {
          LayoutInflater.from(context).inflate(R.layout.sign_receive_success_dialog_item_all, container_layout, true);
          rowview = container_layout.getChildAt(2 * i);
        }
        layoutview = rowview.findViewById(R.id.sign_dialog_coupon_layout);
        limit = (TextView) layoutview.findViewById(R.id.coupon_item_limit);
        value = (TextView) layoutview.findViewById(R.id.coupon_item_value);
        quota = (TextView) layoutview.findViewById(R.id.coupon_item_quota);
        limit.setText(itemdata.limitStr);
        value.setText(itemdata.denoString);
        quota.setText(itemdata.quotaString);
        if (itemdata.sortType == 2) {
          value.setTextColor(0xff30c85a);
          quota.setTextColor(0xff30c85a);
        }
      }
    } catch (Exception e) {
      if (Log.D) e.printStackTrace();
    }
  }

  /** 轮播用户信息的任务 */
  Runnable rotateTask = new SuccessInfoRotator(this);
  int textIndex = 0;
  BaseActivity activity;

  /** 是否使用小图布局 */
  private boolean smallLayout;
  /** 券较多且屏幕足够高时使用大图布局，否则使用小图布局 */
  private static boolean isSmallLayout(ReceiveResult data) {
    // Only more than two coupons can get the big layout, and only when the screen height is known
    // and leaves at least minScreenHeight beyond headerHeight; if dip2px scales by 3, that needs
    // 873 + 756 = 1629 px, so a 1920 px screen gets the big layout and a 1500 px one the small
    // layout.
    if (data.couponItem != null && data.couponItem.size() > 2) {
      int screenHeight = 0;// 屏幕高度 单位 px
      try {
        // API 17 and later use the display's real size; older versions use DPIUtil.getHeight. A
        // failure leaves the height at 0, which falls back to the small layout.
        if (Build.VERSION.SDK_INT >= 17) {
          Display defaultDisplay = DPIUtil.getDefaultDisplay();
          Point point = new Point();
          defaultDisplay.getRealSize(point);
          screenHeight = point.y;
        } else {
          screenHeight = DPIUtil.getHeight();
        }
      } catch (Exception e) {
        if (Log.D) e.printStackTrace();
      }
      if (screenHeight > 0 && (screenHeight - headerHeight >= minScreenHeight)) {
        return false;
      }
    }

    return true;

  }

  public final void setCloseListener(View.OnClickListener listener) {
    if (this.close != null) {
      this.close.setOnClickListener(listener);
    }
  }
}
