// Stand-in for the host platform's X-view overlay (com.weltetia.common.XView.XViewHelper), a host-rendered
// layer over the page. The stand-in layer is a plain full-size see-through dark tint added on top of the
// container, with the content description "xview:<entity.url>" so a test can find it; autoShowXView adds it
// and reports onXViewDisplayed, unless a layer for the same entity (url) is already shown there, in which
// case it adds and reports nothing (the host shows one layer per page). A tap on it or destroyXView removes
// it. No web page is rendered.
package com.weltetia.common.XView;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.weltetia.common.BaseActivity;

public class XViewHelper {

    public static IXView createXView(BaseActivity activity, ViewGroup container, String pageName, XViewEntity entity,
                                     XViewCallBackAdapter callback) {
        if (activity == null || container == null || entity == null) {
            return null;
        }
        return new Layer(activity, container, entity, callback);
    }

    static final class Layer implements IXView, View.OnClickListener {
        final ViewGroup container;
        final View view;
        final XViewCallBackAdapter callback;

        Layer(BaseActivity activity, ViewGroup container, XViewEntity entity, XViewCallBackAdapter callback) {
            this.container = container;
            this.callback = callback;
            this.view = new View(activity);
            this.view.setBackgroundColor(0x66000000);
            this.view.setContentDescription("xview:" + entity.url);
            this.view.setOnClickListener(this);
        }

        @Override
        public void autoShowXView() {
            for (int i = 0; i < container.getChildCount(); i++) {
                if (TextUtils.equals(container.getChildAt(i).getContentDescription(), view.getContentDescription())) {
                    return;
                }
            }
            if (view.getParent() == null) {
                container.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
                if (callback != null) {
                    callback.onXViewDisplayed();
                }
            }
        }

        @Override
        public void destroyXView() {
            if (view.getParent() == container) {
                container.removeView(view);
            }
        }

        @Override
        public void onClick(View v) {
            destroyXView();
        }
    }
}
