/*
 * Tests booking a course and opening the booking page as a signed-in user on the campuses tab.
 * Each test first signs in with the preset number, then opens a home screen and works inside its
 * booking section. The booking test opens a second home screen, so the booked state it sees has to
 * come from a fresh read of the campuses data and cannot be left over from the first screen.
 */
package com.zenrelin.ahaschool.catalogue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.zenrelin.ahaschool.R;
import com.zenrelin.ahaschool.Ui;
import com.zenrelin.ahaschool.view.activity.HomeActivity;
import com.zenrelin.ahaschool.view.fragment.DialogCourseBookingFragment;
import com.zenrelin.ahaschool.view.web.CourseBookingWebActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Booking an upcoming course on the campuses tab, and the booking page, for a
 * logged-in user.
 */
@RunWith(RobolectricTestRunner.class)
public class CampusesLoggedInTest {

    @Before
    public void logIn() {
        Screens.login("13800138000");
    }

    @Test
    public void bookingIsStoredByTheServerAndConfirmed() {
        HomeActivity home = Screens.home();
        View booking = home.findViewById(R.id.view_home_campuses_booking_container);
        // A tap on book turns the button to its booked label and opens the booking dialog.
        Ui.click(booking, "立即预约");
        Ui.waitFor(() -> Ui.find(booking, "已预约") != null);
        assertNotNull(Screens.dialog(home, DialogCourseBookingFragment.class));

        // a later read of the campuses data has it booked; cancelling shows no dialog
        HomeActivity again = Screens.home();
        View bookingAgain = again.findViewById(R.id.view_home_campuses_booking_container);
        Ui.waitFor(() -> Ui.find(bookingAgain, "已预约") != null);
        // Tapping the booked label cancels the booking and brings back the book label. No dialog
        // shows on a cancel.
        Ui.click(bookingAgain, "已预约");
        Ui.waitFor(() -> Ui.find(bookingAgain, "立即预约") != null);
        assertNull(Screens.dialog(again, DialogCourseBookingFragment.class));
    }

    @Test
    public void bookingSectionOpensTheBookingPage() {
        HomeActivity home = Screens.home();
        Ui.click(home.findViewById(R.id.view_home_campuses_booking_container), "更多");
        CourseBookingWebActivity page = Ui.follow(home, CourseBookingWebActivity.class);
        // Waits until the page has loaded a URL, since loadedUrl is null before that.
        Ui.waitFor(() -> Screens.loadedUrl(page) != null);
        assertTrue(Screens.loadedUrl(page).endsWith("web/booking_courses"));
        assertNotNull(Ui.find(page, "课程预约"));
    }
}
