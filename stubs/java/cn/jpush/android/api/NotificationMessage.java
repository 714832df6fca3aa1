// Stand-in for the JPush push SDK (cn.jpush.android), which no registry serves:
// a notification the user opened.
package cn.jpush.android.api;

public class NotificationMessage {

    public String msgId;
    // JSON of the extras sent with the notification
    public String notificationExtras;

    @Override
    public String toString() {
        return "NotificationMessage{msgId='" + msgId + "', notificationExtras='" + notificationExtras + "'}";
    }
}
