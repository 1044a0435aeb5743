/*
 * A CheckBox used as a coupon button whose text follows its checked state. Unchecked, it shows the
 * label trimmed; checked, it shows the label with an icon span over its first character. setLabel
 * stores the label and renders it for the current state, and the checked-change listener
 * re-renders it on each toggle. OffsetImageSpan places the icon vertically in the line.
 */
package com.jd.lib.coupon.lib.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.jd.lib.coupon.R;
import com.weltetia.jdsdk.utils.DPIUtil;

/**
 * 【优惠券】按钮
 */
public class CouponJDButtonR extends CheckBox implements CompoundButton.OnCheckedChangeListener {

    private String plainText;
    private SpannableString spannedText;
    private SpannableString checkedText;
    private Drawable icon;

    public CouponJDButtonR(Context context, AttributeSet attrs) {
        super(context, attrs);

        setBackgroundResource(R.drawable.coupon_button_r);
        setButtonDrawable(new ColorDrawable(Color.TRANSPARENT));
        setTextColor(getResources().getColorStateList(R.color.coupon_button_r_font_color));

        icon = getResources().getDrawable(R.drawable.coupon_button_r_img);
        // ImageSpan sizes and draws from the drawable's bounds, so unset bounds would give an
        // empty icon.
        icon.setBounds(0, 0, icon.getIntrinsicWidth(), icon.getIntrinsicHeight());

        setOnCheckedChangeListener(this);
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
        updateText(checked);
    }

    private void updateText(boolean checked) {
        if (checked) {
            if (plainText != null) {
                // Built once per label and reused on later checks; setLabel resets it so that a
                // new label is copied.
                if (checkedText == null) {
                    checkedText = new SpannableString(plainText);
                }
                applyIcon(checkedText, false);
            } else if (spannedText != null) {
                if (checkedText == null) {
                    checkedText = new SpannableString(spannedText);
                }
                applyIcon(checkedText, true);
            }
        } else {
            // Trimming removes the two leading spaces that setLabel adds; they only serve as room
            // for the checked icon.
            if (plainText != null) {
                // 去掉 text 左侧的间隙
                setText(plainText.trim());
            } else if (spannedText != null) {
                setText(spannedText);
            }
        }
    }

    /**
     * Expects non-null text. A two-character label gets a space between its characters and then
     * two leading spaces, so "AB" becomes "  A B". The icon span and the trimming both rely on
     * that leading space.
     */
    public final void setLabel(String coupon) {
        if (coupon.length() == 2) {
            coupon = coupon.substring(0, 1) + " " + coupon.substring(1, 2);
        }

        //+ 字符前面加两空格
        coupon = "  " + coupon;
        plainText = coupon;
        spannedText = null;
        checkedText = null;
        updateText(isChecked());
    }

    private void applyIcon(SpannableString sb, boolean move) {
        // Covering index 0 to 1 replaces the first leading space with the icon.
        sb.setSpan(new OffsetImageSpan(icon, move), 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        setText(sb);
    }

    /**
     * 可以设置图片相对于基准原点的偏移量
     */
    private static final class OffsetImageSpan extends ImageSpan {
        private boolean offsetEnabled;

        public OffsetImageSpan(Drawable drawable, boolean offsetEnabled) {
            super(drawable);
            this.offsetEnabled = offsetEnabled;
        }

        @Override
        public final void draw(Canvas canvas, CharSequence text,
                               int start, int end, float x, int top, int y, int bottom, Paint paint) {
            Drawable b = getDrawable();
            canvas.save();

            // Centres the icon in the line box: top 0, bottom 40 and icon height 20 give (40 - 20)
            // / 2 + 0 = 10.
            int transY = ((bottom - top) - b.getBounds().bottom) / 2 + top;
            if (offsetEnabled) {
                // Offset mode doubles that value, so 10 becomes 20 plus 2dp in pixels.
                transY = transY * 2 + DPIUtil.dip2px(2.0f);
            }
            //坐标原点移动到图片处开始画，bottom top 以文字的坐标为参考点 保证居中
            canvas.translate(x, transY);
            b.draw(canvas);
            canvas.restore();
        }
    }
}
