// Stand-in for the host platform's ranking screen (com.weltetia.common.deeplinkhelper.DeepLinkRankHelper): deep
// link com.weltetia.deeplink.rankhotlistactivity with the extras "param1".."param4", "from" and "rankId" (see
// DeepLinkCommonHelper).
package com.weltetia.common.deeplinkhelper;

import android.content.Context;
import android.os.Bundle;

public class DeepLinkRankHelper {

    public static void startRankHotListActivity(Context context, String param1, String param2, String param3,
                                                String param4, String from, String rankId) {
        Bundle bundle = new Bundle();
        bundle.putString("param1", param1);
        bundle.putString("param2", param2);
        bundle.putString("param3", param3);
        bundle.putString("param4", param4);
        bundle.putString("from", from);
        bundle.putString("rankId", rankId);
        DeepLinkCommonHelper.startActivityDirect(context, "rankhotlistactivity", bundle);
    }
}
