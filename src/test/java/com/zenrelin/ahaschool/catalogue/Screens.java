package com.zenrelin.ahaschool.catalogue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.zenrelin.ahaschool.Ui;
import com.zenrelin.ahaschool.base.BaseView;
import com.zenrelin.ahaschool.business.response.PersonalInfoResponse;
import com.zenrelin.ahaschool.presenter.GetPersonalInfoPresenter;
import com.zenrelin.ahaschool.view.activity.HomeActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Test helpers of the catalogue and course tests: open the app as the launcher does, find and
 * click the app's own views by their text, find the dialogs it shows.
 */
public final class Screens {

    private Screens() {
    }

    /**
     * Logs in as the app does: Ui.login, then what LoginActivity does before it returns, reading
     * the personal info (user, membership, child) into UserInfoManager.
     */
    public static void login(String mobile) {
        Ui.login(mobile);
        boolean[] done = new boolean[1];
        new GetPersonalInfoPresenter<BaseView>() {
            @Override
            protected void getPersonalInfoSuccessful(PersonalInfoResponse response) {
                done[0] = true;
            }
        }.getPersonalInfo();
        Ui.waitFor(() -> done[0]);
    }

    /** Starts the app from its launcher entry to home and waits for the campuses content. */
    public static HomeActivity home() {
        HomeActivity home = Ui.home();
        Ui.waitFor(() -> Ui.find(home, "猜你喜欢") != null);
        return home;
    }

    /** The class name of the next started activity, or null when none was started. */
    public static String nextStartedName(Activity from) {
        Intent next = Ui.nextStarted(from);
        return next == null ? null : next.getComponent().getClassName();
    }

    /** The URL the first WebView under root last loaded, or null. */
    public static String loadedUrl(View root) {
        if (root instanceof WebView) {
            return shadowOf((WebView) root).getLastLoadedUrl();
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                String url = loadedUrl(group.getChildAt(i));
                if (url != null) {
                    return url;
                }
            }
        }
        return null;
    }

    public static String loadedUrl(Activity activity) {
        return loadedUrl(activity.getWindow().getDecorView());
    }

    /** The dialog fragments showing in the activity, at any depth of child fragment managers. */
    public static List<DialogFragment> dialogs(FragmentActivity activity) {
        List<DialogFragment> found = new ArrayList<>();
        collect(activity.getSupportFragmentManager(), found);
        return found;
    }

    @SuppressWarnings("unchecked")
    public static <T extends DialogFragment> T dialog(FragmentActivity activity, Class<T> type) {
        for (DialogFragment dialog : dialogs(activity)) {
            if (type.isInstance(dialog)) {
                return (T) dialog;
            }
        }
        return null;
    }

    /** The added fragments of a type, at any depth, in the order they were added. */
    @SuppressWarnings("unchecked")
    public static <T extends Fragment> List<T> fragments(FragmentActivity activity, Class<T> type) {
        List<T> found = new ArrayList<>();
        collect(activity.getSupportFragmentManager(), type, found);
        return found;
    }

    @SuppressWarnings("unchecked")
    private static <T extends Fragment> void collect(FragmentManager manager, Class<T> type, List<T> found) {
        for (Fragment fragment : manager.getFragments()) {
            if (type.isInstance(fragment) && fragment.isAdded()) {
                found.add((T) fragment);
            }
            if (fragment.isAdded()) {
                collect(fragment.getChildFragmentManager(), type, found);
            }
        }
    }

    /** The argument bundle the app's pages read from their intent. */
    public static android.os.Bundle arguments(Intent intent) {
        return intent.getBundleExtra("argumentBundleExtra");
    }

    private static void collect(FragmentManager manager, List<DialogFragment> found) {
        for (Fragment fragment : manager.getFragments()) {
            if (fragment instanceof DialogFragment) {
                Dialog dialog = ((DialogFragment) fragment).getDialog();
                if (dialog != null && dialog.isShowing()) {
                    found.add((DialogFragment) fragment);
                }
            }
            if (fragment.isAdded()) {
                collect(fragment.getChildFragmentManager(), found);
            }
        }
    }
}
