/*
 * A bottom-sheet dialog where the user types an answer to a question, may attach one picked image,
 * and submits both through DialogPostAnswerPresenter. The question and room ids come from the
 * arguments. The picture path comes from ImageSelector: permission results are forwarded to it,
 * and onActivityResult reads its result. Submitting shows a progress dialog, which the presenter
 * ends by calling either hideProgressAndShowToast or postAnswerSuccessful; success also notifies
 * the parent QaQuestionDetailFragment. The keyboard is hidden when the dialog is dismissed or its
 * view destroyed, and any configuration change closes the dialog.
 */
package com.zenrelin.ahaschool.view.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.zenrelin.ahaschool.R;
import com.zenrelin.ahaschool.base.AhaschoolHost;
import com.zenrelin.ahaschool.base.BaseActivity;
import com.zenrelin.ahaschool.base.BaseMvpDialogFragment;
import com.zenrelin.ahaschool.basic.util.CommonUtil;
import com.zenrelin.ahaschool.framework.App;
import com.zenrelin.ahaschool.presenter.DialogPostAnswerPresenter;
import com.zenrelin.ahaschool.presenter.contract.DialogPostAnswerContract;
import com.zenrelin.ahaschool.view.component.ImageSelector;

import java.util.List;

public class DialogPostAnswerFragment extends BaseMvpDialogFragment<DialogPostAnswerPresenter> implements DialogPostAnswerContract.View {

    private static final String ARG_QUESTION_ID = "argQuestionId";
    private static final String ARG_ROOM_ID = "argRoomId";

    private String roomId;
    private String questionId;
    private EditText etContent;
    /**
     * Path of the picked image. It stays null when no picture was chosen and is passed unchanged
     * to the presenter.
     */
    private String temPictureFilePath;
    private ImageView ivPicture;
    /**
     * Drives the pick flow. pick() starts it, and the permission and activity results must be
     * forwarded to it for the flow to finish.
     */
    private ImageSelector imageSelector;

    public static DialogPostAnswerFragment getInstance(String questionId,String roomId){
        DialogPostAnswerFragment dialogPostAnswerFragment = new DialogPostAnswerFragment();
        Bundle bundle = new Bundle();
        bundle.putString(ARG_ROOM_ID,roomId);
        bundle.putString(ARG_QUESTION_ID,questionId);
        dialogPostAnswerFragment.setArguments(bundle);
        return dialogPostAnswerFragment;
    }

    @Override
    protected void initPageArguments(Bundle arguments) {
        if (arguments != null){
            roomId = arguments.getString(ARG_ROOM_ID);
            questionId = arguments.getString(ARG_QUESTION_ID);
        }
    }

    @Override
    protected void savePageArguments(Bundle outState) {
        if (outState != null){
            outState.putString(ARG_ROOM_ID,roomId);
            outState.putString(ARG_QUESTION_ID,questionId);
        }
    }

    @Override
    protected void initInject() {
        // Fills the injected presenter that onRequestCommit calls, so this must run before any
        // commit.
        getDialogFragmentComponent().inject(this);
    }

    @Override
    public void initView(View contentView) {
        imageSelector = new ImageSelector(new AhaschoolHost(this), 1);
        etContent = contentView.findViewById(R.id.et_post_answer_content);
        ivPicture = contentView.findViewById(R.id.iv_dialog_post_answer_picture);
        // The picture button's selected state shows whether an image is attached. It starts
        // unselected and is set only in onActivityResult.
        ivPicture.setSelected(false);
        contentView.findViewById(R.id.iv_dialog_post_answer_picture).setOnClickListener(v -> {
            VdsAgent.lambdaOnClick(v);
            imageSelector.pick();
        });
        contentView.findViewById(R.id.tv_post_answer_commit).setOnClickListener(v -> {
            VdsAgent.lambdaOnClick(v);
            onCommit();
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
        return Gravity.BOTTOM;
    }

    @Override
    protected Integer getWindowAnimations() {
        return R.style.DialogTranslateTopBottomAnimTheme;
    }

    @Override
    public void onDestroyView() {
        // The keyboard is hidden here and in onDismiss so it goes away whichever path ends the
        // dialog. The cast requires the host activity to extend BaseActivity.
        if (getActivity() != null) {
            ((BaseActivity)getActivity()).hideKeyBoard();
        }
        super.onDestroyView();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (getActivity() != null) {
            ((BaseActivity)getActivity()).hideKeyBoard();
        }
        super.onDismiss(dialog);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // ImageSelector returns true when it handled the request code, so only other codes reach
        // the default handling.
        if (!imageSelector.onRequestPermissionsResult(requestCode, permissions, grantResults)) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the first returned path is kept. A null or empty list leaves any earlier choice and
        // the selected state as they were.
        List<String> selectedImages = imageSelector.onActivityResult(requestCode, resultCode, data);
        if (selectedImages != null && !selectedImages.isEmpty()) {
            temPictureFilePath = selectedImages.get(0);
            ivPicture.setSelected(true);
        }
    }

    @Override
    public void hideProgressAndShowToast(String text) {
        hideProgressDialog();
        CommonUtil.showToast(App.getInstance().getApplicationContext(),text);
    }

    @Override
    public void postAnswerSuccessful() {
        hideProgressDialog();
        CommonUtil.showToast(App.getInstance().getApplicationContext(),getString(R.string.published_successfully));

        // The parent is cast without a type check, so this dialog must be shown as a child of a
        // QaQuestionDetailFragment. With no parent, only the toast and the dismiss happen.
        Fragment parentFragment = getParentFragment();
        if (parentFragment != null){
           QaQuestionDetailFragment qaQuestionDetailFragment = (QaQuestionDetailFragment) parentFragment;
            qaQuestionDetailFragment.onPostAnswerSuccessful();
        }
        dismissAllowingStateLoss();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Any configuration change closes the dialog, so typed text and a picked picture are not
        // kept across it.
        dismissAllowingStateLoss();
    }

    private void onCommit() {
        // TextUtils.isEmpty checks only length, so text made only of spaces still passes. Empty
        // text shows a tip and sends nothing.
        if (TextUtils.isEmpty(etContent.getText().toString())){
            CommonUtil.showToast(App.getInstance().getApplicationContext(), getString(R.string.dialog_post_answer_input_empty_tips));
            return;
        }
        // The progress dialog goes up before the request, and only the two presenter callbacks
        // above take it down.
        showProgressDialog(R.string.dialog_post_answer_commit_tips);
        onRequestCommit();
    }

    private void onRequestCommit() {
        String content = etContent.getText().toString();
        // The presenter takes question id, content, room id and picture path, which is a different
        // order from the factory's arguments.
        presenter.postAnswer(questionId,content,roomId,temPictureFilePath);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.dialog_post_answer;
    }
}
