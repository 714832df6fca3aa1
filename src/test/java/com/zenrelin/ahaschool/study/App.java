package com.zenrelin.ahaschool.study;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.zenrelin.ahaschool.Ui;
import com.zenrelin.ahaschool.view.activity.DispatchForwardActivity;
import com.zenrelin.ahaschool.view.activity.HomeActivity;
import com.zenrelin.ahaschool.view.activity.LaunchActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * Reaches the study and Q&A screens as the app does: the launcher start, then links through the app's
 * VIEW handler.
 */
public final class App {

    private App() {
    }

    /**
     * Starts the app from the launcher twice (the first start is the first install, which opens
     * the guide) and returns the home screen the later start opens, once its tabs are built.
     */
    public static HomeActivity home() {
        ActivityController<? extends Activity> guide = launch();
        guide.pause().stop().destroy();
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // what the guide started before it closed
        }
        Activity next = launch().get();
        if (!(next instanceof HomeActivity)) {
            throw new AssertionError("expected home but was " + next);
        }
        return Ui.tabsBuilt((HomeActivity) next);
    }

    private static ActivityController<? extends Activity> launch() {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        Activity launch = Robolectric.buildActivity(LaunchActivity.class, main).setup().get();
        Intent next;
        long end = System.currentTimeMillis() + 10000;
        do {
            Ui.idleFor(500);
            next = shadowOf(launch).getNextStartedActivity();
        } while (next == null && System.currentTimeMillis() < end);
        if (next == null) {
            throw new AssertionError("the launch screen opened nothing");
        }
        try {
            Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            return Robolectric.buildActivity(type, next).setup();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Opens ahaschool://app?QUERY through DispatchForwardActivity and returns the screen it starts. */
    public static <T extends Activity> T link(String query, Class<T> type) {
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse("ahaschool://app?" + query));
        DispatchForwardActivity dispatch = Ui.start(DispatchForwardActivity.class, view);
        return Ui.follow(dispatch, type);
    }

    /** The list row (a RecyclerView's child) that shows this text. */
    public static View row(Activity screen, String text) {
        return row(screen.getWindow().getDecorView(), text);
    }

    public static View row(View root, String text) {
        View view = Ui.find(root, text);
        if (view == null) {
            throw new AssertionError("no " + text + " in " + Ui.texts(root));
        }
        while (!(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    /** Presses a button of the dialog shown last. */
    public static void answerDialog(int which) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog instanceof androidx.appcompat.app.AlertDialog) {
            ((androidx.appcompat.app.AlertDialog) dialog).getButton(which).performClick();
        } else {
            ((android.app.AlertDialog) dialog).getButton(which).performClick();
        }
        Ui.idleFor(100);
    }

    /** Taps the middle of the view as a finger would: down, then up, on its screen. */
    public static void tap(Activity screen, View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        MotionEvent press = MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0);
        MotionEvent release = MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_UP, x, y, 0);
        screen.getWindow().getDecorView().dispatchTouchEvent(press);
        screen.getWindow().getDecorView().dispatchTouchEvent(release);
        press.recycle();
        release.recycle();
        Ui.idleFor(100);
    }
}
