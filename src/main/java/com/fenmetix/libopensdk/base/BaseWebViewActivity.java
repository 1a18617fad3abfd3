/*
 * Activity that shows a WebView from the layout opensdk_activity_webview. The container layout
 * stays invisible until a page finishes loading, and any load error hides it and finishes the
 * activity. onCreate finds the views and applies the WebView settings, so loadUrl and
 * addJavascriptInterface only act once it has run. The setters replace the view references but do
 * not reapply the client or settings.
 */
package com.fenmetix.libopensdk.base;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.fenmetix.supersdk.utils.LogUtil;
import com.fenmetix.supersdk.utils.data.AndroidUtil;

public class BaseWebViewActivity extends Activity {
    private WebView webView;
    private LinearLayout usercenterLayout = null;

    /**
     * Connects page-load callbacks to the container's visibility and to the activity's lifetime.
     */
    private WebViewClient webViewClient = new WebViewClient(){
        private boolean error;

        @Override
        public void onPageStarted(WebView webView, String url, Bitmap favicon){
            super.onPageStarted(webView,url,favicon);
        }

        @Override
        public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
            // Any reported error closes the whole activity through onPageError.
            onPageError();
        }

        @Override
        public void onPageFinished(WebView webView, String url){
            super.onPageFinished(webView, url);

            onPageSuccess();
        }
    };

    private void onPageError(){
        if (usercenterLayout != null) {
            usercenterLayout.setVisibility(View.GONE);
        }

        // finish() runs even when usercenterLayout is null.
        finish();
    }

    private void onPageSuccess(){
        if (usercenterLayout != null) {
            usercenterLayout.setVisibility(View.VISIBLE);
        }
    }


    /**
     * 设置webview属性
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AndroidUtil.getLayoutIdentifier(this, "opensdk_activity_webview"));

        usercenterLayout = (LinearLayout)findViewById(AndroidUtil.getIdentifier(this, "layout"));

        // INVISIBLE keeps the layout's space during loading, whereas onPageError uses GONE.
        usercenterLayout.setVisibility(View.INVISIBLE);

        webView = (WebView)findViewById(AndroidUtil.getIdentifier(this, "webview"));

        // Together with the wide viewport and overview mode set below, this lets the page start
        // zoomed out to fit the screen width.
        webView.setInitialScale(1);

        webView.setWebViewClient(webViewClient);

        webView.setWebChromeClient(new WebChromeClient());

        // webView高级设置
        WebSettings settings = webView.getSettings();

        // enable javascript
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);

        // disable zoom
        settings.setSupportZoom(false);
        settings.setBuiltInZoomControls(false);

        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);


        settings.setDefaultTextEncodingName("utf-8");
        settings.setLoadWithOverviewMode(true);
        settings.setDomStorageEnabled(true);

        // DOM storage and the app cache let pages keep data locally between loads.
        settings.setAppCacheEnabled(true);
    }

    /**
     * 添加javascript接口,仅在SDK版本大于17时生效
     * @param object 注入网页的java对象
     * @param name 网页中访问该对象使用的名字
     */

    @SuppressLint("JavascriptInterface")
	public void addJavascriptInterface(Object object,String name) {
        // JELLY_BEAN_MR1 is API 17, so only API 18 and above inject the object; older versions
        // just log.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR1){
            if (webView != null) {
                webView.addJavascriptInterface(object, name);
            }
        }else {
            LogUtil.d("buildVersion less than 17, can't use javascript");
        }
    }

    /**
     * 加载url
     */
    public void loadUrl(String url) {
        // Before onCreate assigns webView, calls are silently ignored.
        if (webView != null) {
            webView.loadUrl(url);
        }
    }

    /**
     * 设置usercenterLayout
     */
    public void setUsercenterLayout(LinearLayout usercenterLayout) {
        this.usercenterLayout = usercenterLayout;
    }

    /**
     * 设置webview
     */
    public void setWebView(WebView webView) {
        // The new view gets none of the client or settings applied in onCreate.
        this.webView = webView;
    }
}
