/*
 * Screen where the user enters a verification code sent to a phone number: it shows the country
 * code and number, locks both resend buttons for 60 seconds, and passes the finished code to the
 * presenter. Results come back through the view callbacks: success closes with RESULT_OK, failure
 * shows a toast, and a bind conflict opens the account-bind page. That page's result is passed on
 * as this screen's own result. A successful resend of a text code ("1") or voice code ("2")
 * restarts the countdown, and the timer is cancelled in onDestroy so it cannot tick into a
 * destroyed screen.
 */
package com.zenrelin.ahaschool.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.zenrelin.ahaschool.R;
import com.zenrelin.ahaschool.base.AhaschoolHost;
import com.zenrelin.ahaschool.base.BaseLoginActivity;
import com.zenrelin.ahaschool.basic.util.CommonUtil;
import com.zenrelin.ahaschool.business.bean.CheckBindResultBean;
import com.zenrelin.ahaschool.framework.App;
import com.zenrelin.ahaschool.presenter.VerificationCodeInputPresenter;
import com.zenrelin.ahaschool.presenter.contract.VerificationCodeInputContract;
import com.zenrelin.ahaschool.util.CommonPageExchange;
import com.zenrelin.ahaschool.util.EventAnalyticsUtil;
import com.zenrelin.ahaschool.view.widget.VerificationCodeEditText;

public class VerificationCodeInputActivity extends BaseLoginActivity<VerificationCodeInputPresenter> implements VerificationCodeInputContract.View {

    /**
     * Keys for the saved-state bundle that carry the phone number, country code and verification
     * type across recreation.
     */
    public static final String ARG_PHONE_NUM = "argPhoneNum";
    public static final String ARG_COUNTRY_CODE = "argCountryCode";
    public static final String ARG_VERIFY_TYPE = "argVerifyType";

    private String phoneNum;
    private String countryCode;//国际区号
    private String verifyType;//验证码类型

    private TextView tvResend;
    private TextView tvVoiceCodeSend;
    private VerificationCodeEditText etVerCode;
    private CountDownTimer verificationCodeCountDownTimer;
    /**
     * Tags the account-bind page launch so onActivityResult can pick out its result from any
     * other.
     */
    private final int REQUEST_MOBILE_BIND_CODE = 5;

    @Override
    protected void initInject() {
        getActivityComponent().inject(this);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_verification_code_input;
    }

    @Override
    protected void initPageArguments(Bundle savedInstanceState) {
        super.initPageArguments(savedInstanceState);
        // Fields are restored only when a saved bundle exists; otherwise they keep their current
        // values.
        if (savedInstanceState != null) {
            phoneNum = savedInstanceState.getString(ARG_PHONE_NUM);
            countryCode = savedInstanceState.getString(ARG_COUNTRY_CODE);
            verifyType = savedInstanceState.getString(ARG_VERIFY_TYPE);
        }
    }

    @Override
    protected void savePageArguments(Bundle outState) {
        super.savePageArguments(outState);
        if (outState != null) {
            outState.putString(ARG_PHONE_NUM, phoneNum);
            outState.putString(ARG_COUNTRY_CODE, countryCode);
            outState.putString(ARG_VERIFY_TYPE, verifyType);
        }
    }

    @Override
    protected void initView() {
        super.initView();
        TextView tvPhoneDes = findViewById(R.id.tv_verification_code_phone_num);
        // Country code and phone number are formatted into the description string, so they must be
        // set before initView runs.
        tvPhoneDes.setText(getString(R.string.verification_code_input_phone_num_des, countryCode, phoneNum));
        etVerCode = findViewById(R.id.et_verification_code_input);
        // Verification starts when the widget reports finished input, with no submit button; the
        // full code is passed to onVerify.
        etVerCode.OnTextInputFinished(this:: onVerify);
        tvResend = findViewById(R.id.tv_verification_code_input_resend_btn);
        tvResend.setOnClickListener(v -> {
            VdsAgent.lambdaOnClick(v);
            // Code type "1" requests a text code; sendVerificationCodeSuccessful later shows the
            // text-sent tip only for "1".
            sendVerCode("1");
        });
        tvVoiceCodeSend = findViewById(R.id.tv_verification_code_input_voice_send);
        tvVoiceCodeSend.setOnClickListener(v -> {
            VdsAgent.lambdaOnClick(v);
            // Code type "2" requests a voice code; any type other than "1" gets the voice-sent tip
            // on success.
            sendVerCode("2");
        });
        // The lockout starts as soon as the view is built, so both resend buttons stay disabled
        // for the first 60 seconds.
        startCountDown();
    }

