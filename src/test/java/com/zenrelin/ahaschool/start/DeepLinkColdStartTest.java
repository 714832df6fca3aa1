/*
 * Checks that a course link delivered while the app is not running travels from the link handler
 * to the splash, from the splash to home, and from home to the course detail screen, with the link
 * kept as intent data at each hop. Each screen is started here from the intent the previous one
 * started, so the chain is driven one hop at a time.
 */
package com.zenrelin.ahaschool.start;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import com.zenrelin.ahaschool.Ui;
import com.zenrelin.ahaschool.account.Steps;
import com.zenrelin.ahaschool.db.MetaTableManager;
import com.zenrelin.ahaschool.framework.App;
import com.zenrelin.ahaschool.view.activity.CourseDetailActivity;
import com.zenrelin.ahaschool.view.activity.DispatchForwardActivity;
import com.zenrelin.ahaschool.view.activity.HomeActivity;
import com.zenrelin.ahaschool.view.activity.LaunchActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Deep links on a cold start: a link that arrives while the app is not running goes through the
 * splash, which hands it to home, which opens the linked course.
 */
@RunWith(RobolectricTestRunner.class)
public class DeepLinkColdStartTest {

    @Test
    public void linkOnColdStartGoesThroughLaunchToTheCourse() {
        // Storing the current version name makes this a later start, not a first install, so the
        // splash goes on to home rather than to the guide.
        MetaTableManager.update("version", App.getInstance().getAppVersionName());
        Uri uri = Uri.parse("ahaschool://app?t=101&d=104");
        // DeepLinkTest.open delivers the link to DispatchForwardActivity and returns the intent
        // that screen starts, which here must be the splash.
        Intent launchIntent = DeepLinkTest.open(new Intent(Intent.ACTION_VIEW, uri));
        assertEquals(LaunchActivity.class.getName(), launchIntent.getComponent().getClassName());
        assertEquals(uri, launchIntent.getData());

        LaunchActivity launch = Ui.start(LaunchActivity.class, launchIntent);
        Steps.settle(1000);
        // The splash has to have started its next screen and be finishing before its intent is
        // read.
        Ui.waitFor(() -> shadowOf(launch).peekNextStartedActivity() != null && launch.isFinishing());
        Intent homeIntent = Steps.nextStarted(launch);
        assertEquals(HomeActivity.class.getName(), homeIntent.getComponent().getClassName());
        assertEquals(uri, homeIntent.getData());

        HomeActivity home = Ui.start(HomeActivity.class, homeIntent);
        Intent detail = Steps.nextStarted(home);
        assertEquals(CourseDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The link's d=104 ends up as the course id string in the argument bundle.
        assertEquals("104", detail.getBundleExtra("argumentBundleExtra").getString("argCourseId"));
    }
}
