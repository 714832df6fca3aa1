package com.zenrelin.ahaschool.study;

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

import org.robolectric.shadows.ShadowDialog;

/**
 * Reaches the study and Q&A screens as the app does: links through the app's VIEW handler, rows, taps
 * and dialog answers.
 */
public final class App {

    private App() {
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
