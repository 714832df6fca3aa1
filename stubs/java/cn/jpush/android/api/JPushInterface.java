// Stand-in for the JPush push SDK (cn.jpush.android), which no registry serves.
// It keeps what the app gives it in memory and contacts no push server. Like the SDK, it hands
// its results to the app's JPushMessageReceiver as RECEIVE_MESSAGE broadcasts (see there).
package cn.jpush.android.api;

import android.content.Context;
import android.content.Intent;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class JPushInterface {

    /** The action the SDK's messages to the app's receiver carry. */
    public static final String ACTION_RECEIVE_MESSAGE = "cn.jpush.android.intent.RECEIVE_MESSAGE";
    /** Which message it is: "registration", "notification_opened" or "alias". */
    public static final String EXTRA_MESSAGE_TYPE = "cn.jpush.android.MESSAGE_TYPE";
    public static final String EXTRA_REGISTRATION_ID = "cn.jpush.android.REGISTRATION_ID";
    public static final String EXTRA_MSG_ID = "cn.jpush.android.MSG_ID";
    /** The notification's extras, JSON. */
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";
    public static final String EXTRA_ALIAS = "cn.jpush.android.ALIAS";
    public static final String EXTRA_SEQUENCE = "cn.jpush.android.SEQUENCE";

    private static String alias;
    private static final List<String> openedMessageIds = new ArrayList<>();

    /**
     * A stable id for this installation, derived from the package name.
     */
    public static String getRegistrationID(Context context) {
        String packageName = context.getPackageName();
        return UUID.nameUUIDFromBytes(packageName.getBytes(StandardCharsets.UTF_8)).toString().replace("-", "");
    }

    public static synchronized void setAlias(Context context, int sequence, String alias) {
        JPushInterface.alias = alias;
    }

    /**
     * As the SDK does, answers with the alias it keeps through the receivers'
     * onAliasOperatorResult.
     */
    public static synchronized void getAlias(Context context, int sequence) {
        Intent intent = new Intent(ACTION_RECEIVE_MESSAGE)
                .addCategory(context.getPackageName())
                .putExtra(EXTRA_MESSAGE_TYPE, "alias")
                .putExtra(EXTRA_ALIAS, alias)
                .putExtra(EXTRA_SEQUENCE, sequence);
        context.sendBroadcast(intent);
    }

    public static synchronized void reportNotificationOpened(Context context, String msgId, byte whichPushSDK) {
        openedMessageIds.add(msgId);
    }
}
