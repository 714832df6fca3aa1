package com.zenrelin.ahaschool.personal;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import com.zenrelin.ahaschool.Ui;
import com.zenrelin.ahaschool.framework.SchemeManager;
import com.zenrelin.ahaschool.view.activity.HomeActivity;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Helpers of this package's tests: the home screen as the launcher's later starts open it, the
 * app's own scheme links, the last toast and dialog.
 */
public final class Screens {

    private Screens() {
    }

    /** HomeActivity once its tabs are built from the course config; then the given tab. */
    public static HomeActivity home(int tabId) {
        HomeActivity home = Ui.tabsBuilt(Ui.start(HomeActivity.class, new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class)));
        home.findViewById(tabId).performClick();
        Ui.idleFor(500);
        return home;
    }

    /** Opens an "ahaschool://app?..." link as DispatchForwardActivity hands it to SchemeManager. */
    public static <T extends Activity> T link(Activity from, String query, Class<T> screen) {
        SchemeManager.process(from, SchemeManager.generateSchemeUrl(query));
        return Ui.follow(from, screen);
    }

    public static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    public static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }
}
