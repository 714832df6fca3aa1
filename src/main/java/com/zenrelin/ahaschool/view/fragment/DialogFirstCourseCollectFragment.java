/*
 * A one-time dialog that records its own showing. initView stores isCollectedCourse as true in
 * shared preferences as soon as the view is built, and the button only closes the dialog.
 */
package com.zenrelin.ahaschool.view.fragment;

import android.view.View;
import android.view.ViewGroup;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.zenrelin.ahaschool.R;
import com.zenrelin.ahaschool.base.BaseDialogFragment;
import com.zenrelin.ahaschool.db.SharedPreferenceManager;
import com.zenrelin.ahaschool.framework.App;

/**
 * Shown after the user's first course collect, telling where collected courses are found. Once it
 * has shown, "isCollectedCourse" is stored, and later collects only get a toast.
 */
public class DialogFirstCourseCollectFragment extends BaseDialogFragment {

    public static DialogFirstCourseCollectFragment getInstance() {
        return new DialogFirstCourseCollectFragment();
    }

    @Override
    public void initView(View view) {
        // The flag is written when the view is built, not on the button, so it is set even if the
        // user leaves without tapping.
        SharedPreferenceManager.putBoolean(App.getInstance().getApplicationContext(), "isCollectedCourse", true);
        view.findViewById(R.id.tv_dialog_first_course_collect_know).setOnClickListener(v -> {
            VdsAgent.lambdaOnClick(v);
            // Closing does not touch the stored flag, which was already written.
            dismissAllowingStateLoss();
        });
    }

    @Override
    protected Integer getLayoutWidth() {
        // Same width rule as the booking dialog: screen width less four activity margins,
        // truncated to int.
        return (int) (App.getInstance().screenWidth - getResources().getDimension(R.dimen.activity_margin) * 4);
    }

    @Override
    protected Integer getLayoutHeight() {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.dialog_first_course_collect;
    }
}
