/*
 * Collects a TV cast problem report: a question type chosen from a chip group plus TV brand, box
 * brand and description fields. The submit button is enabled only while all four are filled.
 * Submitting shows a progress dialog and sends the report to the presenter along with the device
 * name and the videoUrl and roomNo restored from the bundle. The presenter replies through
 * feedBackSuccessful, which shows a toast and closes the page, or through feedBackFail, which
 * shows any message and leaves the form open.
 */
package com.zenrelin.ahaschool.view.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.material.chip.ChipGroup;
import com.zenrelin.ahaschool.R;
import com.zenrelin.ahaschool.base.BaseMvpActivity;
import com.zenrelin.ahaschool.basic.util.CommonUtil;
import com.zenrelin.ahaschool.framework.App;
import com.zenrelin.ahaschool.presenter.TvPlayFeedbackPresenter;
import com.zenrelin.ahaschool.presenter.contract.TvPlayFeedbackContract;
import com.zenrelin.ahaschool.util.DeviceUtil;

public class TvPlayFeedbackActivity extends BaseMvpActivity<TvPlayFeedbackPresenter> implements TvPlayFeedbackContract.View {

    public static final String ARG_VIDEO_URL = "argVideoUrl";
    public static final String ARG_ROOM_NO = "argRoomNo";

    private String videoUrl;
    private String roomNo;
    /**
     * Null means no chip is checked; 1 to 3 map to the three chips in order.
     */
    private Integer questionType;
    private TextView tvFeedback;
    private EditText etTvBrand, etBoxBrand, etQuestionDescription;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_tv_play_feedback;
    }

    @Override
    protected void initInject() {
        getActivityComponent().inject(this);
    }

    @Override
    protected void initPageArguments(Bundle savedInstanceState) {
        super.initPageArguments(savedInstanceState);
        if(savedInstanceState != null){
            videoUrl = savedInstanceState.getString(ARG_VIDEO_URL);
            roomNo = savedInstanceState.getString(ARG_ROOM_NO);
        }
    }

    @Override
    protected void savePageArguments(Bundle outState) {
        super.savePageArguments(outState);
        if(outState != null){
            outState.putString(ARG_VIDEO_URL, videoUrl);
            outState.putString(ARG_ROOM_NO, roomNo);
        }
    }

    @Override
    protected void initView() {
        super.initView();
        ((ChipGroup)findViewById(R.id.chip_group_tv_play_question_container)).setOnCheckedChangeListener((group, checkedId) -> {
            switch (checkedId){
                case R.id.chip_tv_play_question_1:
                    questionType = 1;
                    break;
                case R.id.chip_tv_play_question_2:
                    questionType = 2;
                    break;
                case R.id.chip_tv_play_question_3:
                    questionType = 3;
                    break;
                // Any other id, such as the one reported when the selection is cleared, resets the
                // type and disables submit.
                default:
                    questionType = null;
                    break;
            }
            setCommitButtonEnable();
        });
        tvFeedback = findViewById(R.id.tv_tv_play_device_list_feedback);
        // Starts disabled because nothing is filled in yet.
        tvFeedback.setEnabled(false);
        // One watcher serves all three fields; each edit re-runs the enable check.
        TextWatcher textWatcher = new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {setCommitButtonEnable();}
            @Override public void afterTextChanged(Editable s) {}
        };
        etTvBrand = findViewById(R.id.et_tv_play_feedback_tv_brand);
        etBoxBrand = findViewById(R.id.et_tv_play_feedback_box_brand);
        etQuestionDescription = findViewById(R.id.et_tv_play_feedback_qus);
        etTvBrand.addTextChangedListener(textWatcher);
        etBoxBrand.addTextChangedListener(textWatcher);
        etQuestionDescription.addTextChangedListener(textWatcher);
        tvFeedback.setOnClickListener(v -> {
            showProgressDialog(R.string.tv_play_feedback_commit_progress_tip);
            // Fields are sent as typed; trimming applies only to the enable check. videoUrl and
            // roomNo may be null.
            // The presenter takes the box brand first and the TV brand sixth.
            presenter.feedback(etBoxBrand.getText().toString(), roomNo, DeviceUtil.getDeviceName(), etQuestionDescription.getText().toString(), questionType, etTvBrand.getText().toString(), videoUrl);
        });
    }

    @Override
    protected String getPageVariable() {
        return "上课-投屏问题反馈";
    }

    @Override
    public void feedBackSuccessful() {
        hideProgressDialog();
        // Uses the application context because the activity finishes right after the toast.
        CommonUtil.showToast(App.getInstance().getApplicationContext(), R.string.tv_play_feedback_success_tip);
        finish();
    }

    @Override
    public void feedBackFail(String errorTip) {
        hideProgressDialog();
        // The progress dialog closes and the page stays open, so the user can submit again; an
        // empty message shows no toast.
        if(!TextUtils.isEmpty(errorTip)){
            CommonUtil.showToast(App.getInstance().getApplicationContext(), errorTip);
        }
    }

    private void setCommitButtonEnable(){
        // Values are trimmed before the check, so a field holding only "  " counts as empty and
        // keeps submit disabled.
        boolean isEnable = questionType != null
                && !TextUtils.isEmpty(etTvBrand.getText().toString().trim())
                && !TextUtils.isEmpty(etBoxBrand.getText().toString().trim())
                && !TextUtils.isEmpty(etQuestionDescription.getText().toString().trim());
        tvFeedback.setEnabled(isEnable);
    }
}
