/*
 * Drives the first-install guide through the app's real screens: skipping the intro, picking the
 * child's gender and age, seeing the recommended courses, logging in, then handing results back
 * down the chain until home is started. A second test bounds when the guide's countdown moves on
 * by itself. A private helper feeds the age wheel a slow drag, so the picker's own touch handling
 * picks the value.
 */
package com.zenrelin.ahaschool.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.zenrelin.ahaschool.R;
import com.zenrelin.ahaschool.Ui;
import com.zenrelin.ahaschool.account.Steps;
import com.zenrelin.ahaschool.business.bean.ChildInfoBean;
import com.zenrelin.ahaschool.db.MetaTableManager;
import com.zenrelin.ahaschool.framework.App;
import com.zenrelin.ahaschool.framework.UserInfoManager;
import com.zenrelin.ahaschool.view.activity.FirstGuideActivity;
import com.zenrelin.ahaschool.view.activity.HomeActivity;
import com.zenrelin.ahaschool.view.activity.LoginActivity;
import com.zenrelin.ahaschool.view.activity.LoginGuideEditChildInfoActivity;
import com.zenrelin.ahaschool.view.activity.LoginGuideRecommendCourseActivity;
import com.zenrelin.ahaschool.view.widget.PickerAgeView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The first-install guide: skip, the child's gender and age, the courses the server
 * recommends for them, login, and the child info uploaded after it.
 */
@RunWith(RobolectricTestRunner.class)
public class GuideTest {

    @Test
    public void guideLeadsThroughChildInfoAndRecommendedCoursesToLogin() {
        FirstGuideActivity guide = Ui.start(FirstGuideActivity.class, new Intent(App.getInstance(), FirstGuideActivity.class));
        // Tapping skip ends the guide early, and the child info screen is what it starts.
        guide.findViewById(R.id.ll_skip_container).performClick();
        LoginGuideEditChildInfoActivity childInfo = Ui.follow(guide, LoginGuideEditChildInfoActivity.class);

        assertFalse(childInfo.findViewById(R.id.tv_save).isEnabled()); // no gender chosen yet
        childInfo.findViewById(R.id.cl_choose_sex_girl_container).performClick();
        // A gender alone enables save, so the age already has a usable value.
        assertTrue(childInfo.findViewById(R.id.tv_save).isEnabled());
        PickerAgeView picker = childInfo.findViewById(R.id.picker_view);
        dragRows(picker, 2); // from the preset 8 down to 6
        childInfo.findViewById(R.id.tv_save).performClick();
        // Saving writes the choices to the meta table as strings: the girl option as "2" and the
        // dragged age as "6".
        assertEquals("2", MetaTableManager.getValueByKey("meta_login_guide_child_gender"));
        assertEquals("6", MetaTableManager.getValueByKey("meta_login_guide_child_age"));

        LoginGuideRecommendCourseActivity courses = Steps.startForResult(childInfo, LoginGuideRecommendCourseActivity.class);
        // the server's most played courses for a six-year-old
        Steps.waitForText(courses, "奇妙科学实验室");
        Steps.waitForText(courses, "英语儿歌乐园");
        courses.findViewById(R.id.tv_login_guide_recommend_login).performClick();
        LoginActivity login = Steps.startForResult(courses, LoginActivity.class);

        Steps.loginThroughScreens(login, "13700137000");
        // The child info read back after login carries the guide's gender 2 and age 6, so the
        // values saved before login reached the user.
        ChildInfoBean child = UserInfoManager.getInstance().getUserChildInfo();
        assertEquals(Integer.valueOf(2), child.gender);
        assertEquals(Integer.valueOf(6), child.age);

        // the finished login closes the guide and opens home on the study tab
        Ui.returnResult(courses, login);
        // Results go back in order, login to courses, then courses to child info, and after both
        // the child info screen has started home.
        Ui.returnResult(childInfo, courses);
        Intent home = Steps.nextStarted(childInfo);
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        assertEquals(R.id.home_bottom_navigation_study, home.getBundleExtra("argumentBundleExtra").getInt(HomeActivity.ARG_CHECKED_TAB_ID));
    }

    @Test
    public void guideCountdownOpensChildInfo() {
        FirstGuideActivity guide = Ui.start(FirstGuideActivity.class, new Intent(App.getInstance(), FirstGuideActivity.class));
        // Nothing has happened after 2.5 s but the guide is finishing after 4.5 s in total, so the
        // countdown fires somewhere between the two.
        Ui.idleFor(2500);
        assertFalse(guide.isFinishing());
        Ui.idleFor(2000);
        assertTrue(guide.isFinishing());
        Ui.follow(guide, LoginGuideEditChildInfoActivity.class);
    }

    /** Drags the age wheel slowly down by the given number of rows, as a finger would. */
    private static void dragRows(View picker, int rows) {
        // The drag starts at the wheel's centre; a row is taken as one fifth of the view's height,
        // so the wheel is assumed to show five rows.
        float x = picker.getWidth() / 2f;
        float y = picker.getHeight() / 2f;
        float rowHeight = picker.getHeight() / 5f;
        // All events share this down time, while each event's own time is 500 ms after the one
        // before, so ten moves and the release span 5.5 s and the drag stays slow.
        long down = SystemClock.uptimeMillis();
        picker.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        int steps = 10;
        for (int i = 1; i <= steps; i++) {
            // Move i covers i/10 of the full distance: with rows 2 and a 500-pixel-high view,
            // rowHeight is 100 and the moves land 20, 40, up to 200 pixels below the start.
            picker.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 500L, MotionEvent.ACTION_MOVE, x, y + rows * rowHeight * i / steps, 0));
        }
        // The release lands at the same point as the last move, exactly rows row heights below the
        // start.
        picker.dispatchTouchEvent(MotionEvent.obtain(down, down + (steps + 1) * 500L, MotionEvent.ACTION_UP, x, y + rows * rowHeight, 0));
        // The idle time lets the wheel settle on its row before save is tapped.
        Ui.idleFor(500);
    }
}
