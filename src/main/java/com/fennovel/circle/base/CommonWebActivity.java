/*
 * Shows one web page in a full-screen WebView whose address and title come from the launching
 * Intent's url and title_name extras. onCreate binds the views, sets up the WebView and its two
 * clients, and starts the load 300 ms later on the main thread. The WebViewClient records any load
 * error in isLoadError, and onResume checks that flag to reload once; the WebChromeClient drives
 * the progress bar. The back label, the back key and a rightward swipe all close the screen the
 * same way, and onDestroy tears the WebView down before the activity goes.
 */
package com.fennovel.circle.base;

import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fennovel.circle.R;
import com.cyrara.AnimationUtil;
import com.cyrara.StatusCompat;

import skin.support.content.res.SkinCompatResources;

public class CommonWebActivity extends AppCompatActivity {
    public static final String EXTRAS_PARA_URL = "url";
    public static final String EXTRAS_PARA_TITLE_NAME = "title_name";
    @BindView(R.id.mWebView)
    WebView mWebView;
    @BindView(R.id.tvBack)
    TextView tvBack;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    @BindView(R.id.ivError)
    ImageView ivError;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    /**
     * Set to true, here or in a subclass, to stop the swipe in dispatchTouchEvent from closing the
     * screen; it starts false, so swiping to close is on by default.
     */
    protected boolean notSlidingoff;
    /**
     * Both stay null when the Intent has no extras; with extras present, a missing key gives an
     * empty string instead.
     */
    private String url, titleName;
    /**
     * Set by the WebViewClient on a failed load and consumed by onResume, which clears it before
     * reloading so one error causes one reload.
     */
    private boolean isLoadError = false;

    @RequiresApi(api = Build.VERSION_CODES.N)
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusCompat.setStatusBarColor(this, false, SkinCompatResources.getInstance().getColor(R.color.biaotilan));
        setContentView(R.layout.activity_app_update_layout);
        ButterKnife.bind(this);
        if (getIntent().getExtras() != null) {
            url = getIntent().getExtras().getString(EXTRAS_PARA_URL, "");
            titleName = getIntent().getExtras().getString(EXTRAS_PARA_TITLE_NAME, "");
        }
        progressBar.setProgress(0);//设置进度值
        progressBar.setMax(100);//设置最大进度
        tvTitle.setText(TextUtils.isEmpty(titleName) ? "" : titleName);
        // Remote debugging of the page is turned on only for debuggable builds running API 19 or
        // later, the first level that has this call.
        if (Build.VERSION.SDK_INT >= 19 && (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            WebView.setWebContentsDebuggingEnabled(true);
        }
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setDefaultTextEncodingName("UTF-8");// 设置编码格式
        mWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        // Caching is off and the existing cache is wiped, so each visit fetches the page fresh
        // from the network.
        mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        mWebView.clearCache(true);
        // Wide viewport with overview mode makes a page laid out for a wider screen zoom out to
        // fit the WebView's width.
        mWebView.getSettings().setUseWideViewPort(true);
        mWebView.getSettings().setLoadWithOverviewMode(true);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                isLoadError = true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

        });
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // At 100 the bar is hidden; any lower value shows it again, so a reload after the
                // page has finished brings the bar back.
                if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE);//加载完网页进度条消失
                } else {
                    progressBar.setVisibility(View.VISIBLE);//开始加载网页时显示进度条
                    progressBar.setProgress(newProgress);//设置进度值
                }
                super.onProgressChanged(view, newProgress);
            }
        });
        // The no-argument Handler posts to the looper of the thread that creates it, here the main
        // thread, so loadUrl runs on the UI thread 300 ms after onCreate.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                loadUrl(url);
            }
        }, 300);

    }


    @Override
    protected void onResume() {
        super.onResume();
        // Returning to the screen after a failed load retries the current page with reload rather
        // than loading the address again.
        if (isLoadError) {
            isLoadError = false;
            mWebView.reload();
        }
    }

    /**
     * Public so other code can point this screen at another address; it leaves the title as it is.
     */
    public void loadUrl(String url) {
        mWebView.loadUrl(url);
    }

    @OnClick({R.id.tvBack})
    public void onCLick(View view) {
        switch (view.getId()) {
            case R.id.tvBack:
                // A caller using startActivityForResult sees this close as cancelled.
                setResult(RESULT_CANCELED);
                finish();
                // The exit animation call follows finish, the same order used in onKeyDown and
                // dispatchTouchEvent.
                AnimationUtil.animationRunOut(this);
                break;
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // This code never calls goBack on the WebView, so the back key closes the screen rather
        // than returning to earlier pages.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            setResult(RESULT_CANCELED);
            finish();
            AnimationUtil.animationRunOut(this);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        try {
            // Every teardown step runs inside the try, so a failure is only printed and
            // super.onDestroy still runs.
            if (mWebView != null) {
                ViewParent parent = mWebView.getParent();
                // Removing the WebView from its parent first means the view tree no longer holds
                // it when destroy is called.
                if (parent != null) {
                    ((ViewGroup) parent).removeView(mWebView);
                }
                mWebView.stopLoading();
                mWebView.getSettings().setJavaScriptEnabled(false);
                mWebView.clearHistory();
                mWebView.clearView();
                mWebView.removeAllViews();
                mWebView.destroy();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    /**
     * Position of the last ACTION_DOWN and ACTION_UP seen by dispatchTouchEvent, in pixels as
     * reported by MotionEvent.getX and getY.
     */
    protected float x1 = 0, x2 = 0;
    protected float y1 = 0, y2 = 0;

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Touches are read here, before any child view handles them, so the swipe also works over
        // the WebView.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            x1 = event.getX();
            y1 = event.getY();
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            x2 = event.getX();
            y2 = event.getY();
            Log.d("hdyip", "dispatchTouchEvent:x " + (x2 - x1));
            Log.d("hdyip", "dispatchTouchEvent:y " + (y2 - y1));
            // A close needs more than 150 px of rightward travel and less than 180 px of vertical
            // drift either way; a touch going down at (100, 400) and up at (300, 450) gives dx 200
            // and dy 50 and closes, while up at (300, 620) gives dy 220 and does not.
            if (x2 - x1 > 150 && !notSlidingoff && y2 - y1 < 180 && y2 - y1 > -180) {
                finish();
                AnimationUtil.animationRunOut(this);
            }
        }
        // The event is always passed on, so the page still receives the touch even when it also
        // triggers a close.
        return super.dispatchTouchEvent(event);
    }
}
