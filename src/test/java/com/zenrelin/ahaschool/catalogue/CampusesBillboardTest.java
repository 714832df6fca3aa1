package com.zenrelin.ahaschool.catalogue;

import static org.junit.Assert.assertNull;

import android.os.SystemClock;

import com.zenrelin.ahaschool.R;
import com.zenrelin.ahaschool.Ui;
import com.zenrelin.ahaschool.view.activity.HomeActivity;
import com.zenrelin.ahaschool.view.fragment.DialogBillboardFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The billboard dialog of the campuses tab for a logged-in user (a class of its own: the
 * app lets one home dialog show at a time, so a dialog left open in another test would hide it).
 */
@RunWith(RobolectricTestRunner.class)
public class CampusesBillboardTest {

    @Test
    public void billboardShowsOnceADay() {
        // the framework's clock (which DateUtils.isToday reads) set to the wall clock the app reads
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
        Screens.login("13800138000");
        HomeActivity home = Screens.home();
        Ui.waitFor(() -> Screens.dialog(home, DialogBillboardFragment.class) != null);
        DialogBillboardFragment billboard = Screens.dialog(home, DialogBillboardFragment.class);
        billboard.getDialog().findViewById(R.id.iv_billboard_close).performClick();
        Ui.idleFor(500);
        assertNull(Screens.dialog(home, DialogBillboardFragment.class));

        HomeActivity again = Screens.home();
        Ui.idleFor(1000);
        assertNull(Screens.dialog(again, DialogBillboardFragment.class));
    }
}
