/*
 * Builds the second step of opening the study plan. Gender, age and birth come in as page
 * arguments and are written back into the saved state, so a recreated page keeps them. initView
 * picks the boy or girl pictures and gives the avatar the shared transition name. loadData asks
 * the presenter for labels, and the answer arrives in getInterestLabelListSuccessful or
 * getInterestLabelListFail. progressPageChange turns the selected positions into labels and asks
 * the presenter to open the plan. On success the page sets RESULT_OK, starts the recommend page
 * and finishes itself in onStop.
 */
package com.zenrelin.ahaschool.view.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;

import com.zenrelin.ahaschool.R;
import com.zenrelin.ahaschool.base.AhaschoolHost;
import com.zenrelin.ahaschool.base.BaseInterestLabelActivity;
import com.zenrelin.ahaschool.basic.util.CommonUtil;
import com.zenrelin.ahaschool.business.bean.InterestLabelBean;
import com.zenrelin.ahaschool.framework.App;
import com.zenrelin.ahaschool.framework.Constants;
import com.zenrelin.ahaschool.presenter.StudyPlanEditInterestLabelPresenter;
import com.zenrelin.ahaschool.presenter.contract.StudyPlanEditInterestLabelContract;
import com.zenrelin.ahaschool.util.CommonPageExchange;
import com.zenrelin.ahaschool.util.ObjectUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 开启学习计划第二步，选择兴趣标签. Labels come for the child's gender and age; saving sends them with
 * the child's info, which opens the plan, and the recommended courses page follows.
 */
public class StudyPlanEditInterestLabelActivity extends BaseInterestLabelActivity<StudyPlanEditInterestLabelPresenter> implements StudyPlanEditInterestLabelContract.View {

    /**
     * The same keys read the incoming arguments and write savePageArguments, so a recreated page
     * reads its own saved values back.
     */
    public static final String ARG_CHILD_GENDER = "argChildGender";
    public static final String ARG_CHILD_AGE = "argChildAge";
    public static final String ARG_CHILD_BIRTH = "argChildBirth";

    /**
     * Only USER_SEX_BOY picks the boy pictures; any other value, including 0, shows the girl ones.
     */
    private int childGender;
    private int childAge;
    private String childBirth;
    /**
     * Set once the plan is open and the recommend page started; this page then closes when hidden.
     */
    private boolean isStudyPlanOpened;

    @Override
    protected void initInject() {
        getActivityComponent().inject(this);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_study_plan_edit_interest_label;
    }


    @Override
    protected void initPageArguments(Bundle arguments) {
        // Without a bundle, gender and age stay 0 and birth stays null, and these values still go
        // to the label request.
        if (arguments != null) {
            childGender = arguments.getInt(ARG_CHILD_GENDER);
            childAge = arguments.getInt(ARG_CHILD_AGE);
            childBirth = arguments.getString(ARG_CHILD_BIRTH);
        }
    }

    @Override
    protected void savePageArguments(Bundle outState) {
        if (outState != null) {
            outState.putInt(ARG_CHILD_GENDER, childGender);
            outState.putInt(ARG_CHILD_AGE, childAge);
            outState.putString(ARG_CHILD_BIRTH, childBirth);
        }
    }

    @Override
    protected void initView() {
        super.initView();
        // Nothing is chosen yet, so saving waits for the minimum number of labels.
        tvSave.setEnabled(false);
        tvChooseLabelNum.setText(getString(R.string.edit_interest_minimum_num));
        boolean isBoy = ObjectUtil.equals(childGender, Constants.UserSex.USER_SEX_BOY);
        ImageView ivAvatar = findViewById(R.id.iv_child_avatar_pic);
        ivAvatar.setImageResource(isBoy ? R.drawable.edit_child_info_boy_icon : R.drawable.edit_child_info_girl_icon);
        // This name must match the one the child info page gives the chosen card, or the shared
        // transition has nothing to pair with.
        ViewCompat.setTransitionName(ivAvatar, getString(R.string.transition_study_plan_child_avatar));
        ((ImageView) findViewById(R.id.iv_child_avatar_bg)).setImageResource(isBoy ? R.drawable.edit_interest_sex_boy_bg : R.drawable.edit_interest_sex_girl_bg);
    }

    @Override
    protected void initData() {
        super.initData();
        // initData and onReloadData both go through loadData, so a retry shows the loading view
        // again before asking the presenter.
        loadData();
    }

    @Override
    public void onReloadData() {
        super.onReloadData();
        loadData();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Closed only once the recommend page covers it, so the shared picture can move across.
        if (isStudyPlanOpened) {
            finish();
        }
    }

    @Override
    protected void progressPageChange() {
        List<InterestLabelBean> selectedLabelList = new ArrayList<>();
        // selectedHashSet holds positions in labelList. Null or out-of-range positions are
        // dropped, so {0, 5} over three labels sends only label 0.
        for (Integer position : selectedHashSet) {
            if (position != null && position >= 0 && position < labelList.size()) {
                selectedLabelList.add(labelList.get(position));
            }
        }
        // Hidden again in openStudyPlanSuccessful or openStudyPlanFail.
        showProgressDialog();
        presenter.openStudyPlan(childGender, childAge, childBirth, selectedLabelList);
    }

    @Override
    public void getInterestLabelListSuccessful(List<InterestLabelBean> interestLabelList) {
        hideLoadingView();
        // The adapter was built on labelList, so it is refilled in place.
        labelList.clear();
        if (interestLabelList != null) {
            labelList.addAll(interestLabelList);
        }
        adapter.notifyDataChanged();
        // Rebuilt tags start unselected.
        selectedHashSet.clear();
        tvSave.setEnabled(false);
        // The count text goes back to the minimum notice in red, since the new selection is empty.
        tvChooseLabelNum.setTextColor(ContextCompat.getColor(this, R.color.text_red));
        tvChooseLabelNum.setText(getString(R.string.edit_interest_minimum_num));
        if (labelList.isEmpty()) {
            showEmptyDataView(R.drawable.common_empty_data_icon, R.string.common_empty_data_tips);
        } else {
            hideEmptyDataView();
        }
    }

    @Override
    public void getInterestLabelListFail(String errorMessage) {
        hideLoadingView();
        // An empty message falls back to the general network tip.
        showEmptyDataView(R.drawable.common_no_net_icon, TextUtils.isEmpty(errorMessage) ? getString(R.string.common_net_fail_tips) : errorMessage);
    }

    @Override
    public void openStudyPlanSuccessful() {
        hideProgressDialog();
        // Read by onStop, which closes this page once the recommend page covers it.
        isStudyPlanOpened = true;
        // StudyPlanEditChildInfoActivity finishes itself on this result, so both steps leave the
        // back stack.
        setResult(RESULT_OK);
        View avatarView = findViewById(R.id.iv_child_avatar_pic);
        // The avatar's own transition name is passed, so the picture moves into the recommend
        // page.
        CommonPageExchange.goStudyPlanRecommendListPage(new AhaschoolHost(this), childGender,
                avatarView, ViewCompat.getTransitionName(avatarView));
    }

    @Override
    public void openStudyPlanFail(String errorMessage) {
        hideProgressDialog();
        // An empty message falls back to the general network tip. The page stays open so the user
        // can save again.
        CommonUtil.showToast(App.getInstance().getApplicationContext(), TextUtils.isEmpty(errorMessage) ? getString(R.string.common_net_fail_tips) : errorMessage);
    }

    private void loadData() {
        showLoadingView();
        presenter.getInterestLabelList(childGender, childAge);
    }
}
