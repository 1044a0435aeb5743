package com.jd.lib.coupon.lib;

import android.os.Bundle;
import android.view.KeyEvent;

import com.weltetia.cleanmvp.ui.BaseFragment;

public abstract class LazyLoadFragment extends BaseFragment {
    /**
     * Holds the last visibility that was reported, so repeated hints with the same value fire
     * nothing.
     */
    protected boolean hintShown;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        needRemoveviewOnStop = false;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (getUserVisibleHint()) {
            if (!hintShown) {
                onVisible();
            }
            hintShown = true;
        } else {
            if (hintShown) {
                onHidden();
            }
            hintShown = false;
        }
    }

    public void onVisible() {
    }

    public void onHidden() {
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    public void onUnload() {
    }
}
