/*
 * Chrome client for a CustomWebView that drives its progress bar and swaps the web view for a
 * full-screen container when the page asks for a custom view. customView and customCallback hold
 * the one custom view in use. showCustomView fills them, hides the status bar and toolbar and
 * forces landscape; hideCustomView undoes each step and forces portrait. isFullScreen reports
 * whether a custom view is held.
 */
package com.zenrelin.ahaschool.view.web;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.view.View;
import android.view.WindowManager;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.zenrelin.ahaschool.R;
import com.zenrelin.ahaschool.base.BaseActivity;
import com.zenrelin.ahaschool.util.LogUtil;

public abstract class CustomWebChromeClient extends WebChromeClient {

    private BaseActivity activity;
    private WebView webView;

    private ConstraintLayout fullScreenLayoutContainer;
    private FrameLayout fullScreenLayout;
    private ProgressBar progressBar;

    private View customView;
    private CustomViewCallback customCallback;

    /**
     * The context must be a BaseActivity, and the CustomWebView's layout must contain the
     * full-screen container, frame and progress bar ids that init looks up.
     */
    public CustomWebChromeClient(@NonNull CustomWebView customWebView, Context context) {
        this.webView = customWebView.getWebView();
        this.activity = (BaseActivity) context;
        this.init(customWebView);
    }

    private void init(CustomWebView customWebView) {
        this.fullScreenLayoutContainer = customWebView.findViewById(R.id.frame_full_screen_container);
        this.fullScreenLayout = customWebView.findViewById(R.id.frame_full_screen);
        this.progressBar = customWebView.findViewById(R.id.progress_bar);
        this.progressBar.setProgress(0);
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        VdsAgent.onProgressChangedStart(view, newProgress);
        // At 100 the bar is hidden; any lower value updates the bar and shows it, so a new load
        // makes it visible again.
        if (newProgress == 100) {
            progressBar.setVisibility(View.GONE);
        } else {
            progressBar.setProgress(newProgress);
            progressBar.setVisibility(View.VISIBLE);
        }
        super.onProgressChanged(view, newProgress);
        VdsAgent.onProgressChangedEnd(view, newProgress);
    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        // The alert is confirmed at once, so the page's alert call is answered before the base
        // class handles it.
        result.confirm();
        return super.onJsAlert(view, url, message, result);
    }

    @Override
    public void onShowCustomView(View view, CustomViewCallback callback) {
        super.onShowCustomView(view, callback);
        // The full-screen switch happens only when both the web view and the frame were found.
        if (webView != null && fullScreenLayout != null) {
            showCustomView(view, callback);
        }
    }

    @Override
    public void onHideCustomView() {
        super.onHideCustomView();
        hideCustomView();
    }

    private void showCustomView(View view, CustomViewCallback callback) {
        // A second request while a custom view is held is refused by telling the new view's own
        // callback that it was hidden.
        if (customView != null) {
            callback.onCustomViewHidden();
            return;
        }
        setStatusBarVisibility(false);
        customView = view;
        customCallback = callback;
        webView.setVisibility(View.GONE);
        fullScreenLayoutContainer.setVisibility(View.VISIBLE);
        fullScreenLayout.addView(view);
        fullScreenLayout.bringToFront();
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    private void hideCustomView() {
        // With no custom view held there is nothing to undo, so repeated hide calls do nothing.
        if (customView == null) {
            return;
        }
        setStatusBarVisibility(true);
        customView.setVisibility(View.GONE);
        VdsAgent.onSetViewVisibility(customView, View.GONE);
        webView.setVisibility(View.VISIBLE);
        fullScreenLayoutContainer.setVisibility(View.GONE);
        fullScreenLayout.removeAllViews();
        customView = null;
        // customView is cleared before the callback, and any exception the callback throws is
        // logged, so the orientation reset still runs.
        try {
            customCallback.onCustomViewHidden();
        } catch (Exception e) {
            LogUtil.logError("onCustomViewHidden", e);
        }
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    private void setStatusBarVisibility(boolean enable) {
        // FLAG_FULLSCREEN is the mask: a flag of 0 clears full screen and the flag itself sets it.
        // The toolbar follows the same visibility.
        int flag = enable ? 0 : WindowManager.LayoutParams.FLAG_FULLSCREEN;
        activity.getWindow().setFlags(flag, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        this.setToolBarVisible(enable);
    }

    private void setToolBarVisible(boolean visible) {
        if (activity.getToolBar() != null) {
            activity.getToolBar().setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public boolean isFullScreen() {
        return customView != null;
    }

}
