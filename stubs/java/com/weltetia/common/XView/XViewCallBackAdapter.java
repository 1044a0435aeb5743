// Stand-in for the host platform's X-view callbacks (com.weltetia.common.XView.XViewCallBackAdapter): empty
// callbacks that a caller overrides; XViewHelper's layer calls onXViewDisplayed once it is shown.
package com.weltetia.common.XView;

public class XViewCallBackAdapter {

    public void onXViewDisplayed() {
    }
}
