/*
 * Lets a user sign in or bind a phone number, either by requesting a verification code for a typed
 * number or through third-party auth buttons chosen by installed apps and build checks, and
 * reports the outcome to whoever started the page. The entry (loginEntry) and verifyType arrive as
 * page arguments and decide which buttons show, what the toolbar's right action does and which
 * result is set at the end. Every successful auth goes through handleAuthSuccessful, then the
 * presenter's optional child-info upload and personal-info fetch, whose callbacks end in
 * onLoginSuccessful or onLoginFail. The phone and countryCode fields are shared state, kept in
 * step by the text watcher and the country-code picker result.
 */
package com.zenrelin.ahaschool.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.zenrelin.ahaschool.R;
import com.zenrelin.ahaschool.base.AhaschoolHost;
import com.zenrelin.ahaschool.base.BaseLoginActivity;
import com.zenrelin.ahaschool.basic.util.CommonUtil;
import com.zenrelin.ahaschool.db.MetaTableManager;
import com.zenrelin.ahaschool.eventbus.LoginSuccessfulEvent;
import com.zenrelin.ahaschool.framework.App;
import com.zenrelin.ahaschool.framework.Build;
import com.zenrelin.ahaschool.framework.LoginManager;
import com.zenrelin.ahaschool.framework.UserInfoManager;
import com.zenrelin.ahaschool.presenter.LoginPresenter;
import com.zenrelin.ahaschool.presenter.contract.LoginContract;
import com.zenrelin.ahaschool.util.CommonPageExchange;
import com.zenrelin.ahaschool.util.ConfigInfoManager;
import com.zenrelin.ahaschool.util.EventAnalyticsUtil;
import com.zenrelin.ahaschool.util.StringUtil;
import com.zenrelin.ahaschool.util.WechatSdkUtil;

import org.greenrobot.eventbus.EventBus;

public class LoginActivity extends BaseLoginActivity<LoginPresenter> implements LoginContract.View {
    /**
     * Entry values passed under ARG_LOGIN_ENTRY; each one changes the toolbar's right action and
     * the result chosen in onLoginSuccessful.
     */
    public static final int LOGIN_ENTRY_FIRST_ENTER = 1;
    public static final int LOGIN_ENTRY_REGISTER = 2;
    public static final int LOGIN_ENTRY_LOGIN = 3;
    public static final int LOGIN_ENTRY_ORDER = 4;
    public static final String ARG_LOGIN_ENTRY = "argLoginEntry";
    /**
     * Compared as a string: "1" takes the login path in onActivityResult and onLoginSuccessful,
     * "2" turns the page into a bind screen in initView, and any other value, null included, gets
     * the bind-success toast on success.
     */
    public static final String ARG_VERIFY_TYPE = "argVerifyType";

    /**
     * Request codes that let onActivityResult tell the country picker's answer from the
     * verification page's answer, so they must differ.
     */
    private final int REQUEST_SELECT_COUNTRY_CODE = 0x4;
    private final int REQUEST_VERIFICATION_CODE = 0x5;

    private EditText etPhone;
    private TextView tvSendVerificationCode;
    private TextView tvCountryCode;
    /**
     * "86" switches on the 11-character input cap and the stricter mobile check; any other code
     * only requires non-empty text.
     */
    private String countryCode = "86"; // 国家代码，默认中国
    /**
     * Cached copy of the input text, refreshed only by handleButtonState on each text change or
     * country change; checkEnterPhoneNumber and the verification page read this field, so it stays
     * null until the user types.
     */
    private String phone;
    private int loginEntry;
    private String verifyType;

    /**
     * Time of the last ACTION_DOWN on the title and the running quick-tap count for the title
     * shortcut.
     */
    private long titleTouchDownTime;
    private int titleClickCount;

    @Override
    protected void initInject() {
        getActivityComponent().inject(this);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_login;
    }

