package com.jd.lib.coupon.lib;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * H5类型的底部Tab：在Tab内容区显示参数url对应的网页
 */
public class H5TabFragment extends Fragment {

    private WebView webView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        webView = new WebView(inflater.getContext());
        webView.getSettings().setJavaScriptEnabled(true);
        // Links opened by the page stay inside the tab instead of leaving for a browser.
        webView.setWebViewClient(new WebViewClient());
        Bundle bundle = getArguments();
        String url = bundle != null ? bundle.getString("url", "") : "";
        // The tab is added without "url" when the server gives no jumpUrl; it then stays blank.
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
        return webView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (webView != null) {
            webView.destroy();
            webView = null;
        }
    }
}
