/*
 * Cancelable dialog shown when receiving fails. It fills a main title, a sub title and an optional
 * background image from a ReceiveResult, and wires its close button to a DialogCloseListener.
 */
package com.jd.lib.coupon.lib.sign;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jd.lib.coupon.R;
import com.jd.lib.coupon.common.BaseDialog;
import com.jd.lib.coupon.common.ImageUtils;
import com.jd.lib.coupon.lib.model.ReceiveResult;
import com.weltetia.common.BaseActivity;

public final class ReceiveFailDialog extends BaseDialog {

    private View closeButton;

    private ReceiveFailDialog(Context context, int theme) {
        super(context, theme);

        // The content view is set in the private constructor, so the findViewById calls that
        // follow this(...) in the public constructor find the layout's views.
        setContentView(R.layout.sign_receive_fail_dialog_layout);
        setCancelable(true);
    }


    public ReceiveFailDialog(BaseActivity activity, ReceiveResult receiveResult) {
        this(activity, R.style.JD_Dialog_gift);
        closeButton = findViewById(R.id.dialog_close);
        closeButton.setOnClickListener(new DialogCloseListener(this));

        SimpleDraweeView failBgImg = findViewById(R.id.fail_bg_iv);

        TextView mainTitle = findViewById(R.id.main_title);
        TextView subTitle = findViewById(R.id.sub_title);

        // An empty successImg leaves the background view as the layout defines it.
        if (!TextUtils.isEmpty(receiveResult.successImg)) {
            ImageUtils.loadDraweeImage(receiveResult.successImg, failBgImg);
        }

        mainTitle.setText(receiveResult.mainTitle);
        subTitle.setText(receiveResult.subTitle);
    }
}
