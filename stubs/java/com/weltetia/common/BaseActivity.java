// Stand-in for the host platform's base screen (com.weltetia.common.BaseActivity): a support FragmentActivity
// with a main-thread Handler (post / post delayed), its own request queue, destroy listeners, the page ids
// and page-view report for analytics, the immersive status bar switch and the title back arrow.
package com.weltetia.common;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.weltetia.common.frame.IDestroyListener;
import com.weltetia.common.frame.IMyActivity;
import com.weltetia.jdsdk.mta.JDMtaUtils;
import com.weltetia.jdsdk.network.toolbox.HttpGroup;

import java.util.ArrayList;
import java.util.List;

public class BaseActivity extends FragmentActivity implements IMyActivity {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final HttpGroup httpGroup = new HttpGroup();
    private final List<IDestroyListener> destroyListeners = new ArrayList<IDestroyListener>();

    /** Set before super.onCreate: the status bar is drawn over the content. */
    protected boolean statusBarTransparentEnable;
    /** Whether onResume reports a page view. */
    public boolean isUseBasePV = true;
    public String page_id = "";
    public String shop_id = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (isStatusBarTintEnable()) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (isUseBasePV) {
            JDMtaUtils.sendPagePv(this, this, getPageParam(), page_id, shop_id);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        for (IDestroyListener listener : new ArrayList<IDestroyListener>(destroyListeners)) {
            listener.onDestroy();
        }
        destroyListeners.clear();
    }

    public boolean isStatusBarTintEnable() {
        return statusBarTransparentEnable && Build.VERSION.SDK_INT >= 19;
    }

    public void setUseBasePV(boolean useBasePV) {
        this.isUseBasePV = useBasePV;
    }

    public void setPageId(String pageId) {
        this.page_id = pageId;
    }

    /** The analytics page parameter; screens override it. */
    public String getPageParam() {
        return "";
    }

    /** The back arrow finishes the screen. */
    public void setTitleBack(ImageView back) {
        setTitleBack(back, null);
    }

    /** The back arrow runs onBack (if any), then finishes the screen. */
    public void setTitleBack(ImageView back, final Runnable onBack) {
        if (back == null) {
            return;
        }
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onBack != null) {
                    onBack.run();
                }
                finish();
            }
        });
    }

    @Override
    public Handler getHandler() {
        return handler;
    }

    @Override
    public void addDestroyListener(IDestroyListener listener) {
        destroyListeners.add(listener);
    }

    @Override
    public HttpGroup getHttpGroupaAsynPool() {
        return httpGroup;
    }

    @Override
    public Activity getThisActivity() {
        return this;
    }

    @Override
    public void post(Runnable action) {
        handler.post(action);
    }

    @Override
    public void post(Runnable action, int delayMillis) {
        handler.postDelayed(action, delayMillis);
    }
}
