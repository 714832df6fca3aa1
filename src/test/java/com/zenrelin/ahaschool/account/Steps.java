package com.zenrelin.ahaschool.account;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.zenrelin.ahaschool.R;
import com.zenrelin.ahaschool.Ui;
import com.zenrelin.ahaschool.framework.App;
import com.zenrelin.ahaschool.server.StubServer;
import com.zenrelin.ahaschool.view.activity.LoginActivity;
import com.zenrelin.ahaschool.view.activity.VerificationCodeInputActivity;

import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * What a user does on the login screens, and the plumbing a device does between screens
 * (started-for-result screens handing their result back), for the start and account tests.
 */
public final class Steps {

    private Steps() {
    }

    /**
     * Types the mobile on the login screen, asks for a code and opens the code screen the app
     * starts for its result.
     */
    public static VerificationCodeInputActivity askCode(LoginActivity login, String mobile) {
        ((EditText) login.findViewById(R.id.et_login_phone)).setText(mobile);
        login.findViewById(R.id.tv_login_send_verification_code).performClick();
        return startForResult(login, VerificationCodeInputActivity.class);
    }

    /** Types the code the server issued for the mobile and hands the screen's result back. */
    public static void typeIssuedCode(LoginActivity login, VerificationCodeInputActivity codeScreen, String mobile) {
        ((EditText) codeScreen.findViewById(R.id.et_verification_code_input)).setText(StubServer.lastVerificationCode(mobile));
        Ui.waitFor(codeScreen::isFinishing);
        returnResult(codeScreen, login);
    }

    /** Signs in through the login screen the way a user does, and waits until it closes. */
    public static void loginThroughScreens(LoginActivity login, String mobile) {
        typeIssuedCode(login, askCode(login, mobile), mobile);
        Ui.waitFor(login::isFinishing);
    }

    /** Waits until the given screen starts a screen of the type for a result, and starts it. */
    public static <T extends Activity> T startForResult(Activity from, Class<T> type) {
        Ui.waitFor(() -> {
            ShadowActivity.IntentForResult next = shadowOf(from).peekNextStartedActivityForResult();
            return next != null && type.getName().equals(next.intent.getComponent().getClassName());
        });
        Intent intent = shadowOf(from).getNextStartedActivityForResult().intent;
        shadowOf(from).getNextStartedActivity();
        return Ui.start(type, intent);
    }

    /** Hands a finished screen's result to the screen that started it for that result. */
    public static void returnResult(Activity finished, Activity caller) {
        shadowOf(caller).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the row of a list that shows the given text. */
    public static void tapRow(RecyclerView list, String text) {
        try {
            Ui.waitFor(() -> row(list, text) != null);
        } catch (AssertionError e) {
            System.out.println("DEBUG rows " + list.getChildCount() + " " + list.getWidth() + "x" + list.getHeight() + " adapter " + list.getAdapter().getItemCount() + " " + Ui.texts(list.getRootView()));
            throw e;
        }
        View row = row(list, text);
        float x = row.getLeft() + row.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View row(ViewGroup list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View child = list.getChildAt(i);
            if (Ui.texts(child).contains(text)) {
                return child;
            }
        }
        return null;
    }

    /** Waits until the screen shows the text. */
    public static void waitForText(Activity screen, String text) {
        try {
            Ui.waitFor(() -> Ui.texts(screen).contains(text));
        } catch (AssertionError e) {
            throw new AssertionError("no \"" + text + "\" on " + screen.getClass().getSimpleName() + ": " + Ui.texts(screen));
        }
    }

    /** The text of the toast shown last, or null. */
    public static String lastToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** The ids of the launcher shortcuts the app has registered, sorted. */
    public static List<String> shortcutIds() {
        List<String> ids = new ArrayList<>();
        for (ShortcutInfo info : App.getInstance().getSystemService(ShortcutManager.class).getDynamicShortcuts()) {
            ids.add(info.getId());
        }
        Collections.sort(ids);
        return ids;
    }

    /** Runs what is due on the main looper for a while, without moving its clock. */
    public static void settle(long millis) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** The intent the given screen started last, consumed. */
    public static Intent nextStarted(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null) {
            throw new AssertionError(from.getClass().getSimpleName() + " started nothing");
        }
        return next;
    }
}
