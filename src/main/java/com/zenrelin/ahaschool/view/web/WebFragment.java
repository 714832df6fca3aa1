/*
 * Hosts a web page in a WebView and links it to the native app in both directions. initWebView
 * syncs login cookies and then loads the URL, unless it is an app or payment scheme link, which is
 * dispatched natively instead. Page script calls methods on AndroidForJs under the AHASCHOOL name.
 * Native events come back as AHASCHOOL.<callback>(json) through webViewLoadJs. Payment and
 * subscription requests store paymentType and memberSkuType, start a payment SDK, and wait for an
 * EventBus result event on the main thread; onPayComplete or onWithholdingComplete then report to
 * the page and clear that state.
 */
package com.zenrelin.ahaschool.view.web;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alipay.sdk.app.PayTask;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.zenrelin.ahaschool.R;
import com.zenrelin.ahaschool.base.AhaschoolHost;
import com.zenrelin.ahaschool.base.BaseActivity;
import com.zenrelin.ahaschool.base.BaseMvpFragment;
import com.zenrelin.ahaschool.basic.util.CommonUtil;
import com.zenrelin.ahaschool.business.bean.AgeCategoryBean;
import com.zenrelin.ahaschool.business.request.ShareRequest;
import com.zenrelin.ahaschool.db.SharedPreferenceManager;
import com.zenrelin.ahaschool.eventbus.AliPayResultEvent;
import com.zenrelin.ahaschool.eventbus.AudioCourseCollectStateChangedEvent;
import com.zenrelin.ahaschool.eventbus.AudioPlaybackStateChangedEvent;
import com.zenrelin.ahaschool.eventbus.HuaweiPayResultEvent;
import com.zenrelin.ahaschool.eventbus.LoginSuccessfulEvent;
import com.zenrelin.ahaschool.eventbus.PaySuccessEvent;
import com.zenrelin.ahaschool.eventbus.SetHomeTabEvent;
import com.zenrelin.ahaschool.eventbus.UpdateStarRankingEvent;
import com.zenrelin.ahaschool.eventbus.VivoPayResultEvent;
import com.zenrelin.ahaschool.eventbus.WechatPayResultEvent;
import com.zenrelin.ahaschool.eventbus.WechatReportSubscribeEvent;
import com.zenrelin.ahaschool.eventbus.WechatShareSuccessEvent;
import com.zenrelin.ahaschool.framework.AhaschoolThread;
import com.zenrelin.ahaschool.framework.App;
import com.zenrelin.ahaschool.framework.Environment;
import com.zenrelin.ahaschool.framework.FragmentController;
import com.zenrelin.ahaschool.framework.LoginManager;
import com.zenrelin.ahaschool.framework.SchemeManager;
import com.zenrelin.ahaschool.framework.UserInfoManager;
import com.zenrelin.ahaschool.presenter.WebPresenter;
import com.zenrelin.ahaschool.presenter.contract.WebContract;
import com.zenrelin.ahaschool.util.CommonPageExchange;
import com.zenrelin.ahaschool.util.ConfigInfoManager;
import com.zenrelin.ahaschool.util.DeviceUtil;
import com.zenrelin.ahaschool.util.EventAnalyticsUtil;
import com.zenrelin.ahaschool.util.EventBusUtil;
import com.zenrelin.ahaschool.util.HuaweiSDKUtil;
import com.zenrelin.ahaschool.util.LogUtil;
import com.zenrelin.ahaschool.util.ObjectUtil;
import com.zenrelin.ahaschool.util.VivoSdkUtil;
import com.zenrelin.ahaschool.util.WechatSdkUtil;
import com.zenrelin.ahaschool.view.component.ImageSelector;
import com.zenrelin.ahaschool.view.component.processor.CourseBuyViewProcessor;
import com.zenrelin.ahaschool.view.fragment.DialogAgeCategorySelectFragment;
import com.zenrelin.ahaschool.view.fragment.DialogShareFragment;
import com.zenrelin.ahaschool.view.fragment.DialogStudyReportFragment;
import com.zenrelin.ahaschool.view.widget.AhaschoolToolBar;
import com.zenrelin.ahaschool.view.widget.audioplayer.AudioBrowserManager;
import com.zenrelin.ahaschool.view.widget.audioplayer.AudioDataManager;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class WebFragment extends BaseMvpFragment<WebPresenter> implements WebContract.View {
    protected static final String ARG_URL = "argumentUrl";
    /**
     * Serves as both the name the bridge is registered under and the object prefix webViewLoadJs
     * puts before every callback, so page code must expose its callbacks on the same global
     * object.
     */
    private final String JAVASCRIPT_NAME_SPACE = "AHASCHOOL";

    private String url;
    /**
     * Written by onPageStarted on the UI thread and read by getUserInfo on the bridge's background
     * thread, which is why it is volatile.
     */
    private volatile String pageUrl;
    /**
     * A null value means no payment is pending, and the pay-result handlers then ignore their
     * events; onPay and onWithholding set it, and the two completion methods reset it to null.
     */
    private Integer paymentType;//支付方式
    private Integer memberSkuType;//会员商品类型
    private WebView webView;
    private BaseActivity baseActivity;
    private AhaschoolToolBar toolBar;

    private ImageSelector imageSelector;
    /**
     * Holds the page's pending file-chooser callback from onShowFileChooser until onActivityResult
     * answers it; it is nulled after one answer because the WebView accepts only one reply per
     * request.
     */
    private ValueCallback<Uri[]> filePathCallback;

    /**
     * Stores the URL under ARG_URL, the same key initPageArguments reads and savePageArguments
     * writes, so the address survives a save/restore cycle.
     */
    public static WebFragment getInstance(String url) {
        WebFragment webFragment = new WebFragment();
        Bundle bundle = new Bundle();
        bundle.putString(ARG_URL, url);
        webFragment.setArguments(bundle);
        return webFragment;
    }

    @Override
    public void onDestroyView() {
        // Pairs with the register call in initView; unregistering before super keeps events from
        // reaching a fragment whose views are being torn down.
        EventBusUtil.unregister(this);
        super.onDestroyView();
    }

    @Override
    protected void initPageArguments(Bundle savedInstanceState) {
        // url is only assigned when a bundle is given; with a null bundle the field keeps whatever
        // value it already had.
        if (savedInstanceState != null) {
            this.url = savedInstanceState.getString(ARG_URL);
        }
    }

    @Override
    protected void savePageArguments(Bundle outState) {
        if (outState != null) {
            outState.putString(ARG_URL, url);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Resets the WeChat request scene when the view is built; onResume then processes it on
        // each return to the foreground, for example after the WeChat app hands control back.
        WechatSdkUtil.resetWechatRequestScene();
    }

    @Override
    public void onResume() {
        super.onResume();
        WechatSdkUtil.progressWechatRequestScene();
    }

    @Override
    protected void initInject() {
        getFragmentComponent().inject(this);
    }

    @Override
    public void initView(View view) {
        // Registration has to happen before the page loads, so that events raised by actions the
        // page starts are delivered here.
        EventBusUtil.register(this);
        initWebView(view);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Cached once on attach and cleared in onDestroy; the bridge methods and payment callbacks
        // use this field instead of calling getActivity again.
        this.baseActivity = (BaseActivity) getActivity();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result is only used while a file chooser is pending; otherwise the call just goes to
        // super.
        if (imageSelector != null && filePathCallback != null) {
            List<String> selectResult = imageSelector.onActivityResult(requestCode, resultCode, data);
            if (selectResult != null && !selectResult.isEmpty()) {
                String filePath = selectResult.get(0);
                // Only the first selected path is handed back, as a single file Uri.
                filePathCallback.onReceiveValue(new Uri[]{Uri.fromFile(new File(filePath))});
                filePathCallback = null;
            } else {
                // Replying with null tells the WebView the choice was cancelled, so the page's
                // file input can be used again.
                filePathCallback.onReceiveValue(null);
                filePathCallback = null;
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // ImageSelector gets the first chance to consume the permission result; the request goes
        // to super only when it does not claim it.
        if (imageSelector != null && !imageSelector.onRequestPermissionsResult(requestCode, permissions, grantResults)) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_web;
    }

    private void initWebView(View contentView) {
        // The selector is created before the chrome client because onShowFileChooser and the
        // saveImage bridge call both use it.
        imageSelector = new ImageSelector(new AhaschoolHost(this), 1);
        final CustomWebView customWebView = contentView.findViewById(R.id.custom_web_view);
        webView = customWebView.getWebView();
        // The bridge is added before any loadUrl call so that it already exists when the first
        // page's scripts run.
        webView.addJavascriptInterface(new AndroidForJs(), JAVASCRIPT_NAME_SPACE);
        WebChromeClient customWebChromeClient = new CustomWebChromeClient(customWebView, getActivity()) {
            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                // Returning true below means the app now owns this callback and must answer it,
                // which onActivityResult does.
                WebFragment.this.filePathCallback = filePathCallback;
                imageSelector.pick();
                return true;
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                VdsAgent.onProgressChangedStart(view, newProgress);
                super.onProgressChanged(view, newProgress);
                VdsAgent.onProgressChangedEnd(view, newProgress);
            }
        };
        webView.setWebChromeClient(customWebChromeClient);
        VdsAgent.setWebChromeClient(webView, customWebChromeClient);
        WebViewClient webViewClient = new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // A true result from progressUrl stops the WebView from loading the link because
                // the app has already handled it; any other URL falls back to the default
                // behaviour.
                return progressUrl(url) || super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Recorded before the page loads, so isCookieDomainPage checks the page that is
                // now starting; for example, a redirect to another host updates it here.
                pageUrl = url;
                try {
                    if (!TextUtils.isEmpty(url)) {
                        Uri uri = Uri.parse(url);
                        // A query of audioFloating=1 on the page URL allows the floating audio
                        // player, and any other value or a missing parameter disallows it; parse
                        // errors are swallowed so navigation goes on.
                        if (baseActivity instanceof WebActivity) {
                            ((WebActivity) baseActivity).setIsAllowShowAudioFloating(TextUtils.equals(uri.getQueryParameter("audioFloating"), "1"));
                        }
                    }
                } catch (Exception ignore) {
                }
                // The super call runs after the parsing so that a bad URL can never skip it.
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                try {
                    if (!TextUtils.isEmpty(url) && getToolbar() != null) {
                        Uri uri = Uri.parse(url);
                        // A query of fullscreen=1 hides the activity toolbar and any other value
                        // shows it, so each page that finishes loading sets toolbar visibility
                        // again.
                        if (TextUtils.equals(uri.getQueryParameter("fullscreen"), "1")) {
                            getToolbar().setVisibility(View.GONE);
                        } else {
                            getToolbar().setVisibility(View.VISIBLE);
                        }
                        // getTitle returns an empty string while the page has no real title yet,
                        // so the toolbar is blanked rather than showing a raw address.
                        getToolbar().setTitle(getTitle());
                    }
                } catch (Exception ignore) {
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // Looked up again on each error; once shown, the cover is not hidden by any code
                // in this class.
                View viewWebErrorCover = contentView.findViewById(R.id.view_web_error_cover);
                viewWebErrorCover.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(viewWebErrorCover,View.VISIBLE);
            }

            @Override
            public void onReceivedSslError(WebView view, android.webkit.SslErrorHandler handler, android.net.http.SslError error) {
                if (Environment.isDEV() || Environment.isTest()) {
                    handler.proceed();
                } else {
                    super.onReceivedSslError(view, handler, error);
                }
            }
        };
        // The cookie sync has to finish before the first load so that the initial request carries
        // the login cookies.
        webView.setWebViewClient(webViewClient);
        syncWebViewCookie();
        // If the starting URL is itself a scheme link, it is dispatched and the host activity
        // closes, because there is no page left to show.
        if (!progressUrl(url)) {
            LogUtil.log("加载网页链接：" + url);
            webView.loadUrl(url);
            VdsAgent.loadUrl(webView, url);
        } else {
            baseActivity.finish();
        }
    }

    protected String getTitle() {
        // Returns an empty string before initWebView has run or after the view is gone.
        if (webView == null) {
            return "";
        }
        String title = webView.getTitle();
        // Titles starting with "http" or "about" are treated as placeholders; for example,
        // "about:blank" gives an empty string and "Course list" is returned as it is.
        if (!TextUtils.isEmpty(title) && !title.startsWith("http") && !title.startsWith("about")) {
            return title;
        }
        return "";
    }

    private AhaschoolToolBar getToolbar() {
        // Looked up lazily and cached; it stays null when the host is not a WebActivity, and
        // callers check for that.
        if (toolBar == null) {
            if (baseActivity instanceof WebActivity) {
                toolBar = ((WebActivity) baseActivity).getToolBar();
            }
        }
        return toolBar;
    }

    private boolean progressUrl(String url) {
        if (!TextUtils.isEmpty(url)) {
            // Payment-app links go to CommonPageExchange; if that throws, false is returned and
            // the WebView tries to load the link itself.
            if (url.startsWith("weixin:") || url.startsWith("alipays:") || url.startsWith("alipay")) {
                try {
                    CommonPageExchange.goActionURLView(new AhaschoolHost(this), url);
                    return true;
                } catch (Exception e) {
                    return false;
                }
            } else if (url.startsWith("ahaschool")) {
                SchemeManager.process(getContext(), url);
                return true;
            }
        }
        return false;
    }

    /**
     * 同步cookie
     */
    private void syncWebViewCookie() {
        try {
            // CookieSyncManager needs to exist before CookieManager is used below API 21; from
            // Lollipop on, CookieManager handles persistence itself.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                CookieSyncManager.createInstance(getContext());
            }
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setAcceptCookie(true);
            String domain = ConfigInfoManager.getInstance().getCookieDomain();
            // All four cookies go onto the configured cookie domain only; if the user info is
            // missing, the exception is caught and logged below and the remaining cookies are not
            // set.
            cookieManager.setCookie(domain, "user_id=" + UserInfoManager.getInstance().getUserInfo().user_id);
            cookieManager.setCookie(domain, "visitor_id=" + UserInfoManager.getInstance().getUserUnionId());
            cookieManager.setCookie(domain, "auth_token=" + UserInfoManager.getInstance().getUserAuthToken());
            cookieManager.setCookie(domain, "guniqid=" + DeviceUtil.getIdentity(App.getInstance().getApplicationContext()));
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                CookieSyncManager.getInstance().sync();
            }
        } catch (Exception e) {
            LogUtil.logError("web同步cookie", e);
        }
    }

    /**
     * Whether the page now shown lies in the cookie domain, the only one given the login.
     */
    private boolean isCookieDomainPage() {
        // Compares the host of the page now loading with the configured cookie domain; getUserInfo
        // hands out credentials only when this returns true.
        String host = pageUrl == null ? null : Uri.parse(pageUrl).getHost();
        String domain = ConfigInfoManager.getInstance().getCookieDomain();
        // A leading dot is stripped first: ".a.b" becomes "a.b", so the host "a.b" matches exactly
        // and "m.a.b" matches as a subdomain.
        String bareDomain = domain.startsWith(".") ? domain.substring(1) : domain;
        // The "." prefix in the suffix test keeps a host such as "xa.b" from matching "a.b"; a
        // null pageUrl or a URL without a host yields false.
        return host != null && (host.equals(bareDomain) || host.endsWith("." + bareDomain));
    }

    private void doShare(String shareParam) throws Exception {
        JSONObject jsonObject = new JSONObject(shareParam);
        // The page's share JSON decides the image: when isMiniAppShare is true, miniAppImgUrl is
        // used along with miniAppLink and appId; otherwise imageUrl is used.
        boolean isMiniAppShare = jsonObject.optBoolean("isMiniAppShare", false);
        String imageUrl = isMiniAppShare ? jsonObject.optString("miniAppImgUrl") : jsonObject.optString("imageUrl");
        ShareRequest shareRequest = new ShareRequest(jsonObject.optString("title"), jsonObject.optString("content"), jsonObject.optString("shareUrl"), imageUrl);
        if (isMiniAppShare) {
            shareRequest.wechatMiniPath = jsonObject.optString("miniAppLink");
            shareRequest.wechatAppId = jsonObject.optString("appId");
        }
        DialogShareFragment fragment = DialogShareFragment.getInstance(shareRequest);
        if (jsonObject.has("trackEvent")) {
            final JSONObject trackEventResult = jsonObject.getJSONObject("trackEvent");
            // When the JSON has a trackEvent object, each call of this listener by the dialog
            // sends eventName with eventProperties parsed into a map; the listener itself returns
            // false.
            fragment.setOnProgressShareListener(((channel, shareRequest1) -> {
                EventAnalyticsUtil.onSensorsEvent(getContext().getApplicationContext(), trackEventResult.optString("eventName"), JSON.parseObject(trackEventResult.optString("eventProperties"), HashMap.class));
                return false;
            }));
        }
        // A JSON parse error in the share parameter is thrown before the dialog is shown, so
        // callers catch it and log it.
        FragmentController.showDialogFragment(baseActivity.getSupportFragmentManager(), fragment);
    }

    private void doSearch(String searchParam) throws Exception {
        JSONObject jsonObject = new JSONObject(searchParam);
        // Only the optional "source" number is read from the page's JSON; it defaults to 0 when
        // missing.
        CommonPageExchange.goCourseSearchPage(new AhaschoolHost(this), null, null, jsonObject.optInt("source"));
    }

    /**
     * 显示跳转到微信对话框
     */
    private void showGoWeChatDialog() {
        // 显示跳转到微信dialog
        FragmentController.showDialogFragment(baseActivity.getSupportFragmentManager(), DialogStudyReportFragment.getInstance());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShareSuccess(WechatShareSuccessEvent event) {
        String utmMedium = "";
        // Maps the share channel to a utm_medium value: "1" gives wxtimeline, "2" wxappmessage,
        // "3" miniwxappmessage, and any other channel an empty string.
        if (TextUtils.equals(event.channel, "2")) {
            utmMedium = "wxappmessage";
        } else if (TextUtils.equals(event.channel, "1")) {
            utmMedium = "wxtimeline";
        } else if(TextUtils.equals(event.channel, "3")) {
            utmMedium = "miniwxappmessage";
        }
        JSONObject params = new JSONObject();
        try {
            params.put("utm_medium", utmMedium);
        } catch (Exception ignore) {

        }
        writeLog(new Log("APPCall::onShareSuccess", params.toString()));
        // Runs AHASCHOOL.onShareSuccess({"utm_medium":"..."}) in the page.
        webViewLoadJs("onShareSuccess(" + params.toString() + ")");
    }

    /**
     * 微信支付回调
     * */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWXPayResult(WechatPayResultEvent event) {
        // Events that arrive while no payment from this fragment is pending are dropped, because
        // paymentType is null then.
        if (event != null && paymentType != null) {
            try {
                // Type 4 is a subscription (withholding) result, where a result of 0 means
                // success; other types are purchases and go through the mapping below.
                if (event.type == 4) {
                    JSONObject params = new JSONObject();
                    params.put("platform", "2");
                    String code;
                    switch (event.result) {
                        case 0:
                            code = "0";
                            break;
                        default:
                            code = "1";
                            break;
                    }
                    params.put("code", code);
                    onWithholdingComplete(params.toString(), TextUtils.equals(code, "0"));
                } else {
                    JSONObject params = new JSONObject();
                    params.put("payment_from", "1");
                    String code;
                    // For purchases the WeChat result maps to the page code as follows: result 1
                    // gives "0" (success), result 3 gives "2", and any other result gives "1".
                    switch (event.result) {
                        case 1:
                            code = "0";
                            break;
                        case 3:
                            code = "2";
                            break;
                        default:
                            code = "1";
                            break;
                    }
                    params.put("code", code);
                    onPayComplete(params.toString(), TextUtils.equals(code, "0"));
                }
            } catch (Exception ignore) {
            }
        }
    }

    /**
     * 支付宝支付回调
     * */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAliPayResult(AliPayResultEvent event) {
        // A missing result map throws inside the try and is only printed, so the page receives no
        // callback in that case.
        if (event != null && paymentType != null) {
            try {
                JSONObject params = new JSONObject();
                params.put("payment_from", "2");
                String code;
                // Only resultStatus "9000" counts as success, code "0"; every other status is sent
                // as "1".
                if (TextUtils.equals(event.result.get("resultStatus"), "9000")) {
                    code = "0";
                } else {
                    code = "1";
                }
                params.put("code", code);
                onPayComplete(params.toString(), TextUtils.equals(code, "0"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 华为支付回调
     * */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHuaweiPayResult(HuaweiPayResultEvent event) {
        try {
            if (event != null && paymentType != null) {
                JSONObject params = new JSONObject();
                // Type 4 reports a subscription with platform "5"; other types report a purchase
                // with payment_from "11". In both cases result 0 maps to code "0" and anything
                // else to "1".
                if (event.type == 4) {
                    params.put("platform", "5");
                    params.put("code", event.result == 0 ? "0":"1");
                    onWithholdingComplete(params.toString(), TextUtils.equals(params.optString("code"), "0"));
                } else {
                    params.put("payment_from", "11");
                    params.put("code", event.result == 0 ? "0":"1");
                    onPayComplete(params.toString(), TextUtils.equals(params.optString("code"), "0"));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Vivo 支付回调
     * */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVivoPayResult(VivoPayResultEvent event) {
        // payment_from "16" tags the result as a Vivo payment; its event is built by the callback
        // in onPay.
        if(event != null && paymentType != null) {
            try {
                JSONObject params = new JSONObject();
                params.put("payment_from", "16");
                params.put("code", event.result == 0 ? "0" : "1");
                onPayComplete(params.toString(), TextUtils.equals(params.optString("code"), "0"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 微信订阅结果回调
     * */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSubscribeResultReceived(WechatReportSubscribeEvent event) {
        if(event != null && event.openId != null) {
            // Nothing happens without an openId; a successful server request comes back through
            // requestSubscribeSuccessful.
            presenter.requestSubscribe(event.openId, event.scene);
        }
    }

    /**
     * 登录
     * */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginSuccessful(LoginSuccessfulEvent event) {
        // Cookies are refreshed before the page is notified, so a request the page sends from
        // onLoginSuccessful already carries the new auth cookies.
        syncWebViewCookie();
        writeLog(new Log("APPCall::onLoginSuccessful", ""));
        webViewLoadJs("onLoginSuccessful()");
    }

    /**
     * 音频播放状态更新
     * */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAudioPlaybackStateChanged(AudioPlaybackStateChangedEvent event) {
        // Uses the same JSON source as the getAudioInfo bridge call, so a push and a pull give the
        // page the same data.
        String param = AudioDataManager.getInstance().getLastPlayAudioJsonInfo();
        writeLog(new Log("APPCall::onAudioInfoChanged", param));
        webViewLoadJs("onAudioInfoChanged(" + param + ")");
    }

    /**
     * 音频收藏状态变更通知
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAudioCourseCollectStateChangedEvent(AudioCourseCollectStateChangedEvent event){
        writeLog(new Log("APPCall::onAudioCourseCollectStateChanged", event.param));
        webViewLoadJs("onAudioCourseCollectStateChanged(" + event.param + ")");
    }
    /**
     * 写操作日志
     * */
    private void writeLog(Log log) {
        // Logs are only written when hosted in a WebActivity; elsewhere every writeLog call does
        // nothing.
        if (baseActivity instanceof WebActivity) {
            ((WebActivity) baseActivity).writeLog(log);
        }
    }

    public WebView getWebView() {
        return webView;
    }

    public boolean closeFullScreen() {
        // getWebChromeClient exists only from API 26, so on older devices this always returns
        // false.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            WebChromeClient webChromeClient = webView.getWebChromeClient();
            if (webChromeClient != null && webChromeClient instanceof CustomWebChromeClient) {
                boolean isFullScreen = ((CustomWebChromeClient) webChromeClient).isFullScreen();
                if (isFullScreen) {
                    webChromeClient.onHideCustomView();
                }
                // Returns true only when a full-screen custom view was open and has now been
                // hidden, which lets the caller treat the event as handled.
                return isFullScreen;
            }
        }
        return false;
    }

    @Override
    public void onDestroy() {
        if (webView != null) {
            // The WebView is destroyed here, after onDestroyView, so late webViewLoadJs posts may
            // still reach it until this point.
            webView.destroy();
        }
        // Cleared so the activity is not kept alive past this fragment; bridge calls that arrive
        // after this point would find it null.
        baseActivity = null;
        super.onDestroy();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        JSONObject object = null;
        try {
            // Maps dark mode to "2" and light mode to "1", the same values getUserInterfaceStyle
            // returns; an undefined mode sends no callback.
            int nightMode = newConfig.uiMode & Configuration.UI_MODE_NIGHT_MASK;
            switch (nightMode) {
                case Configuration.UI_MODE_NIGHT_YES:
                    object = new JSONObject();
                    object.put("userInterfaceStyle", "2");
                    break;
                case Configuration.UI_MODE_NIGHT_NO:
                    object = new JSONObject();
                    object.put("userInterfaceStyle", "1");
                    break;
                case Configuration.UI_MODE_NIGHT_UNDEFINED:
                    break;
            }
        } catch (Exception ignore) {
        }
        if(object != null) {
            writeLog(new Log("APPCall::traitCollectionDidChange", object.toString()));
            webViewLoadJs("traitCollectionDidChange(" + object.toString() + ")");
        }
    }

    /**
     * Each method is called by page script under the AHASCHOOL name on a WebView background
     * thread, not the UI thread; methods that touch views or dialogs therefore post their work
     * through runOnUiThread.
     */
    public class AndroidForJs {

        /**
         * 设置标题按钮的显示
         */
        @JavascriptInterface
        public void showTitleButton(final String param) {
            writeLog(new Log("Call::showTitleButton", param));
            // Does nothing when the host has no toolbar.
            if (getToolbar() != null) {
                // A parameter such as {"isShow":"1","category":"share","value":"{...}"} shows only
                // the share item; "search" shows only the search item; any other isShow hides
                // both.
                baseActivity.runOnUiThread(() -> {
                    try {
                        JSONObject jsonObject = new JSONObject(param);
                        if (TextUtils.equals(jsonObject.optString("isShow"), "1")) {
                            if (TextUtils.equals(jsonObject.optString("category"), "share")) {
                                getToolbar().getMenu().findItem(R.id.tool_bar_menu_share).setVisible(true);
                                getToolbar().getMenu().findItem(R.id.tool_bar_menu_course_search).setVisible(false);
                            } else if (TextUtils.equals(jsonObject.optString("category"), "search")) {
                                getToolbar().getMenu().findItem(R.id.tool_bar_menu_share).setVisible(false);
                                getToolbar().getMenu().findItem(R.id.tool_bar_menu_course_search).setVisible(true);
                            }
                            // Each call replaces the listener, and the lambda captures this call's
                            // jsonObject, so a menu click uses the "value" from the latest
                            // showTitleButton call.
                            getToolbar().setOnMenuItemClickListener(item -> {
                                switch (item.getItemId()) {
                                    case R.id.tool_bar_menu_share:
                                        try {
                                            doShare(jsonObject.optString("value"));
                                        } catch (Exception e) {
                                            LogUtil.logError("web分享数据解析", e);
                                            writeLog(new Log("Exception::", e.getMessage()));
                                        }
                                        break;
                                    case R.id.tool_bar_menu_course_search:
                                        try {
                                            doSearch(jsonObject.optString("value"));
                                        } catch (Exception e) {
                                            LogUtil.logError("web搜索数据解析", e);
                                            writeLog(new Log("Exception::", e.getMessage()));
                                        }
                                        break;
                                    default:
                                        break;
                                }
                                return false;
                            });
                        } else {
                            // Hiding both items leaves the earlier click listener in place, but
                            // hidden items cannot be clicked.
                            getToolbar().getMenu().findItem(R.id.tool_bar_menu_share).setVisible(false);
                            getToolbar().getMenu().findItem(R.id.tool_bar_menu_course_search).setVisible(false);
                        }
                    } catch (Exception e) {
                        LogUtil.logError("web设置标题按钮", e);
                        writeLog(new Log("Exception::", e.getMessage()));
                    }
                });
            }
        }

        /**
         * 显示分享页面
         */
        @JavascriptInterface
        public void showSharePage(final String param) {
            writeLog(new Log("Call::showSharePage", param));
            // The dialog needs the UI thread, so parsing and display happen in the posted task;
            // parse errors there are logged instead of reaching the page.
            baseActivity.runOnUiThread(() -> {
                try {
                    doShare(param);
                } catch (Exception e) {
                    LogUtil.logError("web分享", e);
                    writeLog(new Log("Exception::", e.getMessage()));
                }
            });
        }

        /**
         * 获取用户全部信息
         *
         * @return 用户信息Json字符串
         */
        @JavascriptInterface
        public String getUserInfo() {
            writeLog(new Log("Call::getUserInfo", ""));
            // Credentials are returned only to a logged-in user on a page whose host is in the
            // cookie domain; in every other case, and on errors, the page gets an empty string.
            if (LoginManager.isLogin() && isCookieDomainPage()) {
                try {
                    JSONObject userInfoObject = new JSONObject();
                    userInfoObject.put("user_id", UserInfoManager.getInstance().getUserInfo().user_id);
                    userInfoObject.put("visitor_id", UserInfoManager.getInstance().getUserUnionId());
                    userInfoObject.put("auth_token", UserInfoManager.getInstance().getUserAuthToken());
                    // "user" is a JSON string nested inside the outer JSON object, so the page has
                    // to parse it a second time.
                    userInfoObject.put("user", JSON.toJSONString(UserInfoManager.getInstance().getUserInfo()));
                    String result = userInfoObject.toString();
                    writeLog(new Log("APPReturn::", result));
                    return result;
                } catch (Exception e) {
                    LogUtil.logError("web获取用户信息", e);
                    writeLog(new Log("Exception::", e.getMessage()));
                    writeLog(new Log("APPReturn::", ""));
                    return "";
                }
            } else {
                writeLog(new Log("APPReturn::", ""));
                return "";
            }
        }

        /**
         * 返回当前版本号
         */
        @JavascriptInterface
        public String getAppVersion() {
            writeLog(new Log("Call::getAppVersion", ""));
            // Returns the version name without its suffix; the value is logged as well as
            // returned.
            String appVersionNameNoSuffix = App.getInstance().getAppVersionNameNoSuffix();
            writeLog(new Log("APPReturn::", appVersionNameNoSuffix));
            return appVersionNameNoSuffix;
        }

        /**
         * 返回当前渠道号
         */
        @JavascriptInterface
        public String getAppChannel() {
            writeLog(new Log("Call::getAppChannel", ""));
            String channel = com.zenrelin.ahaschool.framework.Build.getPublishChannel();
            writeLog(new Log("APPReturn::", channel));
            return channel;
        }

        /**
         * 支付成功，发送支付成功事件并关闭页面
         */
        @JavascriptInterface
        public void onPaySuccess() {
            // Posts the event with the current paymentType, which may be null if no onPay call
            // came first.
            EventBus.getDefault().post(new PaySuccessEvent(paymentType));
            baseActivity.finish();
        }

        @JavascriptInterface
        public void onCLose() {
            writeLog(new Log("Call::onCLose", ""));
            // 关闭
            baseActivity.runOnUiThread(() -> baseActivity.finish());
        }

        @JavascriptInterface
        public int getWatchTime() {
            writeLog(new Log("Call::getWatchTime", ""));
            writeLog(new Log("APPReturn::", "0"));
            return 0;
        }

        /**
         * @param channel     支付渠道 1微信 2支付宝
         * @param param       支付参数
         * @param paymentType 支付类型
         * @param skuParam    会员商品参数
         ***/
        @JavascriptInterface
        public void onPay(final String channel, final String param, final int paymentType, final String skuParam) {
            writeLog(new Log("Call::onPay", channel + "-" + paymentType + " param:" + param + " skuParam:" + skuParam));
            // Stored before the SDK starts because the result handlers check paymentType and drop
            // events while it is null.
            WebFragment.this.paymentType = paymentType;
            if (!TextUtils.isEmpty(skuParam)) {
                try {
                    JSONObject jsonObject = new JSONObject(skuParam);
                    // optInt gives 0 when contract_pay_type is missing; only the value 2 is later
                    // recorded as the monthly membership type.
                    WebFragment.this.memberSkuType = jsonObject.optInt("contract_pay_type");
                } catch (Exception e) {
                    LogUtil.logError("会员商品类型解析异常", e);
                }
            }
            // Channels "1" and "14" both go through WeChat; if WeChat is not installed, a failure
            // event is fed straight to onWXPayResult so the page still gets an onPayComplete
            // callback.
            if (TextUtils.equals(channel, "1") || TextUtils.equals(channel, "14")) {
                //微信支付
                baseActivity.runOnUiThread(() -> {
                    if (WechatSdkUtil.isInstalled(baseActivity.getApplicationContext())) {
                        WechatSdkUtil.doPay(baseActivity.getApplicationContext(), param);
                    } else {
                        // 微信未安装, 提示
                        CommonUtil.showToast(App.getInstance().getApplicationContext(), R.string.wechat_uninstalled_tips);
                        onWXPayResult(new WechatPayResultEvent(3, 1));
                    }
                });
            } else if (TextUtils.equals(channel, "2")) {
                // payV2 blocks until the user finishes, so it runs on a worker thread; the result
                // is posted back and handled by onAliPayResult on the main thread.
                new AhaschoolThread(() -> {
                    // 构造PayTask 对象
                    PayTask alipay = new PayTask(baseActivity);
                    // 调用支付接口，获取支付结果
                    Map<String, String> result = alipay.payV2(param, true);
                    EventBus.getDefault().post(new AliPayResultEvent(result));
                }).start();
            } else if (TextUtils.equals(channel, "11")) {
                //华为支付
                if (!com.zenrelin.ahaschool.framework.Build.isHuaweiCombined()) {
                    CommonUtil.showToast(App.getInstance().getApplicationContext(), "错误的支付方式");
                    return;
                }
                // Reached only in builds where isHuaweiCombined is true; other builds get an error
                // toast and paymentType stays set.
                baseActivity.runOnUiThread(() -> HuaweiSDKUtil.onPay(getContext(), param, paymentType));
            } else if(TextUtils.equals(channel, "16")) {
                // Reached only in builds where isVivoCombined is true; otherwise an error toast is
                // shown.
                if(!com.zenrelin.ahaschool.framework.Build.isVivoCombined()) {
                    CommonUtil.showToast(App.getInstance().getApplicationContext(), "错误的支付方式");
                    return;
                }
                baseActivity.runOnUiThread(() ->
                    VivoSdkUtil.doPay(baseActivity, param, ((orderInfo,  success, message) -> {
                        LogUtil.log(success + ":" + message);
                        VivoPayResultEvent event = new VivoPayResultEvent();
                        event.type = paymentType;
                        if(success) {
                            event.result = 0;
                        } else {
                            event.result = 1;
                        }
                        EventBus.getDefault().post(event);
                    })));
            } else {
                // Unknown channels only show a toast; paymentType and memberSkuType keep the
                // values just set.
                CommonUtil.showToast(App.getInstance().getApplicationContext(), "不支持的支付方式");
            }
        }

        @JavascriptInterface
        public void setStatusBarColor(String param) {
            writeLog(new Log("Call::setStatusBarColor", param));
            if (baseActivity instanceof WebActivity) {
                baseActivity.runOnUiThread(() -> {
                    try {
                        JSONObject jsonObject = new JSONObject(param);
                        String color = jsonObject.optString("backgroundColor");
                        baseActivity.setStatusBarColor(Color.parseColor(color));
                        String themeMode = jsonObject.optString("iconThemeMode");
                        // Any iconThemeMode other than "1" is passed as "2"; an unparseable color
                        // throws, which is logged, and the icon mode is then left unchanged.
                        baseActivity.setStatusBarIconThemeMode(TextUtils.equals(themeMode, "1") ? "1" : "2");
                    } catch (Exception e) {
                        LogUtil.logError("web设置状态栏颜色", e);
                    }
                });
            }
        }

        @JavascriptInterface
        public void WXSubscribe() {
            writeLog(new Log("Call::WXSubscribe",""));
            // The subscribe result comes back as WechatReportSubscribeEvent and is handled by
            // onSubscribeResultReceived.
            baseActivity.runOnUiThread(() -> WechatSdkUtil.doSendSubscribeMessage(baseActivity.getApplicationContext()));
        }

        @JavascriptInterface
        public void goHome() {
            writeLog(new Log("Call::goHome",""));
            baseActivity.runOnUiThread(() -> {
                // The tab event is posted before navigating so that the home screen opens on that
                // tab; the web activity is closed last.
                EventBus.getDefault().post(new SetHomeTabEvent(R.id.home_bottom_navigation_campuses));
                CommonPageExchange.goHome(new AhaschoolHost(WebFragment.this));
                baseActivity.finish();
            });
        }

        @JavascriptInterface
        public String getAppType() {
            writeLog(new Log("Call::getAppType",""));
            String appType = com.zenrelin.ahaschool.framework.Build.getAppType();
            writeLog(new Log("APPReturn::", appType));
            return appType;
        }

        @JavascriptInterface
        public void onWithholding(final String channel, final String params) {
            baseActivity.runOnUiThread(() -> writeLog(new Log("Call::onWithholding", channel + ":" + params)));
            // Fixed values: 4 marks a subscription in the result handlers, and 2 makes the
            // completion store membersSkuMonthlyType as true.
            WebFragment.this.paymentType = 4;
            WebFragment.this.memberSkuType = 2;
            if(baseActivity instanceof WebActivity) {
                // Channel "5" is Huawei and "2" is WeChat; any other channel, or a host that is
                // not a WebActivity, does nothing after the fields above are set.
                if(TextUtils.equals(channel, "5")) {
                    if (!com.zenrelin.ahaschool.framework.Build.isHuaweiCombined()) {
                        CommonUtil.showToast(App.getInstance().getApplicationContext(), "错误的订阅方式");
                        return;
                    }
                    // Runs only in builds where isHuaweiCombined is true; the result returns as a
                    // HuaweiPayResultEvent handled by onHuaweiPayResult.
                    baseActivity.runOnUiThread(() -> HuaweiSDKUtil.onWithholding(baseActivity, 8564, params));
                } else if(TextUtils.equals(channel, "2")) {
                    baseActivity.runOnUiThread(() -> {
                        // Without WeChat installed, a failure event is sent to onWXPayResult so
                        // the page gets onWithholdingComplete.
                        if(WechatSdkUtil.isInstalled(baseActivity.getApplicationContext())) {
                            baseActivity.runOnUiThread(() -> WechatSdkUtil.onWithholding(baseActivity.getApplicationContext(), params));
                        } else {
                            CommonUtil.showToast(App.getInstance().getApplicationContext(), R.string.wechat_uninstalled_tips);
                            onWXPayResult(new WechatPayResultEvent(3, 4));
                        }
                    });
                }
            }
        }

        @JavascriptInterface
        public void goLoginAndBindMobile() {
            writeLog(new Log("Call::goLoginAndBindMobile",""));
            baseActivity.runOnUiThread(() -> {
                // hasBuyPermission decides what the purchase flow needs next; the toast appears
                // only when it returns true.
                if (CourseBuyViewProcessor.hasBuyPermission(new AhaschoolHost(WebFragment.this))) {
                    CommonUtil.showToast(App.getInstance().getApplicationContext(), "已登录");
                }
            });
        }

        @JavascriptInterface
        public void showAgeCategorySelectDialog(final String param) {
            writeLog(new Log("Call::showAgeCategorySelectDialog", ""));
            baseActivity.runOnUiThread(() -> {
                DialogAgeCategorySelectFragment dialogFragment = DialogAgeCategorySelectFragment.getInstance(param);
                // An item choice sends its id to the page as AHASCHOOL.onAgeCategorySelected(id);
                // a null choice sends nothing.
                dialogFragment.setOnItemClickListener(((data, position) -> {
                    if (data != null) {
                        webViewLoadJs("onAgeCategorySelected(" + data.id + ")");
                    }
                }));
                FragmentController.showDialogFragment(getChildFragmentManager(), dialogFragment);
            });
        }

        @JavascriptInterface
        public String getAudioInfo() {
            writeLog(new Log("Call::getAudioInfo", ""));
            String result = AudioDataManager.getInstance().getLastPlayAudioJsonInfo();
            writeLog(new Log("APPReturn::", result));
            return result;
        }

        @JavascriptInterface
        public void pauseWhenAudioPlaying() {
            writeLog(new Log("Call::pauseWhenAudioPlaying", ""));
            AudioBrowserManager.getInstance().pause();
        }

        @JavascriptInterface
        public String getUserInterfaceStyle() {
            writeLog(new Log("Call::getUserInterfaceStyle",""));
            String result;
            // Reads the current night-mode flag with the same mapping onConfigurationChanged
            // pushes: "2" for dark and "1" for anything else.
            if ((getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES) {
                result = "2";
            } else {
                result = "1";
            }
            writeLog(new Log("APPReturn::", result));
            return result;
        }

        @JavascriptInterface
        public void saveImage(String base64String) {
            writeLog(new Log("Call::saveImage",""));
            // Empty strings and a missing selector are ignored silently; the data is passed to
            // ImageSelector unchanged.
            if(imageSelector != null && !TextUtils.isEmpty(base64String)) {
                imageSelector.savePicture(base64String);
            }
        }

        @JavascriptInterface
        public void updateStarRanking() {
            writeLog(new Log("Call::updateStarRanking",""));
            // No data is attached; subscribers only learn that the ranking should be refreshed.
            EventBus.getDefault().post(new UpdateStarRankingEvent());
        }
    }

    /**
     * web 调用 js 代码
     *
     * @param script 脚本
     */
    private void webViewLoadJs(final String script) {
        // Calls made before initWebView, or with no WebView, are dropped; posting to the WebView
        // runs the script on its UI thread whatever thread the caller is on.
        if (webView != null) {
            webView.post(() -> {
                // From API 19, evaluateJavascript runs "javascript:AHASCHOOL.onLoginSuccessful()"
                // and logs the returned value; older versions load the same string as a URL and
                // get no return value.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    webView.evaluateJavascript("javascript:" + JAVASCRIPT_NAME_SPACE + "." + script, value -> {
                        writeLog(new Log("Return::", value));
                    });
                } else {
                    String jsUrl = "javascript:" + JAVASCRIPT_NAME_SPACE + "." + script;
                    webView.loadUrl(jsUrl);
                    VdsAgent.loadUrl(webView, jsUrl);
                }
            });
        }
    }

    /**
     * 支付成功结果回传web
     * @param result 对象
     * @param isPaySuccess 是否支付成功
     * */
    private void onPayComplete(String result, boolean isPaySuccess){
        // The page is notified before the success branch, so it gets the result even when the
        // activity finishes right after.
        webViewLoadJs("onPayComplete("+result+")");
        writeLog(new Log("APPCall::onPayComplete", result));
        // Only paymentType 3 counts as a completed purchase here: the membership flag is stored,
        // success is broadcast, the profile is refreshed and the page closes; other types only get
        // the page callback.
        if (isPaySuccess && ObjectUtil.equals(paymentType, Integer.valueOf(3))) {
                SharedPreferenceManager.putBoolean(baseActivity.getApplicationContext(), "membersSkuMonthlyType", ObjectUtil.equals(WebFragment.this.memberSkuType, Integer.valueOf(2)));
                EventBus.getDefault().post(new PaySuccessEvent(paymentType));
                presenter.getPersonalInfo();
                baseActivity.finish();
        }
        // Cleared after every result, success or not, so duplicate or late payment events are
        // ignored until the next onPay.
        paymentType = null;
        memberSkuType = null;
    }

    /**
     * 订阅成功结果回传web
     * @param result 对象
     * @param isWithholdingSuccess 是否订阅成功
     * */
    private void onWithholdingComplete(String result, boolean isWithholdingSuccess) {
        webViewLoadJs("onWithholdingComplete("+result+")");
        writeLog(new Log("APPCall::onWithholdingComplete", result));
        // Every successful subscription takes the same steps as a type 3 purchase, but it posts
        // PaySuccessEvent with type 4.
        if (isWithholdingSuccess) {
            SharedPreferenceManager.putBoolean(baseActivity.getApplicationContext(), "membersSkuMonthlyType", ObjectUtil.equals(memberSkuType, Integer.valueOf(2)));
            EventBus.getDefault().post(new PaySuccessEvent(4));
            presenter.getPersonalInfo();
            baseActivity.finish();
        }
        // Reset after every result so that a later event without a new request is ignored.
        paymentType = null;
        memberSkuType = null;
    }

    @Override
    public void requestSubscribeSuccessful() {
        // Called after presenter.requestSubscribe succeeds, the request that
        // onSubscribeResultReceived started.
        showGoWeChatDialog();
    }
}
