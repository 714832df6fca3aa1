package com.zenrelin.ahaschool;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.zenrelin.ahaschool.view.activity.LaunchActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start command (not part of the test run): starts the app as the launcher does, twice (the
 * first install, then a later start), follows its own navigation, prints what each screen shows
 * and saves a picture of it under target/.
 * mvn -q test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {

    @Test
    public void start() throws Exception {
        ActivityController<? extends Activity> guide = launch();
        show("first-start", guide.get());
        guide.pause().stop().destroy();
        ActivityController<? extends Activity> home = launch();
        Ui.waitFor(() -> Ui.texts(home.get()).size() > 8);
        show("later-start", home.get());
    }

    /** Starts LaunchActivity as the launcher does and returns the screen it opens. */
    private ActivityController<? extends Activity> launch() throws Exception {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        Activity launch = Robolectric.buildActivity(LaunchActivity.class, main).setup().get();
        Ui.waitFor(() -> launch.isFinishing() || shadowOf(launch).peekNextStartedActivity() != null);
        Intent next;
        do {
            Ui.idleFor(500);
            next = shadowOf(launch).getNextStartedActivity();
        } while (next == null);
        Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
        ActivityController<? extends Activity> screen = Robolectric.buildActivity(type, next).setup();
        Ui.idleFor(1000);
        return screen;
    }

    private void show(String name, Activity screen) throws Exception {
        Ui.idleFor(1000);
        View root = screen.getWindow().getDecorView();
        System.out.println("== " + name + ": " + screen.getClass().getSimpleName());
        for (String text : Ui.texts(root)) {
            System.out.println("  " + text);
        }
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target", name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("  picture: " + file);
    }
}
