// Stand-in for the GrowingIO analytics SDK (com.growingio.android.sdk), which no registry serves.
// The hooks the app calls beside its own handlers: each one is kept in memory as a short line
// (what happened and on which object); nothing is sent and nothing else is done.
package com.growingio.android.sdk.autoburry;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.ExpandableListView;
import android.widget.PopupWindow;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Turns each hook call into one line in the static events list, which all threads share through a
 * synchronized wrapper and which nothing here reads or clears. A line is the event name, then the
 * target's class name, plus '#' and the hex view id when the target is a View with an id, then the
 * detail if there is one. For example, a click on a Button with id 0x7f0a0001 gives "click
 * android.widget.Button#7f0a0001". Other arguments are ignored.
 */
public class VdsAgent {

    private static final List<String> events = Collections.synchronizedList(new ArrayList<>());

    public static void lambdaOnClick(View view) {
        record("click", view, null);
    }

    public static void lambdaOnDialogClick(DialogInterface dialog, int which) {
        record("dialogClick", dialog, String.valueOf(which));
    }

    public static void lambdaOnCheckedChangedCompoundButton(CompoundButton button, boolean isChecked) {
        record("checkedChanged", button, String.valueOf(isChecked));
    }

    public static void lambdaOnChildClick(ExpandableListView parent, View view, int groupPosition, int childPosition, long id) {
        record("childClick", view, groupPosition + "/" + childPosition);
    }

    public static void onClick(Object listener, View view) {
        record("click", view, null);
    }

    public static void onClick(Object listener, DialogInterface dialog, int which) {
        record("dialogClick", dialog, String.valueOf(which));
    }

    public static void onItemSelected(Object listener, AdapterView<?> parent, View view, int position, long id) {
        record("itemSelected", parent, String.valueOf(position));
    }

    public static void onNewIntent(Object activity, Intent intent) {
        record("newIntent", activity, String.valueOf(intent));
    }

    public static void onBroadcastReceiver(BroadcastReceiver receiver, Context context, Intent intent) {
        record("broadcast", receiver, intent == null ? null : intent.getAction());
    }

    public static void onFragmentTransactionReplace(FragmentTransaction transaction, int containerViewId, Fragment fragment,
                                                    String tag, FragmentTransaction result) {
        record("fragmentReplace", fragment, tag);
    }

    public static void onFragmentTransactionAdd(FragmentTransaction transaction, int containerViewId, Fragment fragment,
                                                String tag, FragmentTransaction result) {
        record("fragmentAdd", fragment, tag);
    }

    public static void onFragmentTransactionAdd(FragmentTransaction transaction, Fragment fragment, String tag,
                                                FragmentTransaction result) {
        record("fragmentAdd", fragment, tag);
    }

    public static void onFragmentShow(FragmentTransaction transaction, Fragment fragment, FragmentTransaction result) {
        record("fragmentShow", fragment, null);
    }

    public static void onNotify(NotificationManager manager, int id, Notification notification) {
        record("notify", notification, String.valueOf(id));
    }

    public static void onProgressChangedStart(WebView webView, int newProgress) {
        record("webProgressStart", webView, String.valueOf(newProgress));
    }

    public static void onProgressChangedEnd(WebView webView, int newProgress) {
        record("webProgressEnd", webView, String.valueOf(newProgress));
    }

    public static void setWebChromeClient(WebView webView, WebChromeClient client) {
        record("webChromeClient", webView, null);
    }

    public static void loadUrl(WebView webView, String url) {
        record("loadUrl", webView, url);
    }

    public static void showAsDropDown(PopupWindow popupWindow, View anchor, int xoff, int yoff) {
        record("showAsDropDown", anchor, null);
    }

    public static void onSetViewVisibility(View view, int visibility) {
        record("visibility", view, String.valueOf(visibility));
    }

    private static void record(String what, Object target, String detail) {
        StringBuilder line = new StringBuilder(what).append(' ');
        if (target == null) {
            line.append("null");
        } else {
            line.append(target.getClass().getName());
            if (target instanceof View && ((View) target).getId() != View.NO_ID) {
                line.append('#').append(Integer.toHexString(((View) target).getId()));
            }
        }
        if (detail != null) {
            line.append(' ').append(detail);
        }
        events.add(line.toString());
    }
}
