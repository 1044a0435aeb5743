// Stand-in for the host platform's base fragment (com.weltetia.cleanmvp.ui.BaseFragment): a support Fragment
// whose view comes from onCreateViews, with the owning BaseActivity in thisActivity, UI-thread posts and the
// page id / page-view report for analytics.
package com.weltetia.cleanmvp.ui;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.weltetia.common.BaseActivity;
import com.weltetia.jdsdk.mta.JDMtaUtils;

public abstract class BaseFragment extends Fragment {
    private final Handler handler = new Handler(Looper.getMainLooper());
    public BaseActivity thisActivity;
    /** The host's switch to drop the view on stop; subclasses set it false. The stand-in keeps the view either way. */
    protected boolean needRemoveviewOnStop = true;
    private boolean isUseBasePV = true;
    private String pageId = "";

    public abstract View onCreateViews(LayoutInflater inflater, Bundle savedInstanceState);

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof BaseActivity) {
            thisActivity = (BaseActivity) activity;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return onCreateViews(inflater, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isUseBasePV && getUserVisibleHint()) {
            JDMtaUtils.sendPagePv(getActivity(), this, "", pageId, "");
        }
    }

    public void setPageId(String pageId) {
        this.pageId = pageId;
    }

    public void setIsUseBasePV(boolean useBasePV) {
        this.isUseBasePV = useBasePV;
    }

    public void post(Runnable action) {
        handler.post(action);
    }

    public void post(Runnable action, int delayMillis) {
        handler.postDelayed(action, delayMillis);
    }
}
