/*
 * Shows a simple course-locked notice that closes when its text is tapped. Callers can register
 * one DialogInterface.OnDismissListener. onCancel and onDismiss share the cancelNotified flag, so
 * that listener hears about each close only once, whether the dialog was cancelled or dismissed
 * directly.
 */
package com.zenrelin.ahaschool.view.fragment;

import android.content.DialogInterface;
import android.view.View;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.zenrelin.ahaschool.R;
import com.zenrelin.ahaschool.base.BaseDialogFragment;

public class DialogCourseLockFragment extends BaseDialogFragment {

    /**
     * Single caller-supplied listener; setting a new one replaces the old.
     */
    private DialogInterface.OnDismissListener onDismissListener;

    /**
     * Set in onCancel and cleared at the end of onDismiss, so it only ever spans one
     * cancel-then-dismiss pair.
     */
    private boolean cancelNotified;

    public static DialogCourseLockFragment getInstance() {
        return new DialogCourseLockFragment();
    }

    @Override
    public void initView(View view) {
        view.findViewById(R.id.text_view).setOnClickListener(view1 -> {
            VdsAgent.lambdaOnClick(view1);
            dismissAllowingStateLoss();
        });
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (onDismissListener != null && !cancelNotified) {
            onDismissListener.onDismiss(dialog);
        }
        // Cleared even when the listener was skipped, so the next close starts fresh.
        cancelNotified = false;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // A cancel calls the listener here, and the following onDismiss skips it, so the listener
        // is called once per close.
        super.onCancel(dialog);
        if (onDismissListener != null) {
            cancelNotified = true;
            onDismissListener.onDismiss(dialog);
        }
    }

    public void setOnDismissListener(DialogInterface.OnDismissListener onDismissListener) {
        this.onDismissListener = onDismissListener;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.dialog_course_lock;
    }
}
