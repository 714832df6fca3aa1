// Stand-in for the JPush push SDK (cn.jpush.android), which no registry serves.
// It keeps what the app gives it in memory and contacts no push server.
package cn.jpush.android.api;

import android.content.Context;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class JPushInterface {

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

    public static synchronized void reportNotificationOpened(Context context, String msgId, byte whichPushSDK) {
        openedMessageIds.add(msgId);
    }
}
