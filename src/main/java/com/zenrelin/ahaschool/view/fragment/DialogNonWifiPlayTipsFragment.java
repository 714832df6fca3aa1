/*
 * Confirm/cancel dialog whose two button labels travel in the fragment arguments: getInstance puts
 * them in a Bundle, initPageArguments copies them into fields, savePageArguments writes the fields
 * back to saved state, and initView shows them and wires the clicks.
 */
package com.zenrelin.ahaschool.view.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.zenrelin.ahaschool.R;
import com.zenrelin.ahaschool.base.BaseDialogFragment;

/**
 * Asks before playing on a mobile network. The two button texts are given by the caller; each
 * button calls its listener and closes the dialog.
 */
public class DialogNonWifiPlayTipsFragment extends BaseDialogFragment {

    /**
     * Keys shared by getInstance, initPageArguments and savePageArguments; all three must agree or
     * a label is lost.
     */
    private static final String ARG_CONFIRM_TEXT = "argConfirmText";
    private static final String ARG_CANCEL_TEXT = "argCancelText";

    private String confirmText;
    private String cancelText;
    private View.OnClickListener onConfirmClickListener;
    private View.OnClickListener onCancelClickListener;

    /**
     * A null text is stored as null and the button then shows no text.
     */
    public static DialogNonWifiPlayTipsFragment getInstance(String confirmText, String cancelText) {
        DialogNonWifiPlayTipsFragment instance = new DialogNonWifiPlayTipsFragment();
        Bundle bundle = new Bundle();
        bundle.putString(ARG_CONFIRM_TEXT, confirmText);
        bundle.putString(ARG_CANCEL_TEXT, cancelText);
        instance.setArguments(bundle);
        return instance;
    }

    @Override
    protected void initPageArguments(Bundle arguments) {
        super.initPageArguments(arguments);
        // With no arguments both labels stay null and the buttons come up blank.
        if (arguments != null) {
            confirmText = arguments.getString(ARG_CONFIRM_TEXT);
            cancelText = arguments.getString(ARG_CANCEL_TEXT);
        }
    }

    @Override
    protected void savePageArguments(Bundle outState) {
        super.savePageArguments(outState);
        // Saved under the same keys that initPageArguments reads, so the labels come back in the
        // same form.
        if (outState != null) {
            outState.putString(ARG_CONFIRM_TEXT, confirmText);
            outState.putString(ARG_CANCEL_TEXT, cancelText);
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.dialog_non_wifi_play_tips;
    }

    @Override
    public void initView(View view) {
        TextView tvConfirm = view.findViewById(R.id.tv_non_wifi_play_tips_confirm);
        tvConfirm.setText(confirmText);
        // The listener field is read when the button is clicked, not when it is wired, so a
        // listener set after initView still fires; with none set the click only closes the dialog.
        tvConfirm.setOnClickListener(v -> {
            VdsAgent.lambdaOnClick(v);
            if (onConfirmClickListener != null) {
                onConfirmClickListener.onClick(v);
            }
            // dismissAllowingStateLoss closes the dialog even if the host has already saved its
            // state, where dismiss would throw.
            dismissAllowingStateLoss();
        });
        TextView tvCancel = view.findViewById(R.id.tv_non_wifi_play_tips_cancel);
        tvCancel.setText(cancelText);
        tvCancel.setOnClickListener(v -> {
            VdsAgent.lambdaOnClick(v);
            if (onCancelClickListener != null) {
                onCancelClickListener.onClick(v);
            }
            dismissAllowingStateLoss();
        });
    }

    /**
     * One of the two buttons must be chosen; an outside touch does not close the dialog.
     */
    @Override
    protected Boolean isCanceledOnTouchOutside() {
        return false;
    }

    /**
     * Listeners are not saved with the arguments; they must be set again after recreation.
     */
    public void setOnConfirmClickListener(View.OnClickListener onConfirmClickListener) {
        this.onConfirmClickListener = onConfirmClickListener;
    }

    public void setOnCancelClickListener(View.OnClickListener onCancelClickListener) {
        this.onCancelClickListener = onCancelClickListener;
    }
}
