// Stand-in for the JPush push SDK (cn.jpush.android), which no registry serves:
// a notification the user opened.
package cn.jpush.android.api;

public class NotificationMessage {

    // JSON of the extras sent with the notification
    public String notificationExtras;
}
