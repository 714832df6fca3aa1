/*
 * Lets the user write a question, attach at most one picture and tag it with a video point, then
 * send it through the presenter with the room and video-group ids from the launch arguments.
 * Picking goes through ImageSelector, which gets this activity's permission and activity results
 * forwarded to it. The first path it returns is kept in temPictureFilePath and previewed. Tapping
 * a tag rewrites the text box with the tag title and the current text. Backing out with text or a
 * picture asks for confirmation first, and a successful commit sets RESULT_OK and finishes.
 */
package com.zenrelin.ahaschool.view.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.zenrelin.ahaschool.R;
import com.zenrelin.ahaschool.base.AhaschoolHost;
import com.zenrelin.ahaschool.base.BaseMvpActivity;
import com.zenrelin.ahaschool.basic.util.CommonUtil;
import com.zenrelin.ahaschool.business.bean.VideoPointBean;
import com.zenrelin.ahaschool.framework.App;
import com.zenrelin.ahaschool.presenter.AskQuestionPresenter;
import com.zenrelin.ahaschool.presenter.contract.AskQuestionContract;
import com.zenrelin.ahaschool.util.CommonPageExchange;
import com.zenrelin.ahaschool.util.ConfigInfoManager;
import com.zenrelin.ahaschool.view.adapter.QuestionTagRecyclerAdapter;
import com.zenrelin.ahaschool.view.adapter.component.LinearSpaceItemDecoration;
import com.zenrelin.ahaschool.view.component.ImageSelector;

import java.util.ArrayList;
import java.util.List;

public class AskQuestionActivity extends BaseMvpActivity<AskQuestionPresenter> implements AskQuestionContract.View {
    public static final String ARG_ROOM_ID = "argRoomId";
    public static final String ARG_VIDEO_GROUP_ID = "argVideoGroupId";
    public static final String ARG_VIDEO_POINTS = "argVideoPoints";

    private EditText etContent;
    private ImageSelector imageSelector;
    private ImageView ivPicture;
    private ImageView ivDeletePicture;
    /**
     * Local path of the attached picture; null or empty means no picture, and a non-empty value
     * counts as unsaved input in onBackPressed.
     */
    private String temPictureFilePath;
    /**
     * From ARG_VIDEO_POINTS; when null or empty, initRecyclerView hides the whole tag area.
     */
    private ArrayList<VideoPointBean> videoPoints;
    /**
     * Last tapped tag; its id is sent with the question, or an empty string when no tag was
     * tapped.
     */
    private VideoPointBean selectedVideoPointBean;
    private String roomId;
    private String videoGroupId;

    @Override
    protected void initInject() {
        getActivityComponent().inject(this);
    }

    @Override
    protected void initPageArguments(Bundle bundle) {
        if (bundle != null) {
            roomId = bundle.getString(ARG_ROOM_ID);
            videoGroupId = bundle.getString(ARG_VIDEO_GROUP_ID);
            // A missing key yields null, which initRecyclerView treats as having no tags; a value
            // stored under this key must be an ArrayList or the cast throws.
            videoPoints = (ArrayList<VideoPointBean>) bundle.getSerializable(ARG_VIDEO_POINTS);
        }
    }

    @Override
    protected void savePageArguments(Bundle bundle) {
        if (bundle != null) {
            bundle.putString(ARG_ROOM_ID, roomId);
            bundle.putString(ARG_VIDEO_GROUP_ID, videoGroupId);
            bundle.putSerializable(ARG_VIDEO_POINTS, videoPoints);
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_ask_question;
    }

    @Override
    protected String getPageVariable() {
        //上课-提问
        return "\u4e0a\u8bfe-\u63d0\u95ee";
    }

    @Override
    protected void initView() {
        super.initView();
        // The selector is created before any click can reach imageSelector.pick and before results
        // are forwarded to it in onRequestPermissionsResult and onActivityResult.
        imageSelector = new ImageSelector(new AhaschoolHost(this), 1);
        getToolBar().setNavigationOnClickListener(v -> {
            VdsAgent.lambdaOnClick(v);
            onBackPressed();
        });
        etContent = findViewById(R.id.et_ask_question_content);
        // Lets long text scroll inside the input box instead of growing it.
        etContent.setMovementMethod(ScrollingMovementMethod.getInstance());
        ivPicture = findViewById(R.id.iv_ask_question_add_picture);
        ivPicture.setOnClickListener(v -> {
            VdsAgent.lambdaOnClick(v);
            imageSelector.pick();
        });
        ivDeletePicture = findViewById(R.id.iv_ask_question_delete_picture);
        ivDeletePicture.setOnClickListener(v -> {
            VdsAgent.lambdaOnClick(v);
            deleteCurrentPic();
        });
        findViewById(R.id.tv_ask_question_input).setOnClickListener(v -> {
            VdsAgent.lambdaOnClick(v);
            onCommit();
        });
        //设置标题栏右侧 客服入口图标
        TextView rightTextView = getToolBar().getRightTextView();
        if (rightTextView != null) {
            rightTextView.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(this, R.drawable.ask_question_service_icon), null, null, null);
            rightTextView.setCompoundDrawablePadding(CommonUtil.dip2px(this, 3));
        }
        getToolBar().setOnRightTextClickListener(v -> {
            VdsAgent.lambdaOnClick(v);
            goServicePage();
        });
        initRecyclerView();
    }

