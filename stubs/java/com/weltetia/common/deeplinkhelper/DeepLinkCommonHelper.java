// Stand-in for the host platform's deep links into its own screens
// (com.weltetia.common.deeplinkhelper.DeepLinkCommonHelper). The host's screens are not here: a deep link
// starts an Intent with action "com.weltetia.deeplink.<target>" (e.g. com.weltetia.deeplink.webactivity) and
// the bundle as extras, so the next screen can be seen (under Robolectric:
// shadowOf(activity).getNextStartedActivity(), or shadowOf(application) for a non-Activity context). The
// other DeepLink*Helper classes, JumpUtil, OpenAppJumpController and JDReactAuraHelper go through here.
// Targets: webactivity (extra "url"), productlistactivity, flightsearchactivity, miaoshaactivity,
// mycouponactivity, jshophomeactivity, phonechargeactivity, flowchargeactivity, qqchargeactivity,
// gamechargeactivity, rankhotlistactivity, miaoshabrandactivity, moviehomeactivity, jdreactcommonactivity,
// openapp, and the "des" of a server-described jump (JumpUtil).
package com.weltetia.common.deeplinkhelper;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.weltetia.corelib.utils.Log;

public class DeepLinkCommonHelper {
    private static final String ACTION_PREFIX = "com.weltetia.deeplink.";

    public static void startActivityDirect(Context context, String target, Bundle bundle) {
        Intent intent = new Intent(ACTION_PREFIX + target);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startDeepLink(context, intent);
    }

    /** The host's in-app web page with the bundle's "url". */
    public static void startWebActivity(Context context, Bundle bundle, boolean flag) {
        startActivityDirect(context, "webactivity", bundle);
    }

    /** The products a coupon batch applies to (bundle: tip, CouponbatchID, inlet). */
    public static void startProductListActivity(Context context, Bundle bundle, boolean flag) {
        startActivityDirect(context, "productlistactivity", bundle);
    }

    /** Starts a deep link Intent; the host holds every target, so a missing one is only logged. */
    static void startDeepLink(Context context, Intent intent) {
        if (context == null) {
            return;
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            if (Log.D) {
                Log.d("DeepLink", "no screen for " + intent.getAction());
            }
        }
    }

    /** For the other stand-ins that start a prepared Intent (JumpUtil, OpenAppJumpController, React). */
    public static void startIntentDirect(Context context, String target, Intent intent) {
        intent.setAction(ACTION_PREFIX + target);
        startDeepLink(context, intent);
    }
}
