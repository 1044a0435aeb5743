// Stand-in for the host platform's jump dispatcher (com.weltetia.common.jump.JumpUtil): a server-described
// jump becomes the deep link com.weltetia.deeplink.<des> with the extras "des" and "params" (see
// DeepLinkCommonHelper); a jump without des does nothing.
package com.weltetia.common.jump;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.weltetia.common.deeplinkhelper.DeepLinkCommonHelper;
import com.weltetia.common.entity.JumpEntity;

public class JumpUtil {

    public static void execJump(Context context, JumpEntity jump, int source) {
        if (jump == null || TextUtils.isEmpty(jump.des)) {
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("des", jump.des);
        intent.putExtra("params", jump.params);
        DeepLinkCommonHelper.startIntentDirect(context, jump.des, intent);
    }
}
