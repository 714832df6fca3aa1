package com.zenrelin.ahaschool.course;

import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.zenrelin.ahaschool.Ui;
import com.zenrelin.ahaschool.catalogue.Screens;
import com.zenrelin.ahaschool.eventbus.PaySuccessEvent;
import com.zenrelin.ahaschool.view.activity.HomeActivity;
import com.zenrelin.ahaschool.view.web.WebActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * The membership page (member_url) as the campuses tab's member entrance opens it, and its JS
 * bridge "AHASCHOOL" called as the page's script calls it (Robolectric's WebView runs no script).
 */
final class MemberPage {

    final WebActivity activity;
    final WebView webView;
    /** The pay-success events posted while the page was open. */
    final List<PaySuccessEvent> paySuccesses = new ArrayList<>();

    private MemberPage(WebActivity activity) {
        this.activity = activity;
        this.webView = find(activity.getWindow().getDecorView());
        EventBus.getDefault().register(this);
    }

    static MemberPage open() {
        HomeActivity home = Screens.home();
        Ui.click(home, "会员专区");
        WebActivity activity = Ui.follow(home, WebActivity.class);
        MemberPage page = new MemberPage(activity);
        Ui.waitFor(() -> shadowOf(page.webView).getLastLoadedUrl() != null);
        return page;
    }

    String loadedUrl() {
        return shadowOf(webView).getLastLoadedUrl();
    }

    /** Calls a bridge method as the page's script does, then lets the app answer. */
    void call(String method, Object... args) throws Exception {
        Object bridge = shadowOf(webView).getJavascriptInterface("AHASCHOOL");
        for (Method each : bridge.getClass().getMethods()) {
            if (each.getName().equals(method) && each.getParameterCount() == args.length) {
                each.invoke(bridge, args);
                Ui.idleFor(500);
                return;
            }
        }
        throw new AssertionError("no bridge method " + method);
    }

    /** The script the app last sent back to the page. */
    String lastScript() {
        return shadowOf(webView).getLastEvaluatedJavascript();
    }

    @Subscribe
    public void onPaySuccess(PaySuccessEvent event) {
        paySuccesses.add(event);
    }

    private static WebView find(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WebView found = find(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