    @Override
    public void onBackPressed() {
        // Either typed text or a picked picture counts as unsaved work, so the user must confirm
        // before leaving; otherwise the keyboard is hidden and the activity goes back normally.
        if (!TextUtils.isEmpty(etContent.getText().toString()) || !TextUtils.isEmpty(temPictureFilePath)) {
            showBackDialog();
        } else {
            hideKeyBoard();
            super.onBackPressed();
        }
    }

    @Override
    public void onCommitSuccessful() {
        hideKeyBoard();
        hideProgressDialog();
        CommonUtil.showToast(App.getInstance().getApplicationContext(), R.string.release_uccess);
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onCommitFail(String errorMsg) {
        hideProgressDialog();
        if (!TextUtils.isEmpty(errorMsg)) {
            CommonUtil.showToast(App.getInstance().getApplicationContext(), errorMsg);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // The selector returns true when it handled the request; only requests it did not handle
        // go to the superclass.
        if (!imageSelector.onRequestPermissionsResult(requestCode, permissions, grantResults)) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the first returned path is kept, replacing any earlier picture and showing the
        // delete button.
        List<String> imagePaths = imageSelector.onActivityResult(requestCode, resultCode, data);
        if (imagePaths != null && !imagePaths.isEmpty()) {
            temPictureFilePath = imagePaths.get(0);
            ivPicture.setImageURI(Uri.parse(temPictureFilePath));
            ivDeletePicture.setVisibility(View.VISIBLE);
        }
    }

    private void initRecyclerView() {
        if (videoPoints == null || videoPoints.isEmpty()) {
            View viewTagContainer = findViewById(R.id.ll_ask_question_tag_container);
            // The same change is also reported to VdsAgent, as the other click and dialog handlers
            // do.
            viewTagContainer.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(viewTagContainer, View.GONE);
        } else {
            RecyclerView tagRecyclerView = findViewById(R.id.recycler_view);
            tagRecyclerView.setHasFixedSize(false);
            tagRecyclerView.addItemDecoration(new LinearSpaceItemDecoration((int) getResources().getDimension(R.dimen.text_spacing_small)));
            // A tap only stores the tag and rewrites the text; null tags are ignored.
            QuestionTagRecyclerAdapter recyclerAdapter = new QuestionTagRecyclerAdapter(videoPoints, (questionTag, position) -> {
                if (questionTag != null) {
                    selectedVideoPointBean = questionTag;
                    progressVideoPointTag();
                }
            });
            tagRecyclerView.setAdapter(recyclerAdapter);
        }
    }

    private void onCommit() {
        // The trimmed text is processed by the presenter, and an empty result blocks the commit
        // with a tip instead of opening the progress dialog.
        String content = presenter.progressCommitContent(etContent.getText().toString().trim());
        if (TextUtils.isEmpty(content)) {
            CommonUtil.showToast(App.getInstance().getApplicationContext(), R.string.ask_question_commit_empty_tips);
            return;
        }
        showProgressDialog(R.string.ask_question_commit_tips);
        onRequestCommit();
    }

    private void onRequestCommit() {
        // Content is processed again from the box rather than reused from onCommit; the picture
        // path may be null when no picture is attached.
        presenter.askQuestion(roomId, selectedVideoPointBean != null ? selectedVideoPointBean.id : "", presenter.progressCommitContent(etContent.getText().toString().trim()), videoGroupId, temPictureFilePath);
    }

    /**
     * 当用户点击返回并未提交问题时弹出提示框
     */
    private void showBackDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(getString(R.string.ask_question_confirm_dialog_msg));
        builder.setTitle(getString(R.string.tips));
        builder.setPositiveButton(getString(R.string.sure), (dialog, which) -> {
            VdsAgent.lambdaOnDialogClick(dialog, which);
            hideKeyBoard();
            finish();
        });
        builder.setNegativeButton(getString(R.string.cancel), (dialog, which) -> {
            VdsAgent.lambdaOnDialogClick(dialog, which);
        });
        // 创建并显示对话框
        builder.show();
    }

    private void progressVideoPointTag() {
        // Nothing to do until a tag is chosen and the input view exists.
        if (selectedVideoPointBean == null || etContent == null) {
            return;
        }
        // The current text, untrimmed and processed by the presenter, becomes the second argument
        // of the tag format string, and the tag title is the first.
        String content = presenter.progressCommitContent(etContent.getText().toString());
        etContent.setText(getString(R.string.ask_question_video_point_tag, selectedVideoPointBean.title, content));
        // Moves the cursor to the end so the user keeps typing after the inserted tag.
        etContent.setSelection(etContent.getText().length());
    }

    private void deleteCurrentPic() {
        // Clearing the path means onBackPressed no longer sees a picture and the next commit sends
        // a null path.
        temPictureFilePath = null;
        ivDeletePicture.setVisibility(View.GONE);
        ivPicture.setImageResource(R.drawable.ask_question_add_picture_icon);
    }

    private void goServicePage() {
        // The page title comes from a string resource, and the URL comes from ConfigInfoManager at
        // the moment of the tap.
        CommonPageExchange.showCustomerServiceWebView(new AhaschoolHost(this), getString(R.string.home_personal_customer_service),
                ConfigInfoManager.getInstance().getCustomerServiceUrl());
    }
}
