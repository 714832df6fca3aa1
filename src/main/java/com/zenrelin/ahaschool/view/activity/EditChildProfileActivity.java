/*
 * Lets the user create or edit a child's profile (avatar, name, birth date, sex) and submit it
 * through the injected presenter. initData preloads any stored child into the edit fields. Every
 * edit handler updates those fields and then calls setButtonStatus, which enables Save only when
 * the name, the shown birth date and the sex are all filled. Save and back both go through
 * isInfoChange: unchanged input just closes the screen, while changed input is sent to the
 * presenter or, on back, raises a discard prompt. The presenter answers through updateSuccessful
 * or updateFail, and both close the progress dialog.
 */
package com.zenrelin.ahaschool.view.activity;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.zenrelin.ahaschool.R;
import com.zenrelin.ahaschool.base.AhaschoolHost;
import com.zenrelin.ahaschool.base.BaseMvpActivity;
import com.zenrelin.ahaschool.framework.Constants;
import com.zenrelin.ahaschool.basic.util.CommonUtil;
import com.zenrelin.ahaschool.util.DateUtil;
import com.zenrelin.ahaschool.business.bean.ChildInfoBean;
import com.zenrelin.ahaschool.framework.App;
import com.zenrelin.ahaschool.framework.UserInfoManager;
import com.zenrelin.ahaschool.presenter.EditChildProfilePresenter;
import com.zenrelin.ahaschool.presenter.contract.EditChildProfileContract;
import com.zenrelin.ahaschool.util.PictureUtil;
import com.zenrelin.ahaschool.view.component.CircleTransformation;
import com.zenrelin.ahaschool.view.component.ImageSelector;

import java.util.List;

public class EditChildProfileActivity extends BaseMvpActivity<EditChildProfilePresenter> implements EditChildProfileContract.View{

    private ImageView ivAvatar;
    private EditText etName;
    private TextView tvBirth;
    private TextView tvAge;
    private TextView tvSex;
    private TextView tvSave;
    /**
     * Child loaded from UserInfoManager, or null when creating a new child; it is the baseline for
     * change detection and supplies kid_id on save.
     */
    private ChildInfoBean userChildInfo;
    /**
     * Local path of a newly picked avatar; it stays null until a photo is chosen, and any
     * non-empty value counts as a change.
     */
    private String avatarFilePath;
    private String name;
    private String birthday;
    /**
     * Holds the displayed sex text rather than a code; save and isInfoChange map it to a constant
     * by comparing it with the R.string.man text, so any other text maps to girl.
     */
    private String sex;
    /**
     * Comes from stored data or the picked date; it feeds the age label and the approximate
     * birthday in fillData.
     */
    private int age;
    private ImageSelector imageSelector;

    @Override
    protected void initInject() {
        getActivityComponent().inject(this);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_edit_child_profile;
    }

    @Override
    protected void initView() {
        super.initView();
        getToolBar().setNavigationOnClickListener(v -> {
            VdsAgent.lambdaOnClick(v);
            onBackPressed();
        });
        ivAvatar = findViewById(R.id.iv_edit_child_profile_avatar);
        ivAvatar.setOnClickListener(v -> {
            VdsAgent.lambdaOnClick(v);
            selectAvatar();
        });
        tvAge = findViewById(R.id.tv_edit_child_profile_age);
        etName = findViewById(R.id.et_edit_child_profile_name);
        etName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Keeps name in step with every keystroke so the Save state is re-evaluated at
                // once.
                name = s.toString();
                setButtonStatus();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        tvBirth = findViewById(R.id.tv_edit_child_profile_birth);
        findViewById(R.id.ll_edit_child_profile_birth_container).setOnClickListener(v -> {
            VdsAgent.lambdaOnClick(v);
            showDateDialog();
        });
        tvSex = findViewById(R.id.tv_edit_child_profile_sex);
        findViewById(R.id.ll_edit_child_profile_sex_container).setOnClickListener(v -> {
            VdsAgent.lambdaOnClick(v);
            showSexSelectDialog();
        });
        tvSave = findViewById(R.id.tv_edit_child_profile_save);
        tvSave.setOnClickListener(v -> {
            VdsAgent.lambdaOnClick(v);
            save();
        });
    }

