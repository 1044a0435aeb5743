// Stand-in for the host platform's sharing (com.weltetia.common.utils.ShareUtil), a service of the host: the
// share sheet (showShareDialog, panel) and the direct share (sendShare) start an Intent with action
// android.intent.action.SEND (type text/plain, EXTRA_SUBJECT = title, EXTRA_TEXT = title + " " + url) and the
// extras "url", "title", "summary", "imageUrl", "eventFrom", "cancelEventId", "channel"; under Robolectric a
// test reads it with shadowOf(activity).getNextStartedActivity(). sendShare then reports the share as
// completed to its CallbackListener (onComplete with the channel), on the calling thread.
package com.weltetia.common.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;

import com.weltetia.common.entity.ShareInfo;
import com.weltetia.corelib.utils.Log;

public class ShareUtil {

    public interface CallbackListener {
        void onComplete(Object result);

        void onCancel();

        void onError(String message);
    }

    public static void showShareDialog(Activity activity, ShareInfo info) {
        share(activity, info);
    }

    public static void panel(Activity activity, ShareInfo info) {
        share(activity, info);
    }

    public static void sendShare(Activity activity, ShareInfo info, CallbackListener listener) {
        if (!share(activity, info)) {
            if (listener != null) {
                listener.onError("share failed");
            }
            return;
        }
        if (listener != null) {
            listener.onComplete(info.getChannels());
        }
    }

    private static boolean share(Activity activity, ShareInfo info) {
        if (activity == null || info == null) {
            return false;
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, info.getTitle());
        intent.putExtra(Intent.EXTRA_TEXT, info.getTitle() + " " + info.getUrl());
        intent.putExtra("url", info.getUrl());
        intent.putExtra("title", info.getTitle());
        intent.putExtra("summary", info.getSummary());
        intent.putExtra("imageUrl", info.getImageUrl());
        intent.putExtra("eventFrom", info.getEventFrom());
        intent.putExtra("cancelEventId", info.getCancelEventId());
        intent.putExtra("channel", info.getChannels());
        try {
            activity.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            if (Log.D) {
                Log.d("ShareUtil", "no share target: " + e);
            }
            return false;
        }
    }
}
