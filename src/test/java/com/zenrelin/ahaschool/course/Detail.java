package com.zenrelin.ahaschool.course;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.zenrelin.ahaschool.R;
import com.zenrelin.ahaschool.Ui;
import com.zenrelin.ahaschool.catalogue.Screens;
import com.zenrelin.ahaschool.view.activity.CourseDetailActivity;
import com.zenrelin.ahaschool.view.activity.DispatchForwardActivity;

/**
 * Opens a course's detail page as the app does for a course link (ahaschool://app?t=101&d=ID)
 * while it runs, and waits for the server's detail.
 */
final class Detail {

    private Detail() {
    }

    static CourseDetailActivity open(String courseId) {
        Screens.home();
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("ahaschool://app?t=101&d=" + courseId));
        DispatchForwardActivity forward = Ui.start(DispatchForwardActivity.class, link);
        CourseDetailActivity detail = Ui.follow(forward, CourseDetailActivity.class);
        Ui.waitFor(() -> detail.findViewById(R.id.ll_buy_bottom_button_root_container).getVisibility() == View.VISIBLE);
        return detail;
    }

    /** Whether the buy bar's view of this id is shown. */
    static boolean shows(CourseDetailActivity detail, int id) {
        View view = detail.findViewById(id);
        while (view != null) {
            if (view.getVisibility() != View.VISIBLE) {
                return false;
            }
            view = view.getParent() instanceof View ? (View) view.getParent() : null;
        }
        return true;
    }
}
