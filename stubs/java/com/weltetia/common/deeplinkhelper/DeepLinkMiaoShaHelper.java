// Stand-in for the host platform's flash-sale brand screen (com.weltetia.common.deeplinkhelper.DeepLinkMiaoShaHelper):
// deep link com.weltetia.deeplink.miaoshabrandactivity (see DeepLinkCommonHelper).
package com.weltetia.common.deeplinkhelper;

import android.content.Context;
import android.os.Bundle;

public class DeepLinkMiaoShaHelper {

    public static void startMiaoShaBrand(Context context, Bundle bundle) {
        DeepLinkCommonHelper.startActivityDirect(context, "miaoshabrandactivity", bundle);
    }
}
