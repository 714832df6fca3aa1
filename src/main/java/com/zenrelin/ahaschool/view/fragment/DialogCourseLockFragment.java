package com.zenrelin.ahaschool.view.fragment;

import android.content.DialogInterface;
import android.view.View;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.zenrelin.ahaschool.R;
import com.zenrelin.ahaschool.base.BaseDialogFragment;

/**
 * Notice dialog. The owner learns it has closed through the optional listener.
 */
public class DialogCourseLockFragment extends BaseDialogFragment {

    private DialogInterface.OnDismissListener onDismissListener;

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
        if (onDismissListener != null) {
            onDismissListener.onDismiss(dialog);
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // A cancel calls the listener here, and onDismiss can call it again after, so the listener
        // should tolerate repeat calls.
        super.onCancel(dialog);
        if (onDismissListener != null) {
            onDismissListener.onDismiss(dialog);
        }
    }

    /**
     * Not kept across recreation. It has to be set again after the fragment is restored.
     */
    public void setOnDismissListener(DialogInterface.OnDismissListener onDismissListener) {
        this.onDismissListener = onDismissListener;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.dialog_course_lock;
    }
}
