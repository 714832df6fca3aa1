/*
 * A booking confirmation dialog whose only state is whether the course is a member course.
 * getInstance puts that flag into the arguments, and initPageArguments reads it back with false as
 * the default. savePageArguments writes the flag again so it is kept when the fragment's state is
 * saved and restored. initView picks the message from the flag and closes the dialog on the
 * confirm button.
 */
package com.zenrelin.ahaschool.view.fragment;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.zenrelin.ahaschool.R;
import com.zenrelin.ahaschool.base.BaseDialogFragment;
import com.zenrelin.ahaschool.framework.App;

/**
 * Shown once an upcoming course is booked. The message tells member courses from the others.
 */
public class DialogCourseBookingFragment extends BaseDialogFragment {

    private static final String ARG_IS_MEMBER_COURSE = "argIsMemberCourse";

    /**
     * Set only from the bundle; false, the non-member message, until initPageArguments reads it.
     */
    private boolean isMemberCourse;

    public static DialogCourseBookingFragment getInstance(boolean isMemberCourse) {
        DialogCourseBookingFragment dialogCourseBookingFragment = new DialogCourseBookingFragment();
        Bundle args = new Bundle();
        args.putBoolean(ARG_IS_MEMBER_COURSE, isMemberCourse);
        dialogCourseBookingFragment.setArguments(args);
        return dialogCourseBookingFragment;
    }

    @Override
    protected void initPageArguments(Bundle bundle) {
        super.initPageArguments(bundle);
        if (bundle != null) {
            // A missing key defaults to false, so the non-member message shows.
            isMemberCourse = bundle.getBoolean(ARG_IS_MEMBER_COURSE, false);
        }
    }

    @Override
    protected void savePageArguments(Bundle bundle) {
        super.savePageArguments(bundle);
        // Without this the flag would fall back to false when the dialog is rebuilt.
        bundle.putBoolean(ARG_IS_MEMBER_COURSE, isMemberCourse);
    }

    @Override
    public void initView(View view) {
        ((TextView) view.findViewById(R.id.tv_dialog_course_booking_des)).setText(isMemberCourse
                ? R.string.dialog_course_booking_member_des : R.string.dialog_course_booking_des);
        view.findViewById(R.id.tv_dialog_course_booking_sure).setOnClickListener(v -> {
            VdsAgent.lambdaOnClick(v);
            // dismissAllowingStateLoss still closes the dialog after its state has been saved,
            // where dismiss would throw.
            dismissAllowingStateLoss();
        });
    }

    @Override
    protected Integer getLayoutWidth() {
        // Screen width minus four activity margins, truncated to int; for example, a width of 1080
        // with a margin of 40 gives 1080 - 160 = 920.
        return (int) (App.getInstance().screenWidth - getResources().getDimension(R.dimen.activity_margin) * 4);
    }

    @Override
    protected Integer getLayoutHeight() {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.dialog_course_booking;
    }
}
