// Stand-in for the host platform's recharge screens (com.weltetia.common.deeplinkhelper.DeepLinkChargeHelper):
// deep links com.weltetia.deeplink.{phone,flow,qq,game}chargeactivity (see DeepLinkCommonHelper).
package com.weltetia.common.deeplinkhelper;

import android.content.Context;

public class DeepLinkChargeHelper {

    public static void startPhoneChargeActivity(Context context) {
        DeepLinkCommonHelper.startActivityDirect(context, "phonechargeactivity", null);
    }

    public static void startFlowChargeActivity(Context context) {
        DeepLinkCommonHelper.startActivityDirect(context, "flowchargeactivity", null);
    }

    public static void startQQChargeActivity(Context context) {
        DeepLinkCommonHelper.startActivityDirect(context, "qqchargeactivity", null);
    }

    public static void startGameChargeActivity(Context context) {
        DeepLinkCommonHelper.startActivityDirect(context, "gamechargeactivity", null);
    }
}
