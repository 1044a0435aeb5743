/*
 * Base class for feed tabs: it clears the inherited needRemoveviewOnStop flag, mirrors the
 * visibility hint into userVisible, and offers key and refresh hooks that do nothing unless
 * overridden.
 */
package com.jd.lib.newcoupon.couponcenter;

import android.os.Bundle;
import android.view.KeyEvent;

import com.weltetia.cleanmvp.ui.BaseFragment;

public abstract class BaseFeedFragment extends BaseFragment {
    /**
     * Set from getUserVisibleHint() read back after the super call, so it follows whatever value
     * the base class stored.
     */
    protected boolean userVisible;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        needRemoveviewOnStop = false;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        if (getUserVisibleHint()) {
            userVisible = true;
        } else {
            userVisible = false;
        }
    }

    /**
     * Returns false, so the key is not consumed, unless a subclass overrides it.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event){
        return false;
    }

   public void refreshData(){

   }

}
