package com.fennovel.circle.mvp.micircle;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.fennovel.circle.R;
import com.fennovel.circle.commonlib.Constant;

/**
 * The Circle tab: the news page (Constant.URL_MI_CIRCLE on the node's server in the China build,
 * the fixed abroad page otherwise) in a WebView. MainActivity hands it every back key while the
 * tab is shown and never leaves itself on that tab: the page goes back in its history, and on its
 * first page the key does nothing (false).
 */
public class CircleFragment extends Fragment {

    private WebView webView;

    @Nullable
    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_circle, container, false);
        webView = root.findViewById(R.id.circleWebView);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // Links stay inside the tab, so the back key can walk back through them.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(Constant.CHINA == 2 ? Constant.URL_MI_CIRCLE() : Constant.URL_MI_CIRCLE_ABROAD);
        return root;
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && webView != null && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return false;
    }

    @Override
    public void onDestroyView() {
        if (webView != null) {
            webView.destroy();
            webView = null;
        }
        super.onDestroyView();
    }
}
