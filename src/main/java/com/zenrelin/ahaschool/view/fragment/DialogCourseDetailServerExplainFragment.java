/*
 * A bottom sheet dialog with no state that shows its explanation layout and closes from its close
 * button. Its size and position come from the overrides: full width, content height and bottom
 * gravity.
 */
package com.zenrelin.ahaschool.view.fragment;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.zenrelin.ahaschool.R;
import com.zenrelin.ahaschool.base.BaseDialogFragment;

/**
 * Bottom sheet explaining the services that come with a course on the course detail page.
 */
public class DialogCourseDetailServerExplainFragment extends BaseDialogFragment {

    public static DialogCourseDetailServerExplainFragment getInstance() {
        return new DialogCourseDetailServerExplainFragment();
    }

    @Override
    public void initView(View view) {
        // This close button is the only control, and the dialog keeps no fields.
        view.findViewById(R.id.tv_dialog_course_detail_server_close).setOnClickListener(v -> {
            VdsAgent.lambdaOnClick(v);
            // dismissAllowingStateLoss lets the tap close the sheet even after state has been
            // saved.
            dismissAllowingStateLoss();
        });
    }

    @Override
    protected Integer getLayoutWidth() {
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }

    @Override
    protected Integer getLayoutHeight() {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    @Override
    protected Integer getGravity() {
        // With MATCH_PARENT width, this makes the sheet span the bottom edge of the screen.
        return Gravity.BOTTOM;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.dialog_course_detail_server_explain;
    }
}
