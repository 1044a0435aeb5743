/*
 * Handles taps in coupon-center floors. A coupon that is received, has state 1 or is a notice
 * opens its target through CouponJumper. Any other coupon is received by a CouponReceiveTask that
 * runs after login and reports to the callback set by setCallback. The more link opens
 * MoreActivity, for a result when the fragment set by setFragment sits under a CouponCenterHost.
 * Taps also send click-tracking events.
 */
package com.jd.lib.coupon.lib.integrate;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.jd.lib.coupon.lib.CouponCenterActivity;
import com.jd.lib.coupon.lib.CouponJumper;
import com.jd.lib.coupon.lib.LoadListener;
import com.jd.lib.coupon.lib.CouponCenterHost;
import com.jd.lib.coupon.lib.model.CouponEntity;
import com.jd.lib.coupon.lib.model.IntegrateEntity;
import com.jd.lib.coupon.util.CouponUtils;
import com.weltetia.common.BaseActivity;
import com.weltetia.common.login.LoginUserHelper;
import com.weltetia.jdsdk.JdSdk;
import com.weltetia.jdsdk.mta.JDMtaUtils;

public final class IntegratePresenterImpl implements IntegrateContract.Presenter {
    BaseActivity activity;
    private Fragment fragment;
    /**
     * Null until setCallback is called. CouponReceiveTask hands it to each receive request and to
     * the bean dialog.
     */
    LoadListener callback;//领券结果回调
    /**
     * Used as the page parameter in the to-use event only when activity is null.
     */
    public String pageCode = "";

    public IntegratePresenterImpl(BaseActivity activity) {
        this.activity = activity;
    }

    /**
     * 点击list中的优惠券项
     *
     * @param couponLayout 左中右
     * @param item
     * @param position     优惠券在各个楼层列表中的排序位置
     * @param parentPos    楼层在优惠券首页所处位置，用于上报
     */
    @Override
    public final void onCouponClick(ViewGroup couponLayout, CouponEntity item, int position, int parentPos) {
        CouponUtils.disableViewTemporarily(activity, couponLayout);
        // A notice that is neither received nor in state 1 only jumps and sends no event.
        if (item.state == 1 || item.receiveFlag == 1 || item.isNotice) {
            //点击后跳转
            CouponJumper.jump(activity, item, item.page_param);
            if (item.receiveFlag == 1) {//直接跳转
                String page_param = pageCode;
                if (activity != null) {
                    page_param = activity.getPageParam();
                }
                // The label joins batchId, the page parameter and the 1-based floor. For example,
                // batch B, page P and parentPos 2 give B_P_3.
                JDMtaUtils.onClickWithPageId(JdSdk.getInstance().getApplicationContext(),
                        "CouponCenter_ToUse", CouponCenterActivity.class.getSimpleName(),
                        item.batchId + "_" + page_param + "_" + (parentPos + 1), "_" + item.biInfoOrder, "Coupons_GetCenter");
            } else if (item.state == 1) {
                JDMtaUtils.onClickWithPageId(JdSdk.getInstance().getApplicationContext(),
                        "CouponCenter_ScareUp", CouponCenterActivity.class.getSimpleName(),
                        item.batchId + "_" + (parentPos + 1), "", "Coupons_GetCenter");
            }
        } else {
            // Receiving needs a logged-in user, so the task goes through the login helper instead
            // of running directly.
            LoginUserHelper.getInstance().executeLoginRunnable(activity, new CouponReceiveTask(this,item));

            // The label joins batchId, the 1-based slot, a fixed 0 and the 0-based floor. For
            // example, B with slot 0 and parentPos 2 gives B_1_0_2.
            JDMtaUtils.onClickWithPageId(JdSdk.getInstance().getApplicationContext(),
                    "CouponCenter_MarketingReceive", "CouponCenterActivity",
                    item.batchId + "_" + (position + 1) + "_" + 0 + "_" + parentPos, "", "Coupons_GetCenter");
        }
    }

    public final void setCallback(LoadListener callback) {
        this.callback = callback;
    }

    /**
     * 点击了更多优惠券 action ==》 MoreActivity
     *
     * @param entity
     */
    @Override
    public final void onMoreClick(IntegrateEntity entity, int parentPos) {
        Intent intent = new Intent();
        intent.setClass(activity, MoreActivity.class);
        // categoryName and page_param are added only when non-empty, so CouponMoreFragment falls
        // back to its empty-string defaults.
        intent.putExtra("from", entity.page_param);
        intent.putExtra("page", entity.page);
        intent.putExtra("parentPos", parentPos);
        intent.putExtra("sourceId", entity.sourceId);
        intent.putExtra("catalogId", entity.catalogId);
        if(!TextUtils.isEmpty(entity.categoryName)){
            intent.putExtra("categoryName", entity.categoryName);
        }
        if(!TextUtils.isEmpty(entity.page_param)){
            intent.putExtra("page_param", entity.page_param);
        }
        if(fragment != null){
            // Starting from the parent fragment with request code 99 delivers the batch ids set by
            // BatchResultListener to that fragment's onActivityResult. Any other host gets a plain
            // start with no result.
            if(fragment.getParentFragment() != null && (fragment.getParentFragment() instanceof CouponCenterHost)){
                fragment.getParentFragment().startActivityForResult(intent,99);
            }else{
                activity.startActivity(intent);
            }
        }else{
            activity.startActivity(intent);
        }
        JDMtaUtils.onClickWithPageId(JdSdk.getInstance().getApplicationContext(),
                "CouponCenter_MoreCoupon", "CouponCenterActivity",
                "" + entity.mainTitle, "", "Coupons_GetCenter");
    }

    public final void setFragment(Fragment fragment) {
        this.fragment = fragment;
    }
}