    @Override
    protected String getPageVariable() {
        return "登录相关-验证码";
    }

    @Override
    protected void onDestroy() {
        // The timer is cancelled first so that later ticks do not write to views of a destroyed
        // activity.
        releaseCountDown();
        super.onDestroy();
    }

    @Override
    public void sendVerificationCodeSuccessful(String code_type) {
        hideProgressDialog();
        // "1" means a text code; every other value, including null, is treated as a voice code.
        if (TextUtils.equals(code_type, "1")) {
            CommonUtil.showToast(App.getInstance().getApplicationContext()
                    , R.string.verification_code_input_ver_sent_tips);
        } else {
            CommonUtil.showToast(App.getInstance().getApplicationContext()
                    , R.string.verification_code_input_voice_ver_sent_tips);
        }
        // The lockout restarts only after a successful send; a failed send leaves the buttons
        // enabled so the user can retry at once.
        startCountDown();
    }

    @Override
    public void sendVerificationCodeFail(String message) {
        // A send failure reuses the verify-failure path: hide the dialog, then toast any non-empty
        // message.
        onVerifyFail(message);
    }

    private void onVerify(String verifyCode) {
        // The dialog stays up until the presenter calls onVerifyFail, onVerifySuccessful or
        // onMobileBindConflict, each of which hides it.
        showProgressDialog(R.string.verification_code_input_progressing);
        presenter.onVerify(countryCode, phoneNum, verifyCode, verifyType);
    }

    @Override
    public void onVerifyFail(String message) {
        hideProgressDialog();
        // A null or empty message closes the dialog silently.
        if (!TextUtils.isEmpty(message)) {
            CommonUtil.showToast(App.getInstance().getApplicationContext(), message);
        }
    }

    @Override
    public void onMobileBindConflict(CheckBindResultBean checkBindResultBean) {
        hideProgressDialog();
        // A null result only closes the dialog and leaves the user on this screen.
        if (checkBindResultBean != null) {
            CommonPageExchange.goAccountBindPage(new AhaschoolHost(this), checkBindResultBean.check_key, checkBindResultBean.wechat_user_key, REQUEST_MOBILE_BIND_CODE);
        }
    }

    @Override
    public void onVerifySuccessful() {
        hideProgressDialog();
        setResult(RESULT_OK);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Whatever result code the bind page returns is passed through unchanged, and this screen
        // then closes; other request codes are ignored.
        if(requestCode == REQUEST_MOBILE_BIND_CODE){
            setResult(resultCode);
            finish();
        }
    }

    private void sendVerCode(String code_type) {
        // Any partly entered code is cleared before a new one is requested.
        if (etVerCode != null) {
            etVerCode.clear();
        }
        showProgressDialog(R.string.send_verification_code_progressing, true);
        presenter.sendVerificationCode(countryCode, phoneNum, code_type);
        EventAnalyticsUtil.onEventSendVerificationCode(getApplicationContext(), code_type);
    }

    private void startCountDown() {
        // The old timer is cancelled first so two timers never run together on the same buttons.
        releaseCountDown();
        progressButtonEnabled(false);
        // 60,000 ms total with a tick every 1,000 ms.
        verificationCodeCountDownTimer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // millisUntilFinished / 1000 is integer division on a long, so the seconds are
                // already truncated before Math.round; for example, 59,980 ms gives 59.
                int count = Math.round(millisUntilFinished / 1000);
                tvResend.setText(getString(R.string.verification_code_input_resend_time_des, count));
            }

            @Override
            public void onFinish() {
                // When the countdown ends, both buttons are enabled again and the resend label
                // replaces the seconds text.
                progressButtonEnabled(true);
                tvResend.setText(getString(R.string.verification_code_input_resend_btn));
            }
        };
        verificationCodeCountDownTimer.start();
    }

    private void releaseCountDown() {
        if (verificationCodeCountDownTimer != null) {
            verificationCodeCountDownTimer.cancel();
            verificationCodeCountDownTimer = null;
        }
    }

    private void progressButtonEnabled(boolean enabled) {
        // The text and voice buttons share one lockout and are always enabled or disabled
        // together.
        tvResend.setEnabled(enabled);
        tvVoiceCodeSend.setEnabled(enabled);
    }
}
