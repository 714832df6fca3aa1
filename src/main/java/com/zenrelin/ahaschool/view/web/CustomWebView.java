/*
 * Frame layout that inflates custom_web_layout into itself and configures the WebView inside once,
 * at construction, whichever constructor is used. getWebView exposes that WebView to callers such
 * as CustomWebChromeClient.
 */
package com.zenrelin.ahaschool.view.web;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zenrelin.ahaschool.R;
import com.zenrelin.ahaschool.framework.Environment;
import com.zenrelin.ahaschool.net.XApi;

public class CustomWebView extends FrameLayout {

    private WebView webView;

    public CustomWebView(@NonNull Context context) {
        super(context);
        init(context);
    }

    public CustomWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CustomWebView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // With attachToRoot true the returned view is this frame, so the lookup searches the whole
        // inflated layout.
        View view = inflater.inflate(R.layout.custom_web_layout, this, true);
        webView = view.findViewById(R.id.web_view);
        initWebViewSettings();
    }

    private void initWebViewSettings() {
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setAllowFileAccess(true);
        // Page text scaling is fixed at 100 percent.
        webSettings.setTextZoom(100);
        // On API 17 and above, media may start playing without a user tap.
        if (Build.VERSION.SDK_INT >= 17) {
            webSettings.setMediaPlaybackRequiresUserGesture(false);
        }
        // Prefix the app's own user agent to the default one
        webSettings.setUserAgentString(XApi.getHeaderRequestUserAgent() + " " + webView.getSettings().getUserAgentString());
        webSettings.setDefaultTextEncodingName("UTF-8");
        // Mixed content uses compatibility mode on API 21 and above; on API 19 and above, web
        // contents debugging is on except in the product environment.
        if (Build.VERSION.SDK_INT >= 21) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        if (Build.VERSION.SDK_INT >= 19) {
            WebView.setWebContentsDebuggingEnabled(!Environment.isProduct());
        }
    }

    public WebView getWebView() {
        return webView;
    }
}
