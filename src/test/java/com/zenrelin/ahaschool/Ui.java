package com.zenrelin.ahaschool;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenrelin.ahaschool.business.request.LoginRequest;
import com.zenrelin.ahaschool.business.request.SendVerificationCodeRequest;
import com.zenrelin.ahaschool.business.response.BusinessResponse;
import com.zenrelin.ahaschool.business.response.LoginResponse;
import com.zenrelin.ahaschool.framework.LoginManager;
import com.zenrelin.ahaschool.framework.UserInfoManager;
import com.zenrelin.ahaschool.net.Api;
import com.zenrelin.ahaschool.server.StubServer;
import com.zenrelin.ahaschool.view.activity.HomeActivity;
import com.zenrelin.ahaschool.view.activity.LaunchActivity;
import com.zenrelin.ahaschool.view.widget.imageselector.ImageSelectorActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Test helpers: drive the main looper while the backend stand-in answers, follow started
 * activities, read what a screen shows.
 */
public final class Ui {

    /** The activities the tests started, oldest first: the task's back stack. */
    private static final List<ActivityController<?>> started = new ArrayList<>();

    private Ui() {
    }

    /**
     * Runs the main looper, with the clock moving on as it would, and lets network threads work,
     * until the condition holds.
     */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            idleFor(50);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Starts the app from the launcher as Android does, past the first-start guide, to home. */
    public static HomeActivity home() {
        for (int start = 0; ; start++) {
            Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
            Activity launch = start(LaunchActivity.class, main);
            waitFor(() -> shadowOf(launch).peekNextStartedActivity() != null);
            Intent next = shadowOf(launch).getNextStartedActivity();
            if (HomeActivity.class.getName().equals(next.getComponent().getClassName()) || start > 0) {
                return tabsBuilt(start(HomeActivity.class, next));
            }
        }
    }

    /**
     * Waits until home has its course config and so its tabs: a tab chosen before that is
     * overruled by the one home opens with.
     */
    public static HomeActivity tabsBuilt(HomeActivity home) {
        waitFor(() -> home.getSupportFragmentManager().findFragmentById(R.id.fl_home_fragment_container) != null);
        return home;
    }

    /** Lets time pass on the main looper (timers, delayed posts). */
    public static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    public static <T extends Activity> T start(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent);
        started.add(controller);
        return controller.setup().get();
    }

    /** The next activity started from the given one or the application, or null; consumed. */
    public static Intent nextStarted(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        return next != null ? next : shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * Starts the activity that the given one last started, as Android would for its manifest
     * launch mode: a running singleTask activity (the ones above it close) or a singleTop one on
     * top gets the intent through onNewIntent.
     */
    public static <T extends Activity> T follow(Activity from, Class<T> type) {
        Intent next = nextStarted(from);
        if (next == null || !type.getName().equals(next.getComponent().getClassName())) {
            throw new AssertionError("expected " + type.getSimpleName() + " but was " + next);
        }
        started.removeIf(c -> c.get().isFinishing() || c.get().isDestroyed() || c.get().getApplication() != RuntimeEnvironment.getApplication());
        int mode;
        try {
            mode = from.getPackageManager().getActivityInfo(next.getComponent(), 0).launchMode;
        } catch (PackageManager.NameNotFoundException e) {
            throw new AssertionError(e);
        }
        for (int i = started.size() - 1; i >= 0; i--) {
            boolean top = i == started.size() - 1;
            if (type.isInstance(started.get(i).get()) && (mode == ActivityInfo.LAUNCH_SINGLE_TASK || top && mode == ActivityInfo.LAUNCH_SINGLE_TOP)) {
                while (started.size() > i + 1) {
                    started.remove(i + 1).pause().stop().destroy();
                }
                started.get(i).newIntent(next);
                return type.cast(started.get(i).get());
            }
        }
        return start(type, next);
    }

    /** The first visible TextView under root showing exactly this text, or null. */
    public static TextView find(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = find(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public static TextView find(Activity activity, String text) {
        return find(activity.getWindow().getDecorView(), text);
    }

    /** Clicks the view showing this text, or the nearest parent that listens for clicks. */
    public static void click(View root, String text) {
        View view = find(root, text);
        if (view == null) {
            throw new AssertionError("no view shows \"" + text + "\" in " + texts(root));
        }
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
        idleFor(100);
    }

    public static void click(Activity activity, String text) {
        click(activity.getWindow().getDecorView(), text);
    }

    /** The visible texts of a view tree, in order. */
    public static List<String> texts(View root) {
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }

    /**
     * Signs in as the app does after the verification-code screen: a code the backend stand-in
     * issued logs in, the login and user are stored, LoginManager.login runs. The stand-in's
     * preset account 13800138000 owns courses and is a member.
     */
    public static void login(String mobile) {
        SendVerificationCodeRequest send = new SendVerificationCodeRequest();
        send.country_code = "86";
        send.mobile = mobile;
        send.type = "4";
        call(Api.getService().sendVerificationCode(send));
        LoginRequest request = new LoginRequest();
        request.country_code = "86";
        request.mobile = mobile;
        request.code = StubServer.lastVerificationCode(mobile);
        request.client_type = 1;
        LoginResponse response = call(Api.getService().phoneLogin(request));
        UserInfoManager.getInstance().saveLoginInfo(response.data.visitor_id, response.data.auth_token);
        UserInfoManager.getInstance().saveUserInfo(response.data.user);
        LoginManager.login(RuntimeEnvironment.getApplication());
    }

    private static <T extends BusinessResponse> T call(retrofit2.Call<T> call) {
        try {
            T body = call.execute().body();
            if (body == null || body.code != 0) {
                throw new AssertionError(body == null ? "no body" : body.message);
            }
            return body;
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    public static List<String> texts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    /**
     * Picks a picture of one colour as a user does: taps the view that opens the app's picker
     * (camera and storage permissions granted), chooses the picture in the system's picker, which
     * hands it back as a content URI, and the picker's result goes back to the screen (or its
     * fragment). Needs native graphics.
     */
    public static void pickPicture(Activity screen, View opener, int color) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        opener.performClick();
        ImageSelectorActivity picker = follow(screen, ImageSelectorActivity.class);
        Bitmap bitmap = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        Uri picture = Uri.parse("content://media/external/images/media/" + Integer.toHexString(color));
        shadowOf(picker.getContentResolver()).registerInputStream(picture, new ByteArrayInputStream(png.toByteArray()));
        shadowOf(picker).receiveResult(shadowOf(picker).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(picture));
        waitFor(picker::isFinishing);
        returnResult(screen, picker);
    }

    /** Hands the finished screen's result back to the screen that started it for a result. */
    public static void returnResult(Activity parent, Activity child) {
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        idleFor(100);
    }

    /** Whether the view shows a picture of about this colour at its centre (JPEG shifts it a little). */
    public static boolean showsColor(ImageView view, int color) {
        if (!(view.getDrawable() instanceof BitmapDrawable)) {
            return false;
        }
        Bitmap bitmap = ((BitmapDrawable) view.getDrawable()).getBitmap();
        int shown = bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
        return Math.abs(Color.red(shown) - Color.red(color)) < 8 && Math.abs(Color.green(shown) - Color.green(color)) < 8
                && Math.abs(Color.blue(shown) - Color.blue(color)) < 8;
    }
}
