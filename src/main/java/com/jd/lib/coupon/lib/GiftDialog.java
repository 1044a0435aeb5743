/*
 * Builds a dialog listing received gift coupons. The public constructor fills three tip lines,
 * then writes one row per giftPackage entry into container_layout, reusing the first row and
 * inflating more. It sums row heights as it goes and shows gift_scroll_bottom only when that sum
 * exceeds the GiftScrollView's target height. show() skips finishing activities and swallows
 * display errors.
 */
package com.jd.lib.coupon.lib;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jd.lib.coupon.R;
import com.jd.lib.coupon.common.CouponConfig;
import com.jd.lib.coupon.lib.model.ExcEntity;
import com.jd.lib.coupon.lib.model.GiftEntity;
import com.weltetia.common.BaseActivity;
import com.weltetia.corelib.utils.Log;
import com.weltetia.jdsdk.utils.FontsUtil;

/**
 * 领券成功后的提示, 显示所领取的所有的优惠券列表
 */

public final class GiftDialog extends Dialog {

    private View closeButton;

    private Typeface typeface;

    /**
     * Reached only through the public constructor, whose findViewById calls depend on the layout
     * being set here.
     */
    private GiftDialog( Context context, int themeResId ) {
        super(context, themeResId);
        setContentView(R.layout.gift_dialog_layout);
        setCancelable(true);
        typeface = FontsUtil.getTypeFace(context,4099);

    }

    public GiftDialog( BaseActivity activity, GiftEntity entity ) {
        this(activity, R.style.JD_Dialog_gift);
        closeButton = findViewById(R.id.dialog_close);
        View contentView = findViewById(R.id.gift_content);
        ((TextView) contentView.findViewById(R.id.tips_success)).setText(entity.packageSuccessMsg);
        ((TextView) contentView.findViewById(R.id.tips_coupon)).setText(entity.getPackageSuccessCoupon());
        ((TextView) contentView.findViewById(R.id.tips_see)).setText(entity.getPackageSuccessSee());

        int itemHeight = contentView.getResources().getDimensionPixelSize(R.dimen.gift_dialog_item_h);
        int spaceHeight = contentView.getResources().getDimensionPixelSize(R.dimen.gift_dialog_space_h);
        // Height starts at one row and counts it even when giftPackage is null or empty.
        int totalHeight = itemHeight;

        if(entity.giftPackage != null && entity.giftPackage.size() > 0) {
            LinearLayout containerLyt = (LinearLayout) findViewById(R.id.container_layout);
            try {
                for (int i = 0; i < entity.giftPackage.size(); i++) {
                    ExcEntity excEntity = entity.giftPackage.get(i);
                    View itemView;
                    View childView;
                    // The lookup expects the first row at index 0 and each inflation to append two
                    // children with the row last, e.g. the third entry is read at index 4; each
                    // extra row adds spaceHeight plus itemHeight.
                    if (i == 0) {
                        itemView = containerLyt.getChildAt(0);
                    } else {
                        LayoutInflater.from(activity).inflate(R.layout.gift_dialog_item_all, containerLyt, true);
                        totalHeight += spaceHeight + itemHeight;
                        itemView = containerLyt.getChildAt(i * 2);
                    }
                    childView = itemView.findViewById(R.id.gift_item_value);
                    TextView deno1 = (TextView) childView.findViewById(R.id.item_deno_mian);
                    TextView deno2 = (TextView) childView.findViewById(R.id.item_deno);
                    // Both denomination views are hidden first, so only the one picked by
                    // couponType shows: deno1 for type 2, deno2 for every other type.
                    deno1.setVisibility(View.GONE);
                    deno2.setVisibility(View.GONE);

                    // 自定义字体
                    TextView deno = excEntity.couponType == 2 ? deno1 : deno2;
                    if (typeface != null) {
                        deno.setTypeface(typeface);
                    }
                    deno.setVisibility(View.VISIBLE);
                    deno.setText(excEntity.denoString);

                    // 自定义字体
                    TextView quota = (TextView) childView.findViewById(R.id.item_quota);
                    if (typeface != null) {
                        quota.setTypeface(typeface);
                    }
                    quota.setText(excEntity.quotaString);

                    ((TextView) itemView.findViewById(R.id.item_limit)).setText(excEntity.limitStr);
                    TextView textView;
                    // With showHotWords every type gets a color; otherwise types other than 0, 1
                    // and 2 keep the layout's colors. For type 2 both branches replace the custom
                    // typeface set above with the default normal style.
                    if (CouponConfig.getInstance().showHotWords) {

                        if (excEntity.couponType == 2) {
                            textView = deno1;
                            deno1.setTypeface(null, Typeface.NORMAL);
                            textView.setTextColor(0xFF30C85A);
                            quota.setTextColor(0xFF30C85A);

                        } else {
                            textView = deno2;
                            textView.setTextColor(0xFFF23030);
                            quota.setTextColor(0xFFF23030);
                        }

                    } else {

                        if (excEntity.couponType == 0) {
                            textView = deno2;
                            textView.setTextColor(0xFFF75151);
                            quota.setTextColor(0xFFF75151);

                        } else if (excEntity.couponType == 1) {
                            textView = deno2;
                            textView.setTextColor(0xFF42B6FF);
                            quota.setTextColor(0xFF42B6FF);

                        } else if (excEntity.couponType == 2) {
                            textView = deno1;
                            deno1.setTypeface(null, Typeface.NORMAL);
                            textView.setTextColor(0xFF4778D7);
                            quota.setTextColor(0xFF4778D7);

                        }
                    }
                }
            }catch (Exception e){
                // Any exception ends the loop, leaving later rows unfilled and totalHeight
                // counting only the rows reached before it; the trace prints only when Log.D is
                // set.
                if(Log.D) {
                    e.printStackTrace();
                }
            }
        }

        GiftScrollView scrollView = (GiftScrollView) findViewById(R.id.scroll_view);
        int maxHeight = scrollView.getTargetHeight();
        View bottomView = contentView.findViewById(R.id.gift_scroll_bottom);
        // Example: itemHeight 100, spaceHeight 10 and three entries give 320, so the bottom view
        // shows when the target height is below 320.
        bottomView.setVisibility(totalHeight > maxHeight ? View.VISIBLE : View.GONE);
    }

    @Override
    public final void show() {
    	Context context = getContext();
    	// Non-Activity contexts pass this check; the unbraced if guards the whole try.
    	if(context != null && (!(context instanceof Activity) || !((Activity) context).isFinishing()))
    	try {
    		super.show();
    	}catch (Exception e){
    		if(Log.E) {
				e.printStackTrace();
			}
    	}
    }

    /**
     * 设置关闭弹框的按钮的监听.
     *
     * @param listener 按钮监听
     */
    public final void setCloseListener( View.OnClickListener listener ) {
        // Nothing is attached when the layout has no dialog_close view.
        if (closeButton != null) {
            closeButton.setOnClickListener(listener);
        }
    }
}
