/*
 * Login guide page that offers WeChat login or phone login and then routes the user onward. WeChat
 * login runs through the presenter, which reports back via onThirdAuthSuccessful or
 * onThirdAuthFail; phone login opens the phone input page. Every follow-up page is started with
 * request code 47, and a result of -1, -10 or 10 for that code closes this page. After a
 * successful WeChat login, progressPageChange picks the next page from the login entry, whether
 * the user has a mobile number, and whether child info exists.
 */
package com.zenrelin.ahaschool.view.activity;

import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;

import com.zenrelin.ahaschool.R;
import com.zenrelin.ahaschool.base.AhaschoolHost;
import com.zenrelin.ahaschool.base.BaseLoginActivity;
import com.zenrelin.ahaschool.eventbus.LoginSuccessfulEvent;
import com.zenrelin.ahaschool.framework.UserInfoManager;
import com.zenrelin.ahaschool.presenter.LoginGuidePresenter;
import com.zenrelin.ahaschool.presenter.contract.LoginGuideContract;
import com.zenrelin.ahaschool.util.CommonPageExchange;
import com.zenrelin.ahaschool.basic.util.CommonUtil;
import com.zenrelin.ahaschool.util.WechatSdkUtil;

import org.greenrobot.eventbus.EventBus;

/**
 * 常规登录引导页
 */
public class NormalLoginGuideActivity extends BaseLoginActivity<LoginGuidePresenter> implements LoginGuideContract.View {
    /**
     * Bundle key for the login entry value read in initPageArguments.
     */
    public static final String ARG_LOGIN_ENTRY = "argLoginEntry";

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_normal_login_guide;
    }

    @Override
    protected void initInject() {
        getActivityComponent().inject(this);
    }

    @Override
    protected void initPageArguments(Bundle bundle) {
        // getInt gives 0 when the key is absent.
        setLoginEntry(bundle.getInt(ARG_LOGIN_ENTRY));
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter's WeChat request scene is reset once per creation. onResume then lets the
        // presenter process it each time the page returns to the front.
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
        findViewById(R.id.cl_normal_login_guide_wechat).setOnClickListener(v -> {
            wechatLogin();
        });
        findViewById(R.id.tv_normal_login_guide_phone).setOnClickListener(v -> {
            mobileLogin();
        });
        // The text link and this button both start the same phone login.
        findViewById(R.id.cl_normal_login_guide_phone).setOnClickListener(v -> {
            mobileLogin();
        });

        findViewById(R.id.tv_login_guide_agreement).setOnClickListener(v -> {
            showUserAgreementPage();
        });

        findViewById(R.id.tv_login_guide_privacy_policy).setOnClickListener(v -> {
            showPrivacyPolicy();
        });

        // Runs after the listeners are set and hides the WeChat options when WeChat is not
        // installed.
        initButtonShow();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // 后续登录流程结束时关闭本页
        if (requestCode == 47 && (resultCode == -1 || resultCode == -10 || resultCode == 10)) {
            // -1 is Activity.RESULT_OK. A cancelled result (0) or any other request code leaves
            // this page open, and the base implementation is not called.
            finish();
        }
    }

    @Override
    public void onThirdAuthSuccessful() {
        hideProgressDialog();
        // 登陆成功跳转到下一页
        progressLoginSuccessful();
    }

    @Override
    public void onThirdAuthFail(String errorMsg) {
        hideProgressDialog();
        if (!TextUtils.isEmpty(errorMsg)) {
            CommonUtil.showToast(errorMsg);
        }
        // Empty error messages show no toast, but the failure event is still recorded.
        onSimpleEvent("login_failure");
    }

    /**
     * 判断是否安装微信
     */
    private void initButtonShow() {
        if (!WechatSdkUtil.isInstalled(getApplicationContext())) {
            // Without WeChat, the WeChat entry and the phone text link are hidden and the phone
            // button is shown instead.
            findViewById(R.id.cl_normal_login_guide_wechat).setVisibility(View.GONE);
            findViewById(R.id.tv_normal_login_guide_phone).setVisibility(View.GONE);
            findViewById(R.id.cl_normal_login_guide_phone).setVisibility(View.VISIBLE);
        }
    }

    /**
     * 微信登录
     */
    private void wechatLogin() {
        showProgressDialog(R.string.wechat_login_progressing, true);
        presenter.doWechatAuth(getApplicationContext());
        // The WeChat path stores login type 4 and the phone path stores 6. PhoneInputActivity
        // checks for 6 to choose its text.
        setLoginType(4);

        onNoStatusEvent("login");
    }

    /**
     * 手机号登录
     */
    private void mobileLogin() {
        setLoginType(6);
        CommonPageExchange.goPhoneInput(new AhaschoolHost(this), 47);

        onNoStatusEvent("login");
    }

    /**
     * 登录成功串联流程
     */
    private void progressLoginSuccessful() {
        // The login condition name is reset and the next page chosen before LoginSuccessfulEvent
        // is posted to subscribers.
        resetLoginConditionEventName();
        progressPageChange();
        EventBus.getDefault().post(new LoginSuccessfulEvent());

        onSimpleEvent("login_success");
    }

    private void progressPageChange() {
        // Holds the result of hasMobile(), so true means a number is on record.
        Boolean isMobileIllegal = UserInfoManager.getInstance().hasMobile();
        // Entry 3 needs only a phone number: with one the page closes, without one phone input
        // opens. Other entries first require child info, then a phone number, and only then close.
        if (loginEntry == 3) {
            if (isMobileIllegal) {
                finish();
            } else {
                CommonPageExchange.goPhoneInput(new AhaschoolHost(this), 47);
            }
        } else {
            // 没有孩子信息，则跳转到选择性别
            if (!UserInfoManager.getInstance().hasChildInfo()) {
                CommonPageExchange.goChooseSex(new AhaschoolHost(this), 47);
                return;
            }
            // 缺少手机号则跳转到领取礼包页
            if (!isMobileIllegal) {
                CommonPageExchange.goReceiveGiftPage(new AhaschoolHost(this), null, true, 47);
                return;
            }
            finish();
        }
    }
}
