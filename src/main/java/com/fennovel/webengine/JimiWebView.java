/*
 * Wraps a WebView inside a LinearLayout inflated from web_layout, applies fixed settings once at
 * construction, and forwards navigation calls to the inner view. A stack of WebParam records is
 * kept beside the browser history: loadUrl with a non-null param pushes to the head, and goBack
 * pops the head before navigating back. The nested client classes hold the view only weakly and
 * toggle its isFirst flag on page finish or error.
 */
package com.fennovel.webengine;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebBackForwardList;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.fennovel.webengine.bean.ConfigBean;

import java.lang.ref.WeakReference;
import java.util.LinkedList;
import java.util.Map;

/**
 *
 * @des 封装WebView 处理请求队列
 */

public class JimiWebView extends LinearLayout {

    private static final String TAG="JimiWebView";
    //参数队列，最新的请求在队首
    private LinkedList<WebParam> webParams=new LinkedList<>();
    private ImageView mImageView;
    private WebView mWebView;
    /**
     * Set to true by goBack and reset to false by both loadUrl overloads.
     */
    private boolean isGoBack=false;
    /**
     * Starts true, is cleared by JimiWebViewClient.onPageFinished and is set back to true by its
     * onReceivedError, so it stays true until a page finishes after the latest error.
     */
    private boolean isFirst=true;
    /**
     * Changed by setAnimationEnable, and forced to false by every reload.
     */
    private boolean isAnimationEnable=false;
    private Context mContext;
    private LinearLayout mRoot;
    public JimiWebView(Context context) {
        this(context,null);
    }

    public JimiWebView(Context context, AttributeSet attrs) {
        this(context,attrs,0);
    }

