/*
 * Sends the app's push receiver the broadcasts the push SDK would send, addressed to the app's
 * package and with the package as category, and checks the results. A registration id is stored,
 * and the signed-in user's alias can be read back; an opened notification's link starts the link
 * handler, which then opens the course. Broadcasts are delivered on the main looper, so each send
 * is followed by idling it before anything is asserted.
 */
package com.zenrelin.ahaschool.start;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Looper;

import com.zenrelin.ahaschool.Ui;
import com.zenrelin.ahaschool.account.Steps;
import com.zenrelin.ahaschool.db.MetaTableManager;
import com.zenrelin.ahaschool.framework.App;
import com.zenrelin.ahaschool.framework.LoginManager;
import com.zenrelin.ahaschool.view.activity.CourseDetailActivity;
import com.zenrelin.ahaschool.view.activity.DispatchForwardActivity;
import com.zenrelin.ahaschool.view.activity.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.JPushMessage;
import cn.jpush.android.service.JPushMessageReceiver;

/**
 * Push: what the push SDK hands the app's receiver (its stand-in sends it as the SDK's
 * broadcast): a registration id, kept and answered with the user's alias; a tapped notification,
 * whose link opens its screen.
 */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

    @Test
    public void registrationIdIsKeptAndTheUserIsTheAlias() {
        // The alias is read after signing in, so it belongs to that user.
        Ui.login("13800138000");
        Context app = App.getInstance();
        app.sendBroadcast(fromPushSdk("registration").putExtra(JPushInterface.EXTRA_REGISTRATION_ID, "1a0018970a8e7f"));
        shadowOf(Looper.getMainLooper()).idle();
        // The id from the extra is kept exactly as sent.
        assertEquals("1a0018970a8e7f", LoginManager.getPushRegisterId());

        List<String> aliases = new ArrayList<>();
        // getAlias returns nothing, so the alias comes back through this receiver's
        // onAliasOperatorResult callback and is collected in the list.
        JPushMessageReceiver listener = new JPushMessageReceiver() {
            @Override
            public void onAliasOperatorResult(Context context, JPushMessage jPushMessage) {
                aliases.add(jPushMessage.getAlias());
            }
        };
        IntentFilter filter = new IntentFilter(JPushInterface.ACTION_RECEIVE_MESSAGE);
        filter.addCategory(app.getPackageName());
        // The package category limits the filter to broadcasts meant for this app, and
        // RECEIVER_NOT_EXPORTED keeps other apps' broadcasts out.
        app.registerReceiver(listener, filter, Context.RECEIVER_NOT_EXPORTED);
        // The 1 is the sequence number passed with the request.
        JPushInterface.getAlias(app, 1);
        shadowOf(Looper.getMainLooper()).idle();
        // Exactly one result arrives, and its alias is 10001.
        assertEquals(List.of("10001"), aliases);
    }

    @Test
    public void tappedNotificationOpensItsLink() {
        // The stored version marks the app as already started, so home runs as in normal use.
        MetaTableManager.update("version", App.getInstance().getAppVersionName());
        HomeActivity home = Ui.start(HomeActivity.class, new Intent(App.getInstance(), HomeActivity.class));
        Steps.waitForText(home, "我的");

        // The EXTRA_EXTRA payload is JSON with a url field, and that url becomes the data of the
        // intent the receiver starts.
        App.getInstance().sendBroadcast(fromPushSdk("notification_opened")
                .putExtra(JPushInterface.EXTRA_MSG_ID, "20250101")
                .putExtra(JPushInterface.EXTRA_EXTRA, "{\"url\":\"ahaschool://app?t=101&d=102\"}"));
        shadowOf(Looper.getMainLooper()).idle();
        Intent forward = Steps.nextStarted(home);
        assertEquals(DispatchForwardActivity.class.getName(), forward.getComponent().getClassName());
        assertEquals(Uri.parse("ahaschool://app?t=101&d=102"), forward.getData());

        // The forwarded intent keeps the link as data, so the handler opens course 102 from d=102
        // just as for a link from outside.
        DispatchForwardActivity dispatch = Ui.start(DispatchForwardActivity.class, forward);
        Intent detail = Steps.nextStarted(dispatch);
        assertEquals(CourseDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("102", detail.getBundleExtra("argumentBundleExtra").getString("argCourseId"));
    }

    /** A message of the push SDK to the app, as its stand-in broadcasts it. */
    private static Intent fromPushSdk(String type) {
        // Setting the package keeps the broadcast within the app, the package category matches the
        // receiver's filter, and the message type extra names which SDK event this is.
        return new Intent(JPushInterface.ACTION_RECEIVE_MESSAGE)
                .setPackage(App.getInstance().getPackageName())
                .addCategory(App.getInstance().getPackageName())
                .putExtra(JPushInterface.EXTRA_MESSAGE_TYPE, type);
    }
}
