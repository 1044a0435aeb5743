// Stand-in for the host platform's shop home screen (com.weltetia.common.deeplinkhelper.DeepLinkJShopHomeHelper):
// deep link com.weltetia.deeplink.jshophomeactivity with the bundle ("brand.json") as extras (see
// DeepLinkCommonHelper).
package com.weltetia.common.deeplinkhelper;

import android.content.Context;
import android.os.Bundle;

public class DeepLinkJShopHomeHelper {

    public static void gotoJShopHome(Context context, Bundle bundle) {
        DeepLinkCommonHelper.startActivityDirect(context, "jshophomeactivity", bundle);
    }
}
