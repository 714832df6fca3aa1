/*
 * Collects a child's sex and age during the login guide and stores them under
 * meta_login_guide_child_gender and meta_login_guide_child_age, the keys LoginActivity uploads for
 * the register entry. initView fills the picker with ages 1 to 18, then initData restores earlier
 * choices over the defaults. Leaving by back or by the recommend-course button writes the choices
 * again, and the recommend-course page's result decides which home tab opens.
 */
package com.zenrelin.ahaschool.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.zenrelin.ahaschool.R;
import com.zenrelin.ahaschool.base.AhaschoolHost;
import com.zenrelin.ahaschool.base.BaseLoginActivity;
import com.zenrelin.ahaschool.framework.Constants;
import com.zenrelin.ahaschool.db.MetaTableManager;
import com.zenrelin.ahaschool.util.CommonPageExchange;
import com.zenrelin.ahaschool.util.EventAnalyticsUtil;
import com.zenrelin.ahaschool.view.widget.OutLineConstraintLayout;
import com.zenrelin.ahaschool.view.widget.PickerAgeView;

import java.util.ArrayList;
import java.util.List;

/**
 * 登录引导页，选择孩子性别与年龄
 */
public class LoginGuideEditChildInfoActivity extends BaseLoginActivity {

    /**
     * 0 means no sex chosen yet; saveChildInfo then leaves the stored gender untouched.
     */
    private int selectedSex;
    private OutLineConstraintLayout clChooseBoy, clChooseGirl;
    private PickerAgeView pickerView;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_edit_child_age_and_gender;
    }

    @Override
    protected void initInject() {

    }

    @Override
    protected void initView() {
        super.initView();
        getToolBar().setNavigationIcon(null);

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

        View completeChildInfo = findViewById(R.id.tv_complete_child_info);
        completeChildInfo.setVisibility(View.VISIBLE);
        VdsAgent.onSetViewVisibility(completeChildInfo, View.VISIBLE);
        getToolBar().setNavigationOnClickListener(v -> {
            VdsAgent.lambdaOnClick(v);
            onBackPressed();
        });

        TextView tvCompleteChildInfo = findViewById(R.id.tv_save);
        tvCompleteChildInfo.setText(R.string.recommend_course_watch_recommend_course);
        tvCompleteChildInfo.setOnClickListener(v -> {
            VdsAgent.lambdaOnClick(v);
            goRecommendCoursePage();
        });

        // Sets the picker's list and default position before initData moves it to any saved age.
        initPickerView();
    }

    @Override
    protected String getPageVariable() {
        return "登录相关-新用户引导-填写孩子信息";
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // No super call; RESULT_FINISHED opens the study tab, RESULT_OK or RESULT_UNFINISHED the
        // campuses tab, and any other code leaves this page open.
        if (requestCode == REQUEST_FIRST_GUIDE) {
            if (resultCode == RESULT_FINISHED) {
                enterHome(R.id.home_bottom_navigation_study);
            } else if (resultCode == Activity.RESULT_OK ||
                    resultCode == RESULT_UNFINISHED) {
                enterHome(R.id.home_bottom_navigation_campuses);
            }
        }
    }

    @Override
    protected void initData() {
        String childGender = MetaTableManager.getValueByKey("meta_login_guide_child_gender");
        String childAge = MetaTableManager.getValueByKey("meta_login_guide_child_age");
        if (!TextUtils.isEmpty(childGender)) {
            chooseChildSex(Integer.parseInt(childGender));
        }
        // Age is stored as picker index plus one, so a saved "5" moves to index 4; with nothing
        // saved, index 7 (age 8) matches initPickerView's default. Needs pickerView from initView.
        int curIndex = TextUtils.isEmpty(childAge) ? 7 : Integer.parseInt(childAge) - 1;
        pickerView.moveTo(curIndex);
    }

    private void chooseChildSex(int userSex) {
        selectedSex = userSex;
        // Choosing either sex enables the button; elevation marks the chosen card and is only set
        // on API 21 or later, where setElevation exists.
        findViewById(R.id.tv_save).setEnabled(true);
        boolean selectedBoy = userSex == Constants.UserSex.USER_SEX_BOY;
        boolean selectedGirl = userSex == Constants.UserSex.USER_SEX_GIRL;
        findViewById(R.id.tv_choose_sex_select_boy).setSelected(selectedBoy);
        findViewById(R.id.tv_choose_sex_select_girl).setSelected(selectedGirl);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            clChooseBoy.setElevation(selectedBoy ? getResources().getDimension(R.dimen.card_elevation) : 0);
            clChooseGirl.setElevation(selectedGirl ? getResources().getDimension(R.dimen.card_elevation) : 0);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Saving after super still works because the fields stay readable while the activity
        // finishes, so back keeps the current choice.
        saveChildInfo();
    }

    private void saveChildInfo() {
        // Gender is written only once chosen; age is always written from the picker's current
        // index.
        if (selectedSex != 0) {
            MetaTableManager.update("meta_login_guide_child_gender", String.valueOf(selectedSex));
        }
        MetaTableManager.update("meta_login_guide_child_age", String.valueOf(pickerView.getCurIndex() + 1));
    }

    /**
     * @Description 初始化数字
     */
    private void initPickerView() {
        List<String> years = new ArrayList<>();
        // Ages 1 to 18 map to indexes 0 to 17.
        for (int i = 1; i < 19; i++) {
            years.add(String.valueOf(i));
        }
        pickerView.setDataList(years);
        pickerView.moveTo(7);
    }

    /**
     * @Description 跳转推荐课程
     */
    private void goRecommendCoursePage() {
        // Saved before leaving so later pages and the login upload read the current choice.
        saveChildInfo();
        CommonPageExchange.goLoginGuideRecommendCoursePage(new AhaschoolHost(this), REQUEST_FIRST_GUIDE);
        EventAnalyticsUtil.onEventLoginGuideEditChildInfoButtonClick(getApplicationContext());
    }

    private void enterHome(int tabId) {
        CommonPageExchange.goHome(new AhaschoolHost(LoginGuideEditChildInfoActivity.this), tabId, null, null);
        // Finishes so this guide page is not left behind under home.
        finish();
    }
}