    @Override
    protected void initData() {
        // With no stored child the fields stay empty and userChildInfo stays null, so isInfoChange
        // treats any complete form as a change.
        if(UserInfoManager.getInstance().hasChildInfo()){
            userChildInfo = UserInfoManager.getInstance().getUserChildInfo();
            fillData(userChildInfo);
        }
        // Created after fillData; selectAvatar checks for null because the avatar listener is
        // attached earlier, in initView.
        imageSelector = new ImageSelector(new AhaschoolHost(this), 1, 200, 200);
    }

    @Override
    protected String getPageVariable() {
        return "我-填写孩子信息页";
    }

    @Override
    public void onBackPressed() {
        // Prompts only when the form is complete and differs from the loaded child; an incomplete
        // form is left without asking.
        if(isInfoChange()){
            showBackTipDialog();
        }else{
            ActivityCompat.finishAfterTransition(this);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        List<String> selectedPhotos = imageSelector.onActivityResult(requestCode, resultCode, data);
        // A null or empty list means no photo was picked, so the current avatar is left as it is.
        if (selectedPhotos != null && !selectedPhotos.isEmpty()) {
            // Only the first picked photo is used; here it is just previewed, and its path is sent
            // to the presenter on save.
            avatarFilePath = selectedPhotos.get(0);
            PictureUtil.loadLocalPictureToImageView(ivAvatar,
                    avatarFilePath,
                    R.drawable.child_default_avatar,
                    new CircleTransformation());
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // The selector sees permission results first; the superclass only gets the ones it did not
        // handle.
        boolean handled = imageSelector.onRequestPermissionsResult(requestCode,permissions,grantResults);
        if (!handled) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void updateSuccessful(ChildInfoBean childInfoBean) {
        CommonUtil.showToast(App.getInstance().getApplicationContext(), R.string.edit_child_profile_save_success_tips);
        hideProgressDialog();
        ActivityCompat.finishAfterTransition(this);
    }

    @Override
    public void updateFail(String message) {
        hideProgressDialog();
        if (!TextUtils.isEmpty(message)) {
            CommonUtil.showToast(App.getInstance().getApplicationContext(), message);
        }
    }

    private void fillData(ChildInfoBean userChildInfo){
        PictureUtil.loadNetPictureToImageView(ivAvatar,
                userChildInfo.avatar,
                "5",
                R.drawable.common_child_avatar_gray,
                new CircleTransformation());
        if(!TextUtils.isEmpty(userChildInfo.name)){
            name = userChildInfo.name;
            etName.setText(userChildInfo.name);
        }
        if(userChildInfo.gender != null){
            sex = getString(userChildInfo.gender.equals(Constants.UserSex.USER_SEX_BOY) ? R.string.man : R.string.woman);
            tvSex.setText(sex);
        }
        if(userChildInfo.age != null){
            age = userChildInfo.age;
            // A stored age of 0 is shown as 1, and the approximate birthday below is derived from
            // this adjusted value.
            if(age == 0){
                age = 1;
            }
            tvAge.setVisibility(View.VISIBLE);
            tvAge.setText(getString(R.string.age_unit,age));
        }
        // When isExactBirth is false the birthday becomes January 1 of (current year − age); for
        // age 6 in year N it yields "(N−6)-01-01". The birth label stays blank, so setButtonStatus
        // keeps Save disabled until a date is picked.
        if(!userChildInfo.isExactBirth()){
            birthday = DateUtil.getNowYear() - age + "-01-01";
        }else {
            birthday = userChildInfo.birth;
            tvBirth.setText(birthday);
        }
        setButtonStatus();
    }

    private void selectAvatar(){
        if(imageSelector != null){
            imageSelector.pick();
        }
    }

    private void save(){
        if(isInfoChange()){
            showProgressDialog(R.string.child_profile_save_progressing);
            // Passes null as the id when no child was loaded, otherwise the loaded kid_id; the
            // progress dialog is closed by updateSuccessful or updateFail.
            presenter.saveInfo(avatarFilePath,
                    name,
                    birthday,
                    TextUtils.equals(sex,getString(R.string.man)) ? Constants.UserSex.USER_SEX_BOY : Constants.UserSex.USER_SEX_GIRL,
                    userChildInfo != null ? userChildInfo.kid_id : null);
        }else{
            ActivityCompat.finishAfterTransition(this);
        }
    }

    private void setButtonStatus(){
        // Checks the birth label text rather than the birthday field, so a birthday approximated
        // in fillData does not count until the user picks a date.
        tvSave.setEnabled(!TextUtils.isEmpty(name) && !TextUtils.isEmpty(tvBirth.getText().toString()) && !TextUtils.isEmpty(sex));
    }

    private long calculateMinDate(){
        // Earliest selectable date is January 1, at midnight, of the year 18 years before the
        // current one.
        return DateUtil.date2millis(DateUtil.getNowYear() - 18 + "-01-01 00:00:00");
    }

    private void showDateDialog(){
        int[] ymd = null;
        if(!TextUtils.isEmpty(birthday)){
            ymd = DateUtil.birthday2YMD(birthday);
        }
        // Falls back to January 1 of the year eight years ago when no birthday is set or
        // birthday2YMD returns null; month index 0 follows DatePicker's zero-based months.
        if(ymd == null){
            ymd = new int[]{DateUtil.getNowYear() - 8,0,1};
        }
        DatePickerDialog datePickerDialog = new DatePickerDialog(this, (view, year, monthOfYear, dayOfMonth) -> onDatePickFinish(year,monthOfYear,dayOfMonth), ymd[0], ymd[1], ymd[2]);
        DatePicker datePicker = datePickerDialog.getDatePicker();
        datePicker.setMaxDate(System.currentTimeMillis());
        datePicker.setMinDate(calculateMinDate());
        datePickerDialog.show();
    }

    private void onDatePickFinish(int year, int month, int dayOfMonth){
        // The picker reports a zero-based month, so one is added before the date string is built.
        birthday = DateUtil.ymd2Birthday(year,month + 1, dayOfMonth);
        tvBirth.setText(birthday);
        age = DateUtil.ymd2Age(year,month,dayOfMonth);
        if(tvAge.getVisibility() != View.VISIBLE){
            tvAge.setVisibility(View.VISIBLE);
        }
        tvAge.setText(getString(R.string.age_unit,age));
        setButtonStatus();
    }

    private void showSexSelectDialog() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        String[] sexItems = getResources().getStringArray(R.array.dialog_sex_select_items);
        // Preselects the first item when no sex is chosen yet or it equals the first item, and the
        // second item otherwise.
        int defaultSelectedItem = TextUtils.isEmpty(sex) || TextUtils.equals(sex,sexItems[0]) ? 0 : 1;
        alertDialogBuilder.setSingleChoiceItems(sexItems,
                defaultSelectedItem,
                (dialog, which) -> {
                    VdsAgent.lambdaOnDialogClick(dialog, which);
                    // Stores the item text itself, which later conversion compares with the
                    // R.string.man text.
                    sex = sexItems[which];
                    tvSex.setText(sex);
                    dialog.dismiss();
                    setButtonStatus();
                });
        alertDialogBuilder.show();
    }

    private boolean isInfoChange(){
        int sexVal = TextUtils.equals(sex,getString(R.string.man)) ? Constants.UserSex.USER_SEX_BOY : Constants.UserSex.USER_SEX_GIRL;
        // Returns false while Save is disabled. Otherwise it reports a change when no child was
        // loaded, a new avatar was picked, or the name, birthday or gender differ from the loaded
        // child; the gender check is skipped when the stored gender is null.
        return tvSave.isEnabled() && (userChildInfo == null || !TextUtils.isEmpty(avatarFilePath) || !TextUtils.equals(userChildInfo.name,name) || !TextUtils.equals(userChildInfo.birth,birthday) || (userChildInfo.gender != null && !userChildInfo.gender.equals(sexVal)));
    }

    private void showBackTipDialog(){
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setTitle(R.string.tips);
        alertDialogBuilder.setMessage(getString(R.string.edit_child_profile_back_tips));
        // This button only dismisses the dialog and keeps the user on the page.
        alertDialogBuilder.setPositiveButton(getString(R.string.cancel), (dialog, which) -> VdsAgent.lambdaOnDialogClick(dialog, which));
        alertDialogBuilder.setNegativeButton(getString(R.string.edit_child_profile_back_tips_neg_btn),
                (dialog, which) -> {
                    VdsAgent.lambdaOnDialogClick(dialog, which);
                    // Leaves without saving, dropping all edits.
                    ActivityCompat.finishAfterTransition(this);
                });
        alertDialogBuilder.show();
    }
}
