/*
 * Takes a phone number and a country code, asks the presenter to send a verification code, then
 * moves to the code input page with request code 47. The text watcher copies the field into phone
 * on every change and enables the send button only for acceptable input: for code 86, input that
 * passes StringUtil.isMobileSimple within an 11-character limit; for any other code, any non-empty
 * input. The country code comes back from the country picker under request code 4, and changing it
 * reapplies the input limit and rechecks the button.
 */
package com.zenrelin.ahaschool.view.activity;

import android.content.Intent;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.zenrelin.ahaschool.R;
import com.zenrelin.ahaschool.base.AhaschoolHost;
import com.zenrelin.ahaschool.base.BaseLoginActivity;
import com.zenrelin.ahaschool.presenter.PhoneInputPresenter;
import com.zenrelin.ahaschool.presenter.contract.PhoneInputContract;
import com.zenrelin.ahaschool.util.CommonPageExchange;
import com.zenrelin.ahaschool.basic.util.CommonUtil;
import com.zenrelin.ahaschool.util.StringUtil;

/**
 * Description:手机号输入页面
 */
public class PhoneInputActivity extends BaseLoginActivity<PhoneInputPresenter> implements PhoneInputContract.View {
    /**
     * Request code for the country picker, matched in onActivityResult.
     */
    private final int REQUEST_SELECT_COUNTRY_CODE = 4;
    /**
     * Defaults to 86, which also selects the stricter format check and the 11-character limit.
     */
    private String countryCode = "86";
    private TextView tvCountryCode;
    private EditText etPhone;
    private Button btnSendVerificationCode;
    /**
     * Last text of the phone field, refreshed in onTextChanged. Validation, sending and the
     * hand-off to code input all use it.
     */
    private String phone;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_phone_input;
    }

    @Override
    protected void initInject() {
        getActivityComponent().inject(this);
    }

    @Override
    protected void initView() {
        super.initView();
        initShowView();
        // The toolbar back arrow goes through onBackPressed, so it sets the same result.
        getToolBar().setNavigationOnClickListener(view -> onBackPressed());
        etPhone = findViewById(R.id.et_phone_input_phone);
        etPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // Runs on every edit, so the button state always matches the current text.
                progressSendVercodeButtonState();
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
        btnSendVerificationCode = findViewById(R.id.btn_phone_input_send);
        btnSendVerificationCode.setOnClickListener(view -> sendVerificationCode());
        tvCountryCode = findViewById(R.id.tv_phone_input_country_code);
        // The label shows the code formatted through phone_input_country_code. The presenter and
        // the next page later receive this label text, not the raw code.
        tvCountryCode.setText(getString(R.string.phone_input_country_code, countryCode));
        tvCountryCode.setOnClickListener(view -> showSelectCountryPage());

        // Applies the input limit for the default code.
        progressEtPhoneState();
    }

    @Override
    public void onBackPressed() {
        // For entry 3 the page reports -10, a result NormalLoginGuideActivity closes on for
        // request 47. Other entries finish without setting a result.
        if (loginEntry == 3) {
            setResult(-10);
        }
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a RESULT_OK (-1) from the picker updates the code; every other result goes to the
        // base class.
        if (resultCode == -1 && requestCode == REQUEST_SELECT_COUNTRY_CODE) {
            String countryCode = data.getStringExtra("resultCountryCode");
            progressCountryCode(countryCode);
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void sendVerificationCodeSuccessful(String phoneNumber) {
        hideProgressDialog();
        CommonUtil.showToast(getString(R.string.verification_code_input_ver_sent_tips));
        // Passes the stored field text rather than the phoneNumber argument.
        CommonPageExchange.goVerificationCodeInput(new AhaschoolHost(this), phone, tvCountryCode.getText().toString(), 47);
    }

    @Override
    public void sendVerificationCodeFail(String errorMsg) {
        hideProgressDialog();
        CommonUtil.showToast(errorMsg);
    }

    /**
     * 初始化登录显示文案
     */
    private void initShowView() {
        TextView tvTextDes = findViewById(R.id.tv_phone_input_text_des);
        // 特定入口且为手机号登录时显示图片文字描述
        Boolean hasImgDes = loginEntry == 1 && loginType == 6;
        if (hasImgDes) {
            findViewById(R.id.tv_phone_input_img_text_des).setVisibility(View.VISIBLE);
            tvTextDes.setVisibility(View.GONE);
        }
        // Whenever login type is 6, the phone-login text replaces the default description, even if
        // that view was hidden just above.
        if (loginType == 6) {
            tvTextDes.setText(getString(R.string.phone_input_phone_login_des));
        }

    }

    /**
     * 发送验证码
     */
    private void sendVerificationCode() {
        // Bad input shows a toast and stops here, so no request or event is sent.
        if (checkEnterPhoneNumber()) {
            showProgressDialog(R.string.send_verification_code_progressing, true);
            presenter.sendVerificationCode(tvCountryCode.getText().toString(), phone, "1");

            onEvent("receivecode");
        }
    }

    /**
     * 判断手机号是否合法决定按钮能否点击
     */
    private void progressSendVercodeButtonState() {
        phone = etPhone.getText().toString();
        // For example, with code 86 the button stays disabled until isMobileSimple accepts the
        // text. With another code, one character is enough.
        if (TextUtils.equals(countryCode, "86")) {
            btnSendVerificationCode.setEnabled(StringUtil.isMobileSimple(phone));
        } else {
            btnSendVerificationCode.setEnabled(!TextUtils.isEmpty(phone));
        }
    }

    /**
     * 进行处理输入手机号显示状态
     */
    private void progressEtPhoneState() {
        if (etPhone != null) {
            if (TextUtils.equals(countryCode, "86")) {
                // Input for code 86 is capped at 11 characters.
                etPhone.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
            } else {
                // An empty filter array removes any length limit.
                etPhone.setFilters(new InputFilter[]{});
            }
        }
    }

    /**
     * 选择国家
     */
    private void showSelectCountryPage() {
        CommonPageExchange.goSelectCountryCodePage(new AhaschoolHost(this), REQUEST_SELECT_COUNTRY_CODE);
    }

    /**
     * 检查手机号是否合法
     *
     * @return
     */
    private Boolean checkEnterPhoneNumber() {
        // Empty input is rejected for every country, while the format check applies only to 86.
        if (TextUtils.isEmpty(phone)) {
            CommonUtil.showToast(getString(R.string.phone_input_empty_tips));
            return false;
        } else if (TextUtils.equals(countryCode, "86") && !StringUtil.isMobileSimple(phone)) {
            CommonUtil.showToast(getString(R.string.phone_input_illegal_tips));
            return false;
        }
        return true;
    }

    /**
     * 进行国家代码更改
     *
     * @param countryCode
     */
    private void progressCountryCode(String countryCode) {
        this.countryCode = countryCode;
        tvCountryCode.setText(getString(R.string.phone_input_country_code, this.countryCode));
        // The button check runs after the filters change, since both depend on the new code.
        progressEtPhoneState();
        progressSendVercodeButtonState();
    }
}