    /**
     * The two shorter constructors delegate here with null attrs and style 0. initView must run
     * after mWebView is looked up, because it dereferences mWebView without a null check.
     */
    public JimiWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext=context;
        View root=LayoutInflater.from(mContext).inflate(R.layout.web_layout,this);
        mRoot=root.findViewById(R.id.root);
        mWebView=root.findViewById(R.id.view_webview);
        initView();
    }

    /**
     * A null param, or one whose URL is null or empty, is dropped silently. Entries are not
     * checked for duplicates, so pushing the same param twice stacks two entries.
     */
    public void putData(WebParam webparam){

        if(webparam==null||TextUtils.isEmpty(webparam.getUrl())){
            return;
        }
        if(webParams==null){
            webParams=new LinkedList<>();
        }
        Log.e(TAG, "putData:"+webparam.toString() );
        webParams.addFirst(webparam);
    }

    /**
     * Peeks without removing and returns null when the stack is empty.
     */
    public WebParam getCurrentData(){

        if(webParams==null||webParams.size()==0){
            return null;
        }
        Log.e(TAG, "getData:"+webParams.getFirst().toString() );
        return webParams.getFirst();
    }

    private void removeCurrentData(){

        if(webParams==null||webParams.size()==0){
            return;
        }
        // remove() takes the head, which is the most recently pushed entry. For example, after
        // loads A then B the list is [B, A]; removing B leaves A as current.
        WebParam webParam=webParams.remove();
        Log.e(TAG, "removeData:"+webParam.toString() );
    }
    public void reload(){
        if (mWebView!=null)
        {
            isAnimationEnable=false;
            mWebView.reload();
        }
    }

    /**
     * With a null param the page still loads but the stack is untouched, so getCurrentData keeps
     * reporting the previous entry. The pushed param's URL is not compared with the url argument.
     */
    public void loadUrl(String url,WebParam param) {
        if (mWebView!=null) {
            isGoBack=false;
            if(param!=null){
                //添加当前请求
                putData(param);
            }
            mWebView.loadUrl(url);
        }
    }

    /**
     * Same stack handling as the two-argument overload, with extraHeaders sent along with the
     * request.
     */
    public void loadUrl(String url, WebParam param, Map<String, String> extraHeaders){
        if (mWebView!=null)
        {
            isGoBack=false;
            if(param!=null){
                //添加当前请求
                putData(param);
            }
            mWebView.loadUrl(url,extraHeaders);
        }
    }

    public boolean canGoBack(){

        return mWebView!=null&&mWebView.canGoBack();
    }

    /**
     * The head is popped whether or not history allows a step back, so callers check canGoBack
     * first. Otherwise the stack loses an entry while the page stays where it is.
     */
    public void goBack(){

        if (mWebView!=null)
        {
            isGoBack=true;
            removeCurrentData();
            mWebView.goBack();
        }
    }

    /**
     * Returns null when there is no inner WebView.
     */
    public WebBackForwardList copyBackForwardList(){
        if (mWebView!=null)
        {
           return mWebView.copyBackForwardList();
        }

        return null;
    }

    public void setAnimationEnable(boolean enable){
        isAnimationEnable=enable;
    }

    public void addJavascriptInterface(Object object, String name){
        if (mWebView!=null)
        {
            mWebView.addJavascriptInterface(object,name);
        }
    }

    public void stopLoading(){
        if (mWebView!=null)
        {
            mWebView.stopLoading();
        }
    }

    /**
     * May return null, so callers must check the result before changing settings.
     */
    public WebSettings getSettings(){
        return mWebView!=null?mWebView.getSettings():null;
    }

    public void clearHistory(){
        if (mWebView!=null)
        {
            mWebView.clearHistory();
        }
    }

    public void clearView(){
        if (mWebView!=null)
        {
            mWebView.clearView();
        }
    }

    public void destroy(){
        if (mWebView!=null)
        {
            mWebView.destroy();
        }
    }

    /**
     * Plain holder for one request's data; its toString feeds the log lines in putData,
     * getCurrentData and removeCurrentData.
     */
    public static class WebParam{

        private String url;
        private String param;
        private String title;
        private int playType;
        private String isReload;
        private ConfigBean configBean;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getParam() {
            return param;
        }

        public void setParam(String param) {
            this.param = param;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public int getPlayType() {
            return playType;
        }

        public void setPlayType(int playType) {
            this.playType = playType;
        }

        public String getIsReload() {
            return isReload;
        }

        public void setIsReload(String isReload) {
            this.isReload = isReload;
        }

        public ConfigBean getConfigBean() {
            return configBean;
        }

        public void setConfigBean(ConfigBean configBean) {
            this.configBean = configBean;
        }

        @Override
        public String toString() {
            return "WebParam{" +
                    "url='" + url + '\'' +
                    ", param='" + param + '\'' +
                    ", title='" + title + '\'' +
                    ", playType=" + playType +
                    ", isReload='" + isReload + '\'' +
                    ", configBean=" + configBean +
                    '}';
        }
    }

    /**
     * Content debugging is turned on only on API 19+ and only for debuggable builds. LOAD_NO_CACHE
     * together with clearCache(true) makes each load bypass cached content.
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void initView(){

        if (Build.VERSION.SDK_INT >= 19
                && (mContext.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            WebView.setWebContentsDebuggingEnabled(true);
        }
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setDefaultTextEncodingName("UTF-8");
        mWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        mWebView.getSettings().setAllowFileAccess(true);
        mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        mWebView.clearCache(true);
        // 开启 DOM storage API 功能
        mWebView.getSettings().setDomStorageEnabled(true);
        mWebView.getSettings().setDatabaseEnabled(true);
        // 定位
        mWebView.getSettings().setGeolocationEnabled(true);
        // getDir returns a private app directory, creating it if absent, and this directory holds
        // the geolocation database.
        String appCacheDir = mContext.getDir("database", Context.MODE_PRIVATE).getPath();
        mWebView.getSettings().setGeolocationDatabasePath(appCacheDir);

        mWebView.getSettings().setUseWideViewPort(true);
        mWebView.getSettings().setLoadWithOverviewMode(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Mixed content mode exists only from Lollipop, hence the version check.
            mWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
    }
    /**
     * Holds the view through a WeakReference, so the client does not keep it alive. The
     * constructor is protected, so instances come from subclasses or this package.
     */
    public static class JimiWebViewClient extends WebViewClient {

        private WeakReference<JimiWebView> weakReference;

        protected JimiWebViewClient(JimiWebView view){
            weakReference=new WeakReference<>(view);
        }

        /**
         * After clearing, the callbacks find null and stop touching isFirst.
         */
        public void destroy(){
            weakReference.clear();
        }

        @Override
        public void onPageFinished(WebView view, String url) {

            JimiWebView jimiwebView = weakReference.get();
            if(jimiwebView!=null){
                jimiwebView.isFirst=false;
            }
            super.onPageFinished(view, url);
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);

            JimiWebView jimiwebView = weakReference.get();
            if(jimiwebView!=null){
                jimiwebView.isFirst=true;
            }
        }
    }

    /**
     * Also holds the view weakly; onProgressChanged only delegates to the base class.
     */
    public static class JimiWebChromeClient extends WebChromeClient{

        private WeakReference<JimiWebView> weakReference;

        public void destroy(){
            weakReference.clear();
        }

        protected JimiWebChromeClient(JimiWebView view){
            weakReference=new WeakReference<>(view);
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
        }
    }

    /**
     * Accepts only JimiWebViewClient, so any client installed here keeps isFirst updated.
     */
    public void setWebViewClient(JimiWebView.JimiWebViewClient webViewClient){
        if (mWebView!=null)
        {
            mWebView.setWebViewClient(webViewClient);
        }
    }

    public void setWebChromeClient(JimiWebView.JimiWebChromeClient webChromeClient){
        if (mWebView!=null)
        {
            mWebView.setWebChromeClient(webChromeClient);
        }
    }
}
