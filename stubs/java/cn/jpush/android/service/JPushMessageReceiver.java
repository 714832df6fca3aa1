// Stand-in for the JPush push SDK (cn.jpush.android), which no registry serves.
// No push service runs on this machine. The SDK's messages reach the app's receiver (declared in
// the manifest for JPushInterface.ACTION_RECEIVE_MESSAGE) as broadcasts, which this base class
// turns into its callbacks: a registration id, an opened notification, an alias result.
package cn.jpush.android.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.JPushMessage;
import cn.jpush.android.api.NotificationMessage;

public abstract class JPushMessageReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null || !JPushInterface.ACTION_RECEIVE_MESSAGE.equals(intent.getAction())) {
            return;
        }
        String type = intent.getStringExtra(JPushInterface.EXTRA_MESSAGE_TYPE);
        if ("registration".equals(type)) {
            onRegister(context, intent.getStringExtra(JPushInterface.EXTRA_REGISTRATION_ID));
        } else if ("notification_opened".equals(type)) {
            NotificationMessage message = new NotificationMessage();
            message.msgId = intent.getStringExtra(JPushInterface.EXTRA_MSG_ID);
            message.notificationExtras = intent.getStringExtra(JPushInterface.EXTRA_EXTRA);
            onNotifyMessageOpened(context, message);
        } else if ("alias".equals(type)) {
            JPushMessage message = new JPushMessage();
            message.setAlias(intent.getStringExtra(JPushInterface.EXTRA_ALIAS));
            message.setSequence(intent.getIntExtra(JPushInterface.EXTRA_SEQUENCE, 0));
            onAliasOperatorResult(context, message);
        }
    }

    public void onRegister(Context context, String registrationId) {
    }

    public void onAliasOperatorResult(Context context, JPushMessage jPushMessage) {
    }

    public void onNotifyMessageOpened(Context context, NotificationMessage notificationMessage) {
    }
}
