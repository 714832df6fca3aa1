/*
 * Handles JPush callbacks: on registration it stores the registration id and then binds the push
 * account through LoginManager, it logs alias results, and when a notification is opened it parses
 * the notification extras as JSON and routes any url field to DispatchForwardActivity.
 */
package com.zenrelin.ahaschool.receiver;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import cn.jpush.android.api.JPushMessage;
import cn.jpush.android.api.NotificationMessage;
import cn.jpush.android.service.JPushMessageReceiver;

import com.zenrelin.ahaschool.framework.LoginManager;
import com.zenrelin.ahaschool.util.LogUtil;
import com.zenrelin.ahaschool.view.activity.DispatchForwardActivity;

import org.json.JSONObject;

public class AhaschoolPushMessageReceiver extends JPushMessageReceiver {

    @Override
    public void onRegister(Context context, String registrationId) {
        super.onRegister(context, registrationId);
        // The id is stored before setPushUserAccount, which is passed only the context.
        LoginManager.setPushRegisterId(registrationId);
        LoginManager.setPushUserAccount(context);
        LogUtil.log("AhaschoolPushMessageReceiver-onRegister:" + registrationId);
    }

    @Override
    public void onAliasOperatorResult(Context context, JPushMessage jPushMessage) {
        super.onAliasOperatorResult(context, jPushMessage);
        LogUtil.log("AhaschoolPushMessageReceiver-onAliasOperatorResult:" + jPushMessage.getAlias());
    }

    @Override
    public void onNotifyMessageOpened(Context context, NotificationMessage notificationMessage) {
        super.onNotifyMessageOpened(context, notificationMessage);
        LogUtil.log("AhaschoolPushMessageReceiver-onNotifyMessageOpened:" + notificationMessage.toString());
        String extras = notificationMessage.notificationExtras;
        if (!TextUtils.isEmpty(extras)) {
            try {
                JSONObject jsonObject = new JSONObject(extras);
                // optString returns an empty string for a missing key, so extras without a url
                // open nothing.
                String url = jsonObject.optString("url");
                if (!TextUtils.isEmpty(url)) {
                    Intent intent = new Intent(context, DispatchForwardActivity.class);
                    // NEW_TASK is needed to start an activity from a receiver context; CLEAR_TOP
                    // drops activities above an existing DispatchForwardActivity.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.setData(Uri.parse(url));
                    context.startActivity(intent);
                }
            } catch (Exception e) {
                // Malformed JSON or a failed activity start is logged and ignored.
                LogUtil.logError("onNotifyMessageOpened", e);
            }
        }
    }
}