    @Override
    protected void initPageArguments(Bundle bundle) {
        super.initPageArguments(bundle);
        if (bundle != null) {
            // A missing key falls back to LOGIN_ENTRY_LOGIN, but a null bundle leaves loginEntry
            // at 0, which matches no entry and falls to the else branches in the toolbar action
            // and onLoginSuccessful.
            loginEntry = bundle.getInt(ARG_LOGIN_ENTRY, LOGIN_ENTRY_LOGIN);
            verifyType = bundle.getString(ARG_VERIFY_TYPE);
        }
    }

    @Override
    protected void savePageArguments(Bundle bundle) {
        super.savePageArguments(bundle);
        if (bundle != null) {
            // Written back so a recreated activity keeps the same entry and verify type.
            bundle.putInt(ARG_LOGIN_ENTRY, loginEntry);
            bundle.putString(ARG_VERIFY_TYPE, verifyType);
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses presenter, so it must already be injected when super.onCreate returns; the WeChat
        // scene is reset once per creation and advanced again on every onResume.
        presenter.resetWechatRequestScene();
    }

    @Override
    protected void onResume() {
        super.onResume();
        presenter.progressWechatRequestScene();
    }

    @Override
    protected void initView() {
        super.initView();
        etPhone = findViewById(R.id.et_login_phone);
        etPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Re-evaluated on every edit so the phone field and the send button's enabled
                // state never lag behind the text.
                handleButtonState();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        tvSendVerificationCode = findViewById(R.id.tv_login_send_verification_code);
        tvSendVerificationCode.setOnClickListener(v -> {
            VdsAgent.lambdaOnClick(v);
            sendVerificationCode();
        });

        tvCountryCode = findViewById(R.id.tv_login_country_code);
        tvCountryCode.setText(getString(R.string.phone_input_country_code, countryCode));
        tvCountryCode.setOnClickListener(v -> {
            VdsAgent.lambdaOnClick(v);
            CommonPageExchange.goSelectCountryCodePage(new AhaschoolHost(LoginActivity.this), REQUEST_SELECT_COUNTRY_CODE);
        });

        // The WeChat button only gets a click handler when the app is installed; otherwise it is
        // hidden, which also feeds the third-party title check at the end of initView.
        if (WechatSdkUtil.isInstalled(getApplicationContext())) {
            findViewById(R.id.iv_login_wechat).setOnClickListener(v -> {
                VdsAgent.lambdaOnClick(v);
                // Cancelable progress dialog; onLoginFail or onLoginSuccessful hides it once the
                // presenter calls back.
                showProgressDialog(R.string.wechat_login_progressing, true);
                presenter.doWechatAuth(getApplicationContext());
                EventAnalyticsUtil.onEventWechatLogin(getApplicationContext());
            });
        } else {
            View wechatLogin = findViewById(R.id.iv_login_wechat);
            wechatLogin.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(wechatLogin, View.GONE);
        }
        // At most one combined-build button stays: the first check wins, so if both flags were
        // true only iv_login_huawei would be wired. With neither flag, the whole combined
        // container is hidden.
        if (Build.isHuaweiCombined()) {
            View eebbkLogin = findViewById(R.id.iv_login_eebbk);
            eebbkLogin.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(eebbkLogin, View.GONE);
            findViewById(R.id.iv_login_huawei).setOnClickListener(v -> {
                VdsAgent.lambdaOnClick(v);
                showProgressDialog(R.string.huawei_login_progressing, true);
                presenter.doHuaweiAuth();
                EventAnalyticsUtil.onEventHuaweiLogin(getApplicationContext());
            });
        } else if (Build.isEebbkCombined()) {
            View huaweiLogin = findViewById(R.id.iv_login_huawei);
            huaweiLogin.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(huaweiLogin, View.GONE);
            findViewById(R.id.iv_login_eebbk).setOnClickListener(v -> {
                VdsAgent.lambdaOnClick(v);
                showProgressDialog(R.string.eebbk_login_progressing, true);
                presenter.doEebbkAuth(getApplicationContext());
                EventAnalyticsUtil.onEventEebbkLogin(getApplicationContext());
            });
        } else {
            View third_login_container = findViewById(R.id.fl_login_combined_container);
            third_login_container.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(third_login_container, View.GONE);
        }

        findViewById(R.id.tv_login_guide_agreement).setOnClickListener(v -> {
            VdsAgent.lambdaOnClick(v);
            CommonPageExchange.showWebView(new AhaschoolHost(LoginActivity.this), getString(R.string.about_us_user_agreement), ConfigInfoManager.getInstance().getUserAgreementUrl());
        });
        findViewById(R.id.tv_login_guide_privacy_policy).setOnClickListener(v -> {
            VdsAgent.lambdaOnClick(v);
            CommonPageExchange.showWebView(new AhaschoolHost(LoginActivity.this), getString(R.string.about_us_user_privacy_policy), ConfigInfoManager.getInstance().getPrivacyPolicy());
        });
        handlePhoneInputState();

        // 连续快速点击标题10次，直接进入验证码输入页
        findViewById(R.id.tv_login_title).setOnTouchListener((v, event) -> {
            long thisTime = System.currentTimeMillis();
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // A down more than 1000 ms after the previous down restarts the count, and an
                    // up more than 1000 ms after its own down (a long press) also zeroes it; every
                    // other up adds one. Ten taps, each starting within a second of the last,
                    // reach 10 and open the code input page without calling sendVerificationCode.
                    // If the number check fails the count stays at 10 or more, so each further
                    // quick tap retries.
                    if (titleTouchDownTime > 0 && thisTime - titleTouchDownTime > 1000)
                        titleClickCount = 0;
                    titleTouchDownTime = thisTime;
                    break;
                case MotionEvent.ACTION_UP:
                    if (thisTime - titleTouchDownTime > 1000) {
                        titleClickCount = 0;
                    } else {
                        titleClickCount++;
                    }
                    if (titleClickCount >= 10) {
                        if (checkEnterPhoneNumber()) {
                            goVerificationCodeInputPage();
                            titleClickCount = 0;
                        }
                    }
                    break;
            }
            // Returning true consumes every touch event, so the title never produces normal
            // clicks.
            return true;
        });

        getToolBar().setOnRightTextClickListener(v -> {
            VdsAgent.lambdaOnClick(v);
            // The register entry asks before giving up, first-enter goes home, and every other
            // entry, including 0, leaves anonymously with RESULT_UNFINISHED.
            if (loginEntry == LOGIN_ENTRY_REGISTER) {
                showGiveUpCourseDialog();
            } else if (loginEntry == LOGIN_ENTRY_FIRST_ENTER) {
                enterHome();
                finish();
            } else {
                EventAnalyticsUtil.onEventFirstGuideAnonymousAccess(getApplicationContext());
                anonymousAccess();
            }
        });

        // Bind mode hides all third-party login, the toolbar's right action and the description;
        // INVISIBLE keeps the description's space in the layout.
        if (TextUtils.equals(verifyType, "2")) {
            View thirdLoginContainer = findViewById(R.id.cl_login_third_login_container);
            thirdLoginContainer.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(thirdLoginContainer, View.GONE);
            ((TextView) findViewById(R.id.tv_login_title)).setText(R.string.phone_input_bind_des);
            getToolBar().setRightTextVisibility(View.GONE);
            View loginDes = findViewById(R.id.tv_login_des);
            loginDes.setVisibility(View.INVISIBLE);
            VdsAgent.onSetViewVisibility(loginDes, View.INVISIBLE);
        }

        // The third-party title is hidden only when both the WeChat and iv_login_huawei icons are
        // gone.
        if (findViewById(R.id.iv_login_wechat).getVisibility() == View.GONE
                && findViewById(R.id.iv_login_huawei).getVisibility() == View.GONE) {
            View thirdLoginTitle = findViewById(R.id.tv_login_third_login_title);
            thirdLoginTitle.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(thirdLoginTitle, View.GONE);
        }

    }

