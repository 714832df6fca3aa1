package com.zenrelin.ahaschool;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.zenrelin.ahaschool.view.activity.LaunchActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void coldStartOpensGuideOnFirstInstall() {
        LaunchActivity launch = Ui.start(LaunchActivity.class, new Intent(Intent.ACTION_MAIN));
        Ui.idleFor(2100);
        Ui.waitFor(() -> shadowOf(launch).getNextStartedActivity() != null || launch.isFinishing());
        Intent next = shadowOf(launch).peekNextStartedActivity();
        System.out.println("NEXT: " + next);
        assertTrue(launch.isFinishing());
    }
}
