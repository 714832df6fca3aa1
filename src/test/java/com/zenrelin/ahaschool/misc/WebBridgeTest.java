/*
 * Opens the web screen through a link whose u parameter is the encoded URL of a page on the local
 * test server. It then checks the cookies written for that host and calls the JavaScript bridge
 * registered as AHASCHOOL directly from Java. The first test covers a logged-in user: cookies,
 * user JSON, app version, the share button and dialog, the login prompt and going home. The second
 * clears the login and checks that the bridge gives no user and sends the page to login. Two
 * helpers pull out the WebView from the fragment and the bridge from Robolectric's shadow.
 */
package com.zenrelin.ahaschool.misc;

import com.zenrelin.ahaschool.personal.Screens;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.webkit.CookieManager;
import android.webkit.WebView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.zenrelin.ahaschool.R;
import com.zenrelin.ahaschool.Ui;
import com.zenrelin.ahaschool.framework.LoginManager;
import com.zenrelin.ahaschool.framework.UserInfoManager;
import com.zenrelin.ahaschool.server.StubServer;
import com.zenrelin.ahaschool.view.activity.HomeActivity;
import com.zenrelin.ahaschool.view.activity.LoginActivity;
import com.zenrelin.ahaschool.view.fragment.DialogShareFragment;
import com.zenrelin.ahaschool.view.web.WebActivity;
import com.zenrelin.ahaschool.view.web.WebFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * WebActivity / WebFragment load a page of this machine with the login cookies, and the
 * page's "AHASCHOOL" bridge answers as the code says.
 */
@RunWith(RobolectricTestRunner.class)
public class WebBridgeTest {

    @Test
    public void pageLoadsWithTheLoginCookiesAndTheBridgeAnswers() throws Exception {
        Ui.login("13800138000");
        HomeActivity home = Screens.home(R.id.home_bottom_navigation_campuses);
        String page = StubServer.url() + "web/member";
        // A cookie planted for the same host before the page opens; the later check that it is
        // gone shows old cookies are cleared before the login ones are written.
        CookieManager.getInstance().setCookie("127.0.0.1", "stale=1");
        WebActivity web = Screens.link(home, "t=2&u=" + Uri.encode(page), WebActivity.class);
        WebView webView = webView(web);
        // The shadow records the URL given to loadUrl, so equality proves the u parameter was
        // decoded back to the page URL unchanged.
        assertEquals(page, shadowOf(webView).getLastLoadedUrl());
        String cookies = CookieManager.getInstance().getCookie("127.0.0.1");
        assertTrue(cookies, cookies.contains("user_id=10001"));
        // a phone account has no union id: the app sends an empty visitor id
        assertTrue(cookies, cookies.contains("visitor_id=;"));
        // The auth token must match the one UserInfoManager holds for this session.
        assertTrue(cookies, cookies.contains("auth_token=" + UserInfoManager.getInstance().getUserAuthToken()));
        assertFalse(cookies, cookies.contains("stale=1"));

        WebFragment.AndroidForJs bridge = bridge(webView);
        // onPageStarted is fired by hand with the test server's page before getUserInfo is read.
        // Firing it again with another site's URL below makes the same call return an empty
        // string, so the answer follows the last started page.
        shadowOf(webView).getWebViewClient().onPageStarted(webView, page, null);
        JSONObject user = JSON.parseObject(bridge.getUserInfo());
        assertEquals("10001", user.getString("user_id"));
        assertEquals(UserInfoManager.getInstance().getUserAuthToken(), user.getString("auth_token"));
        // The user field is itself a JSON string, so it is parsed a second time to read the
        // nickname.
        assertEquals("乐乐妈妈", JSON.parseObject(user.getString("user")).getString("name"));
        assertEquals("1.0.0", bridge.getAppVersion());
        // a page of another site gets no user
        shadowOf(webView).getWebViewClient().onPageStarted(webView, "https://elsewhere.example/", null);
        assertEquals("", bridge.getUserInfo());

        String share = "{\"title\":\"会员限时优惠\",\"content\":\"开通会员畅学全部课程\",\"shareUrl\":\"" + page + "\",\"imageUrl\":\"" + StubServer.url() + "media/share.png\"}";
        // The share JSON is encoded again as a JSON string, so the bridge receives it as text
        // inside the outer object. isShow 1 with category share turns the share item on and leaves
        // course search hidden.
        bridge.showTitleButton("{\"isShow\":\"1\",\"category\":\"share\",\"value\":" + JSON.toJSONString(share) + "}");
        assertTrue(web.getToolBar().getMenu().findItem(R.id.tool_bar_menu_share).isVisible());
        assertFalse(web.getToolBar().getMenu().findItem(R.id.tool_bar_menu_course_search).isVisible());
        // The share action adds the dialog fragment under its class name as tag; the idle lets
        // that transaction run before the lookup.
        web.getToolBar().getMenu().performIdentifierAction(R.id.tool_bar_menu_share, 0);
        Ui.idleFor(100);
        assertNotNull(web.getSupportFragmentManager().findFragmentByTag(DialogShareFragment.class.getName()));
        ((DialogShareFragment) web.getSupportFragmentManager().findFragmentByTag(DialogShareFragment.class.getName())).dismissAllowingStateLoss();
        Ui.idleFor(100);
        bridge.showSharePage(share);
        Ui.idleFor(100);
        assertNotNull(web.getSupportFragmentManager().findFragmentByTag(DialogShareFragment.class.getName()));

        // a bound, logged-in user is told so; goHome returns to the campuses tab
        bridge.goLoginAndBindMobile();
        // The user is already logged in with a bound phone, so the bridge only shows a toast.
        assertEquals("已登录", Screens.toast());
        bridge.goHome();
        assertTrue(web.isFinishing());
        // goHome finishes the web screen and starts home, which must come back on the campuses
        // tab.
        HomeActivity back = Ui.follow(web, HomeActivity.class);
        assertEquals(R.id.home_bottom_navigation_campuses,
                ((BottomNavigationView) back.findViewById(R.id.bottom_navigation_view)).getSelectedItemId());
    }

    @Test
    public void loggedOutPageGetsNoUserAndIsSentToLogin() {
        // The stored login is cleared before any screen opens, so the cookies and the bridge see a
        // logged-out user.
        LoginManager.clearLoginInfo(RuntimeEnvironment.getApplication());
        HomeActivity home = Screens.home(R.id.home_bottom_navigation_campuses);
        WebActivity web = Screens.link(home, "t=2&u=" + Uri.encode(StubServer.url() + "web/member"), WebActivity.class);
        WebFragment.AndroidForJs bridge = bridge(webView(web));
        // Empty even without any onPageStarted call, because no one is logged in.
        assertEquals("", bridge.getUserInfo());
        bridge.goLoginAndBindMobile();
        // The login prompt is a toast, followed by the login screen being started.
        assertEquals("请先登录", Screens.toast());
        Ui.follow(web, LoginActivity.class);
    }

    private static WebView webView(WebActivity web) {
        return ((WebFragment) web.getSupportFragmentManager().findFragmentById(R.id.fl_web_frament_container)).getWebView();
    }

    private static WebFragment.AndroidForJs bridge(WebView webView) {
        // The shadow keeps each object added with addJavascriptInterface by its name; the cast
        // fails if something else was registered as AHASCHOOL.
        return (WebFragment.AndroidForJs) shadowOf(webView).getJavascriptInterface("AHASCHOOL");
    }
}
