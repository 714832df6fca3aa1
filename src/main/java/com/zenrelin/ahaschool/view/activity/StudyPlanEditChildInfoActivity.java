/*
 * Builds the first step of opening the study plan: the child's sex and age. initView fills an age
 * picker with 1 to 18, wires both sex cards and disables the next button. initData moves both
 * controls to the stored child info. Choosing a card enables next. Next turns the picker index
 * into an age and keeps the stored birth date only if it still fits. It marks the chosen card for
 * the shared transition and starts the interest label page for a result. This page closes itself
 * when that page reports RESULT_OK.
 */
package com.zenrelin.ahaschool.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.zenrelin.ahaschool.R;
import com.zenrelin.ahaschool.base.AhaschoolHost;
import com.zenrelin.ahaschool.base.BaseActivity;
import com.zenrelin.ahaschool.business.bean.ChildInfoBean;
import com.zenrelin.ahaschool.framework.Constants;
import com.zenrelin.ahaschool.framework.UserInfoManager;
import com.zenrelin.ahaschool.util.CommonPageExchange;
import com.zenrelin.ahaschool.view.widget.OutLineConstraintLayout;
import com.zenrelin.ahaschool.view.widget.PickerAgeView;

import java.util.ArrayList;
import java.util.List;

/**
 * 开启学习计划第一步，选择孩子性别与年龄, then the interest labels page. The stored child info fills
 * the choice in advance.
 */
public class StudyPlanEditChildInfoActivity extends BaseActivity {

    /**
     * Used both to start the labels page and to match its answer in onActivityResult; any other
     * code or result leaves this page open.
     */
    private static final int REQUEST_EDIT_INTEREST_LABEL = 1;

    /**
     * 0 means no sex chosen yet; the next button stays disabled until one is.
     */
    private int selectedSex;
    /**
     * Their elevation, along with the selected marks, shows which sex is chosen.
     */
    private OutLineConstraintLayout clChooseBoy, clChooseGirl;
    private PickerAgeView pickerView;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_edit_child_age_and_gender;
    }


    @Override
    protected void initView() {
        super.initView();
        getToolBar().setTitle(R.string.study_plan_edit_child_info_title);
        pickerView = findViewById(R.id.picker_view);
        clChooseBoy = findViewById(R.id.cl_choose_sex_boy_container);
        clChooseGirl = findViewById(R.id.cl_choose_sex_girl_container);
        clChooseBoy.setOnClickListener(v -> {
            VdsAgent.lambdaOnClick(v);
            chooseChildSex(Constants.UserSex.USER_SEX_BOY);
        });
        clChooseGirl.setOnClickListener(v -> {
            VdsAgent.lambdaOnClick(v);
            chooseChildSex(Constants.UserSex.USER_SEX_GIRL);
        });

        TextView tvNext = findViewById(R.id.tv_save);
        tvNext.setText(R.string.study_plan_edit_child_info_next);
        tvNext.setEnabled(false);
        tvNext.setOnClickListener(v -> {
            VdsAgent.lambdaOnClick(v);
            goInterestLabelPage();
        });
        // The picker gets its age list here, so later moveTo calls such as the one in initData
        // have entries to land on.
        initPickerView();
    }

    @Override
    protected void initData() {
        super.initData();
        ChildInfoBean childInfo = UserInfoManager.getInstance().getUserChildInfo();
        if (childInfo != null) {
            // A null or 0 gender counts as not set, so neither card is marked and next stays
            // disabled.
            if (childInfo.gender != null && childInfo.gender != 0) {
                chooseChildSex(childInfo.gender);
            }
            // Ages 1–18 sit at picker indexes 0–17.
            if (childInfo.age != null && childInfo.age >= 1 && childInfo.age <= 18) {
                // For example, a stored age of 5 moves to index 4; an age outside 1 to 18 keeps
                // the default index.
                pickerView.moveTo(childInfo.age - 1);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The plan was opened on the labels page, so this step is done too.
        if (requestCode == REQUEST_EDIT_INTEREST_LABEL && resultCode == Activity.RESULT_OK) {
            finish();
        }
    }

    /**
     * Both cards' marks and elevations are reset on each call, so an earlier choice is cleared.
     * The next button stays enabled from here on.
     */
    private void chooseChildSex(int userSex) {
        selectedSex = userSex;
        findViewById(R.id.tv_save).setEnabled(true);
        boolean selectedBoy = userSex == Constants.UserSex.USER_SEX_BOY;
        boolean selectedGirl = userSex == Constants.UserSex.USER_SEX_GIRL;
        findViewById(R.id.tv_choose_sex_select_boy).setSelected(selectedBoy);
        findViewById(R.id.tv_choose_sex_select_girl).setSelected(selectedGirl);
        // View.setElevation exists only from API 21, so older devices show the choice through the
        // selected marks alone.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            clChooseBoy.setElevation(selectedBoy ? getResources().getDimension(R.dimen.card_elevation) : 0);
            clChooseGirl.setElevation(selectedGirl ? getResources().getDimension(R.dimen.card_elevation) : 0);
        }
    }

    /**
     * Ages 1 to 18, so index = age − 1; age 8 is picked until the child's age is known.
     */
    private void initPickerView() {
        List<String> years = new ArrayList<>();
        // i runs from 1 to 18, giving 18 entries at indexes 0 to 17.
        for (int i = 1; i < 19; i++) {
            years.add(String.valueOf(i));
        }
        pickerView.setDataList(years);
        pickerView.moveTo(7);
    }

    private void goInterestLabelPage() {
        // Index to age, for example index 4 gives age 5.
        int childAge = pickerView.getCurIndex() + 1;
        // The stored birth date goes along only while it still matches the chosen age.
        ChildInfoBean childInfo = UserInfoManager.getInstance().getUserChildInfo();
        // For example, stored age 6 with birth set, but age 7 picked, sends a null birth.
        String childBirth = childInfo != null && childInfo.age != null && childInfo.age == childAge ? childInfo.birth : null;
        // The chosen card carries over into the child's picture on the next page.
        View sharedView = selectedSex == Constants.UserSex.USER_SEX_BOY ? clChooseBoy : clChooseGirl;
        String transitionName = getString(R.string.transition_study_plan_child_avatar);
        // Both names are cleared first so that only the chosen card carries the transition name. A
        // changed choice on a later trip then moves the right card.
        ViewCompat.setTransitionName(clChooseBoy, null);
        ViewCompat.setTransitionName(clChooseGirl, null);
        ViewCompat.setTransitionName(sharedView, transitionName);
        // The answer comes back through onActivityResult under REQUEST_EDIT_INTEREST_LABEL.
        CommonPageExchange.goStudyPlanEditInterestLabelPage(new AhaschoolHost(this), selectedSex, childAge, childBirth,
                sharedView, transitionName, REQUEST_EDIT_INTEREST_LABEL);
    }
}
