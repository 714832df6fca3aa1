/*
 * Lets the user edit a nickname and hands the result to an OnConfirmButtonClickListener.
 * getInstance stores the current name, initPageArguments and savePageArguments carry it through
 * bundles, and initView pre-fills the edit box with it. Confirm trims the input, rejects blank
 * input with a toast and keeps the dialog open. Otherwise it passes the trimmed text to the
 * listener and closes. Cancel just closes.
 */
package com.zenrelin.ahaschool.view.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.zenrelin.ahaschool.R;
import com.zenrelin.ahaschool.base.BaseDialogFragment;
import com.zenrelin.ahaschool.basic.util.CommonUtil;
import com.zenrelin.ahaschool.framework.App;

public class DialogEditNickNameFragment extends BaseDialogFragment {

    private static final String ARG_NICK_NAME = "argNickName";

    private String nickName;

    /**
     * Assigned in initView; onConfirmClick reads it, so confirm only works after the view is
     * built.
     */
    private EditText etNickName;

    private OnConfirmButtonClickListener onConfirmButtonClickListener;

    public interface OnConfirmButtonClickListener {

        void onConfirmClick(String input);
    }

    public static DialogEditNickNameFragment getInstance(String nickName) {
        DialogEditNickNameFragment dialogEditNickNameFragment = new DialogEditNickNameFragment();
        Bundle args = new Bundle();
        args.putString(ARG_NICK_NAME, nickName);
        dialogEditNickNameFragment.setArguments(args);
        return dialogEditNickNameFragment;
    }

    @Override
    protected void initPageArguments(Bundle bundle) {
        if (bundle != null) {
            nickName = bundle.getString(ARG_NICK_NAME);
        }
    }

    @Override
    protected void savePageArguments(Bundle bundle) {
        if (bundle != null) {
            bundle.putString(ARG_NICK_NAME, nickName);
        }
    }

    @Override
    public void initView(View view) {
        etNickName = view.findViewById(R.id.et_edit_nick_name);
        // A null name from the arguments leaves the box empty.
        etNickName.setText(nickName);
        view.findViewById(R.id.tv_edit_nick_name_confirm).setOnClickListener(v -> {
            VdsAgent.lambdaOnClick(v);
            onConfirmClick();
        });
        view.findViewById(R.id.tv_edit_nick_name_cancel).setOnClickListener(view1 -> {
            VdsAgent.lambdaOnClick(view1);
            dismissAllowingStateLoss();
        });
    }

    private void onConfirmClick() {
        // Trimming means input like "  Tom " is reported as "Tom", and input of only spaces
        // becomes empty.
        String inputText = etNickName.getText().toString().trim();
        // Blank input shows a toast and returns before dismissing, so the user can correct it
        // without reopening.
        if (TextUtils.isEmpty(inputText)) {
            CommonUtil.showToast(App.getInstance().getApplicationContext(), R.string.edit_profile_save_empty_name_tips);
            return;
        }
        if (onConfirmButtonClickListener != null) {
            onConfirmButtonClickListener.onConfirmClick(inputText);
        }
        // Closes whether or not a listener is set, so with no listener the edit is simply
        // discarded.
        dismissAllowingStateLoss();
    }

    public void setOnConfirmButtonClickListener(OnConfirmButtonClickListener onConfirmButtonClickListener) {
        this.onConfirmButtonClickListener = onConfirmButtonClickListener;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.dialog_edit_nick_name;
    }
}
