// Stand-in for the host platform's "my coupons" screen (com.weltetia.common.deeplinkhelper.DeepLinkMyCouponHelper):
// deep link com.weltetia.deeplink.mycouponactivity with the bundle (from / fromWhere) as extras (see
// DeepLinkCommonHelper).
package com.weltetia.common.deeplinkhelper;

import android.content.Context;
import android.os.Bundle;

public class DeepLinkMyCouponHelper {

    public static void startMyCouponActivity(Context context, Bundle bundle) {
        DeepLinkCommonHelper.startActivityDirect(context, "mycouponactivity", bundle);
    }
}