    @Override
    protected String getPageVariable() {
        return "登录相关-选择登陆方式页";
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_SELECT_COUNTRY_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                // The country picker returns the chosen code in the resultCountryCode extra.
                onSelectedCountryCode(data.getStringExtra("resultCountryCode"));
            }
        } else if (requestCode == REQUEST_VERIFICATION_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                // The code was verified on the child page; the dialog shown here stays up through
                // the asynchronous chain started by handleAuthSuccessful.
                if (TextUtils.equals(verifyType, "1")) {
                    showProgressDialog(R.string.verification_code_input_login_progressing);
                    EventAnalyticsUtil.onEventPhoneLoginSuccessful(getApplicationContext());
                } else {
                    showProgressDialog(R.string.verification_code_input_bind_progressing);
                }
                handleAuthSuccessful();
            } else if (resultCode == RESULT_UNFINISHED || resultCode == RESULT_FINISHED) {
                setResult(resultCode);
                finish();
            }
        }
    }

    @Override
    public void sendVerificationCodeSuccessful(String verificationCodeType) {
        hideProgressDialog();
        CommonUtil.showToast(App.getInstance().getApplicationContext(), R.string.verification_code_input_ver_sent_tips);
        // The code has been requested, so the input page opens with the cached phone and the
        // displayed country label.
        goVerificationCodeInputPage();
    }

    @Override
    public void sendVerificationCodeFail(String message) {
        onLoginFail(message);
    }

    @Override
    public void onThirdAuthSuccessful() {
        handleAuthSuccessful();
    }

    @Override
    public void onThirdAuthFail(String message) {
        onLoginFail(message);
    }

    @Override
    public void getPersonalInfoFail(String message) {
        onLoginFail(message);
    }

    @Override
    public void getPersonalInfoSuccessful() {
        onLoginSuccessful();
    }

    @Override
    public void uploadChildInfoSuccessful() {
        // The upload only runs for the register entry and is followed by the same personal-info
        // fetch every other entry goes straight to.
        presenter.getPersonalInfo();
    }

    @Override
    public void uploadChildInfoFail(String message) {
        onLoginFail(message);
    }

    /**
     * The register entry first uploads the child's age and gender saved by
     * LoginGuideEditChildInfoActivity plus the course id and interest label from the same meta
     * table; either way the chain reaches getPersonalInfo.
     */
    private void handleAuthSuccessful() {
        if (loginEntry == LOGIN_ENTRY_REGISTER) {
            presenter.uploadChildInfo(MetaTableManager.getValueByKey("meta_login_guide_course_id"), MetaTableManager.getValueByKey("meta_login_guide_child_age"), MetaTableManager.getValueByKey("meta_login_guide_child_gender"), MetaTableManager.getValueByKey("meta_login_guide_interest_label_name"));
        } else {
            presenter.getPersonalInfo();
        }
    }

    /**
     * Clears any partial login state before hiding the dialog; a null or empty message shows no
     * toast, so such a failure passes silently.
     */
    private void onLoginFail(String message) {
        LoginManager.clearLoginInfo(getApplicationContext());
        hideProgressDialog();
        if (!TextUtils.isEmpty(message))
            CommonUtil.showToast(App.getInstance().getApplicationContext(), message);
    }

    /**
     * Marks the user logged in, then acts by entry when verifyType is "1": login gets RESULT_OK
     * and a toast, register gets RESULT_FINISHED, order sets no result but opens phone binding
     * when the profile has no mobile, first-enter goes home. setResult must come before finish for
     * the caller to receive it; the event is posted last.
     */
    private void onLoginSuccessful() {
        LoginManager.login(getApplicationContext());
        if (TextUtils.equals(verifyType, "1")) {
            if (loginEntry == LOGIN_ENTRY_LOGIN) {
                CommonUtil.showToast(App.getInstance().getApplicationContext(), R.string.login_successful_tips);
                setResult(Activity.RESULT_OK);
            } else if (loginEntry == LOGIN_ENTRY_REGISTER) {
                setResult(RESULT_FINISHED);
            } else if (loginEntry == LOGIN_ENTRY_ORDER) {
                if (!UserInfoManager.getInstance().hasMobile()) {
                    CommonPageExchange.goBindPhonePage(new AhaschoolHost(this));
                }
            } else if (loginEntry == LOGIN_ENTRY_FIRST_ENTER) {
                enterHome();
            }
        } else {
            CommonUtil.showToast(App.getInstance().getApplicationContext(), R.string.login_bind_successful_tips);
        }
        hideProgressDialog();
        finish();
        EventBus.getDefault().post(new LoginSuccessfulEvent());
    }

    /***
     * 发送验证码
     */
    private void sendVerificationCode() {
        if (!checkEnterPhoneNumber())
            return;
        showProgressDialog(R.string.send_verification_code_progressing, true);
        // Sends the displayed country label text rather than the countryCode field, and always "1"
        // as the code type.
        presenter.sendVerificationCode(tvCountryCode.getText().toString(), phone, "1");
        EventAnalyticsUtil.onEventSendVerificationCode(getApplicationContext(), "1");
    }


    /***
     * 处理按钮状态
     */
    private void handleButtonState() {
        phone = etPhone.getText().toString();
        if (TextUtils.equals(countryCode, "86")) {
            // For code 86 the number must pass StringUtil.isMobileSimple; any other code enables
            // sending for any non-empty text.
            tvSendVerificationCode.setEnabled(StringUtil.isMobileSimple(phone));
        } else {
            tvSendVerificationCode.setEnabled(!TextUtils.isEmpty(phone));
        }
    }

    /***
     * 处理手机号输入框的状态
     */
    private void handlePhoneInputState() {
        if (etPhone != null) {
            if (TextUtils.equals(countryCode, "86")) {
                // Replacing the filter array drops any filters set in the layout; 86 gets an
                // 11-character cap, other codes none.
                etPhone.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
            } else {
                etPhone.setFilters(new InputFilter[]{});
            }
        }
    }

    /**
     * 检查填入的手机号码
     */
    private Boolean checkEnterPhoneNumber() {
        // Reads the cached phone field, so null before any typing counts as empty and shows the
        // empty tip.
        if (TextUtils.isEmpty(phone)) {
            CommonUtil.showToast(App.getInstance().getApplicationContext(), R.string.phone_input_empty_tips);
            return false;
        }
        if (TextUtils.equals(countryCode, "86")) {
            if (!StringUtil.isMobileSimple(phone)) {
                CommonUtil.showToast(App.getInstance().getApplicationContext(), R.string.phone_input_illegal_tips);
                return false;
            }
        }
        return true;
    }

    /***
     * 选择国家代码
     */
    private void onSelectedCountryCode(String countryCode) {
        // The button state is recomputed here because its rule depends on countryCode, not only on
        // the text.
        this.countryCode = countryCode;
        tvCountryCode.setText(getString(R.string.phone_input_country_code, this.countryCode));
        handlePhoneInputState();
        handleButtonState();
    }

    /***
     * 去验证码页面
     */
    private void goVerificationCodeInputPage() {
        // Passes verifyType through and expects the answer in onActivityResult under
        // REQUEST_VERIFICATION_CODE.
        CommonPageExchange.goVerificationCodeInput(new AhaschoolHost(this), phone, tvCountryCode.getText().toString(), verifyType, REQUEST_VERIFICATION_CODE);
    }

    /***
     * 匿名访问
     */
    private void anonymousAccess() {
        // Anonymous exits report RESULT_UNFINISHED, the same code onActivityResult forwards from
        // the verification page.
        setResult(RESULT_UNFINISHED);
        finish();
    }

    /***
     * 显示放弃课程对话框
     */
    private void showGiveUpCourseDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(getString(R.string.login_anonymous_access_dialog_message));
        builder.setTitle(getString(R.string.tips));
        builder.setNegativeButton(getString(R.string.login_anonymous_access_dialog_cancel), (dialog, which) -> {
            // Cancel only records the click; the dialog button closes the dialog by itself.
            VdsAgent.lambdaOnDialogClick(dialog, which);
        });
        builder.setPositiveButton(getString(R.string.login_anonymous_access_dialog_confirm), (dialog, which) -> {
            VdsAgent.lambdaOnDialogClick(dialog, which);
            dialog.dismiss();
            // Confirming gives up the guide course and leaves anonymously.
            anonymousAccess();
            EventAnalyticsUtil.onEventFirstGuideGiveUpCourse(getApplicationContext());
        });
        builder.show();
    }

    private void enterHome() {
        CommonPageExchange.goHome(new AhaschoolHost(this));
    }
}
