// Stand-in for the host platform's X-view layer (com.weltetia.common.XView.IXView), made by XViewHelper.
package com.weltetia.common.XView;

public interface IXView {
    void autoShowXView();

    void destroyXView();
}
