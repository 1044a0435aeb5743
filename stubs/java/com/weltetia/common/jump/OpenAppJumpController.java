// Stand-in for the host platform's "openapp" link router (com.weltetia.common.jump.OpenAppJumpController): the
// Intent (its data is the openapp address) is started as the deep link com.weltetia.deeplink.openapp (see
// DeepLinkCommonHelper).
package com.weltetia.common.jump;

import android.content.Context;
import android.content.Intent;

import com.weltetia.common.deeplinkhelper.DeepLinkCommonHelper;

public class OpenAppJumpController {

    public static void dispatchJumpRequest(Context context, Intent intent) {
        if (intent == null) {
            return;
        }
        DeepLinkCommonHelper.startIntentDirect(context, "openapp", intent);
    }
}
