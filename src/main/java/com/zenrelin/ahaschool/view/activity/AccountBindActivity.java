/*
 * Compares a third-party account (light_user) and a phone account (mobile_user) side by side and
 * lets the user merge them. initPageArguments reads checkKey and userCheckKey, initData shows a
 * loading view and asks the presenter for the detail, and getAccountInfoSuccessful fills the table
 * through fillData. Confirming the bind dialog sends both keys to the presenter. On success it
 * toasts, returns RESULT_OK and closes; on failure it hides the progress dialog and toasts any
 * error. Leaving while the signed-in user still has no mobile number goes through an exit dialog
 * that finishes with RESULT_UNFINISHED.
 */
package com.zenrelin.ahaschool.view.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.zenrelin.ahaschool.R;
import com.zenrelin.ahaschool.base.AhaschoolHost;
import com.zenrelin.ahaschool.base.BaseLoginActivity;
import com.zenrelin.ahaschool.basic.util.CommonUtil;
import com.zenrelin.ahaschool.util.DateUtil;
import com.zenrelin.ahaschool.business.bean.AccountBindDetailBean;
import com.zenrelin.ahaschool.framework.App;
import com.zenrelin.ahaschool.framework.Build;
import com.zenrelin.ahaschool.framework.UserInfoManager;
import com.zenrelin.ahaschool.presenter.AccountBindPresenter;
import com.zenrelin.ahaschool.presenter.contract.AccountBindContract;
import com.zenrelin.ahaschool.util.CommonPageExchange;
import com.zenrelin.ahaschool.util.ConfigInfoManager;
import com.zenrelin.ahaschool.util.EventAnalyticsUtil;
import com.zenrelin.ahaschool.util.PictureUtil;
import com.zenrelin.ahaschool.view.adapter.AccountBindAddressRecyclerAdapter;
import com.zenrelin.ahaschool.view.component.CircleTransformation;

/**
 * 描述:账号绑定
 */
public class AccountBindActivity extends BaseLoginActivity<AccountBindPresenter> implements AccountBindContract.View {

    /**
     * Bundle keys shared by initPageArguments and savePageArguments, so a restored page reads back
     * the same values it saved.
     */
    public static final String ARG_CHECK_KEY = "argCheckKey";
    public static final String ARG_USER_CHECK_KEY = "argUserCheckKey";
    private RecyclerView recyclerView;
    /**
     * Used to load the detail, to open either course list and to send the bind request.
     */
    private String checkKey;
    /**
     * Only sent along with the bind request.
     */
    private String userCheckKey;

    @Override
    protected void initInject() {
        getActivityComponent().inject(this);
    }

    @Override
    protected void initPageArguments(Bundle pageArgument) {
        super.initPageArguments(pageArgument);
        // With a null bundle both keys stay null, and the presenter calls later receive null.
        if (pageArgument != null) {
            checkKey = pageArgument.getString(ARG_CHECK_KEY);
            userCheckKey = pageArgument.getString(ARG_USER_CHECK_KEY);
        }
    }

    @Override
    protected void savePageArguments(Bundle pageArgument) {
        super.savePageArguments(pageArgument);
        if (pageArgument != null) {
            pageArgument.putString(ARG_CHECK_KEY, checkKey);
            pageArgument.putString(ARG_USER_CHECK_KEY, userCheckKey);
        }
    }

    @Override
    protected void initView() {
        super.initView();
        // The toolbar back arrow is routed through onBackPressed, so the no-mobile exit check
        // applies to it as well.
        getToolBar().setNavigationOnClickListener(v -> {
            VdsAgent.lambdaOnClick(v);
            onBackPressed();
        });
        recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setNestedScrollingEnabled(false);
        // 1: third-party account, 2: phone account
        findViewById(R.id.tv_account_bind_third_course_detail).setOnClickListener(v -> {
            // Both detail links pass a user type to goCourseList, which forwards it with checkKey
            // to the course-list page.
            VdsAgent.lambdaOnClick(v);
            goCourseList(1);
        });
        findViewById(R.id.tv_account_bind_phone_course_detail).setOnClickListener(v -> {
            VdsAgent.lambdaOnClick(v);
            goCourseList(2);
        });
        findViewById(R.id.iv_account_bind_ticket_question).setOnClickListener(v -> {
            VdsAgent.lambdaOnClick(v);
            CommonPageExchange.showWebView(new AhaschoolHost(this), getString(R.string.course_video_play_ticket_introduction), ConfigInfoManager.getInstance().getCouponIntroduceUrl());
        });
        findViewById(R.id.tv_account_bind).setOnClickListener(v -> {
            VdsAgent.lambdaOnClick(v);
            onBind();
        });
        // When this channel check holds, the description and account-type label switch to
        // channel-specific strings and the two account icons are hidden. showBindDialog uses the
        // same check to pick its message.
        if (Build.isHuaweiCombined()) {
            ((TextView) findViewById(R.id.tv_account_bind_des)).setText(R.string.account_bind_huawei_channel_des);
            View wechatView = findViewById(R.id.iv_account_bind_wechat);
            wechatView.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(wechatView, View.GONE);
            View phoneView = findViewById(R.id.iv_account_bind_phone);
            phoneView.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(phoneView, View.GONE);
            ((TextView) findViewById(R.id.tv_account_bind_account_type)).setText(R.string.account_bind_table_account_third);
        }
    }

    @Override
    protected void initData() {
        super.initData();
        // The loading view goes up before the request; both getAccountInfoSuccessful and
        // getAccountInfoFail take it down.
        showLoadingView();
        presenter.getAccountInfo(checkKey);
    }

    @Override
    public void onReloadData() {
        super.onReloadData();
        // A reload repeats initData, so the loading view and the request go out again with the
        // same checkKey.
        initData();
    }

    @Override
    public void onBackPressed() {
        // Back handling depends on whether UserInfoManager already has a mobile number, not on
        // whether a bind ran on this page.
        if (!UserInfoManager.getInstance().hasMobile()) {
            showExitDialog();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void getAccountInfoSuccessful(AccountBindDetailBean accountBindDetailBean) {
        hideLoadingView();
        fillData(accountBindDetailBean);
    }

    @Override
    public void getAccountInfoFail(String error) {
        hideLoadingView();
        // A failed load replaces the page with the no-network empty view, carrying the error text.
        showEmptyDataView(R.drawable.common_no_net_icon, error);
    }

    @Override
    public void bindSuccessful() {
        hideProgressDialog();
        CommonUtil.showToast(App.getInstance().getApplicationContext(), R.string.bind_success_tips);
        // The result is set before finish so the caller receives RESULT_OK.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void bindFail(String error) {
        hideProgressDialog();
        // An empty error shows nothing beyond hiding the progress dialog; the page stays open and
        // the bind can be tried again.
        if (!TextUtils.isEmpty(error)) {
            CommonUtil.showToast(App.getInstance().getApplicationContext(), error);
        }
    }

    private void onBind() {
        // Binding never starts here directly; the request is sent only from the dialog's positive
        // button.
        showBindDialog();
    }

    private void goCourseList(int userType) {
        // userType is 1 for the third-party account and 2 for the phone account, as set by the
        // listeners in initView.
        CommonPageExchange.goAccountBindCourseListPage(new AhaschoolHost(this), checkKey, userType);
    }

    private void fillData(AccountBindDetailBean data) {
        // Nothing is filled unless the response and both users are present. A partial response
        // leaves every cell as the layout defines it, and the address list gets no adapter.
        if (data != null && data.light_user != null && data.mobile_user != null) {
            // Both avatars use the default child avatar and a circle transformation.
            PictureUtil.loadNetPictureToImageView(findViewById(R.id.iv_account_bind_third_avatar), data.light_user.avatar, "5", R.drawable.child_default_avatar, new CircleTransformation());
            PictureUtil.loadNetPictureToImageView(findViewById(R.id.iv_account_bind_phone_avatar), data.mobile_user.avatar, "5", R.drawable.child_default_avatar, new CircleTransformation());
            ((TextView) findViewById(R.id.tv_account_bind_third_name)).setText(data.light_user.nick_name);
            ((TextView) findViewById(R.id.tv_account_bind_phone_name)).setText(data.mobile_user.nick_name);
            ((TextView) findViewById(R.id.tv_account_bind_third_members_expire_time)).setText(TextUtils.isEmpty(data.light_user.member_expire_time) ? getString(R.string.account_bind_no_content) : getString(R.string.account_bind_table_members_time, DateUtil.format2YMD(data.light_user.member_expire_time)));
            // An empty phone membership time also changes the course-type label. A non-empty one
            // only fills the expiry cell with a date formatted by DateUtil.format2YMD.
            if (TextUtils.isEmpty(data.mobile_user.member_expire_time)) {
                ((TextView) findViewById(R.id.tv_account_bind_course_type)).setText(getString(R.string.account_bind_table_course));
                ((TextView) findViewById(R.id.tv_account_bind_phone_members_expire_time)).setText(getString(R.string.account_bind_no_content));
            } else {
                ((TextView) findViewById(R.id.tv_account_bind_phone_members_expire_time)).setText(getString(R.string.account_bind_table_members_time, DateUtil.format2YMD(data.mobile_user.member_expire_time)));
            }
            // A zero count shows the no-content text. Any other value, negatives included, is
            // formatted with account_bind_table_course_unit; for example, course_count 3 is passed
            // as 3 to that pattern, and the detail link is made visible.
            if (data.light_user.course_count == 0) {
                ((TextView) findViewById(R.id.tv_account_bind_third_course_num)).setText(getString(R.string.account_bind_no_content));
            } else {
                // The detail link is only set visible here; for a zero count it keeps whatever
                // visibility the layout gives it.
                View thirdCourseDetail = findViewById(R.id.tv_account_bind_third_course_detail);
                thirdCourseDetail.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(thirdCourseDetail, View.VISIBLE);
                ((TextView) findViewById(R.id.tv_account_bind_third_course_num)).setText(getString(R.string.account_bind_table_course_unit, data.light_user.course_count));
            }
            // The phone side follows the same rule as the third-party side above.
            if (data.mobile_user.course_count == 0) {
                ((TextView) findViewById(R.id.tv_account_bind_phone_course_num)).setText(getString(R.string.account_bind_no_content));
            } else {
                View phoneCourseDetail = findViewById(R.id.tv_account_bind_phone_course_detail);
                phoneCourseDetail.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(phoneCourseDetail, View.VISIBLE);
                ((TextView) findViewById(R.id.tv_account_bind_phone_course_num)).setText(getString(R.string.account_bind_table_course_unit, data.mobile_user.course_count));
            }
            ((TextView) findViewById(R.id.tv_account_bind_third_ticket_num)).setText(data.light_user.experience_coupon == 0 ? getString(R.string.account_bind_no_content) : getString(R.string.account_bind_table_ticket_unit, data.light_user.experience_coupon));
            ((TextView) findViewById(R.id.tv_account_bind_phone_ticket_num)).setText(data.mobile_user.experience_coupon == 0 ? getString(R.string.account_bind_no_content) : getString(R.string.account_bind_table_ticket_unit, data.mobile_user.experience_coupon));
            ((TextView) findViewById(R.id.tv_account_bind_third_coupon_num)).setText(data.light_user.discount_coupon == 0 ? getString(R.string.account_bind_no_content) : getString(R.string.account_bind_table_ticket_unit, data.light_user.discount_coupon));
            ((TextView) findViewById(R.id.tv_account_bind_phone_coupon_num)).setText(data.mobile_user.discount_coupon == 0 ? getString(R.string.account_bind_no_content) : getString(R.string.account_bind_table_ticket_unit, data.mobile_user.discount_coupon));
            ((TextView) findViewById(R.id.tv_account_bind_third_balance)).setText(data.light_user.aha_coin_count <= 0 ? getString(R.string.account_bind_no_content) : "" + data.light_user.aha_coin_count);
            ((TextView) findViewById(R.id.tv_account_bind_phone_balance)).setText(data.mobile_user.aha_coin_count <= 0 ? getString(R.string.account_bind_no_content) : "" + data.mobile_user.aha_coin_count);
            // A new adapter receives both users' address lists on every fill, so a reload replaces
            // the previous one.
            AccountBindAddressRecyclerAdapter accountBindAddressRecyclerAdapter = new AccountBindAddressRecyclerAdapter(data.light_user.address, data.mobile_user.address);
            recyclerView.setAdapter(accountBindAddressRecyclerAdapter);
        }
    }

    private void showBindDialog() {
        // The confirm event is logged each time the dialog opens, before the user chooses.
        EventAnalyticsUtil.onEventAccountBindConfirm(getApplicationContext());
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        if (Build.isHuaweiCombined()) {
            builder.setMessage(getString(R.string.account_bind_huawei_channel_tip_des));
        } else {
            builder.setMessage(getString(R.string.account_bind_tip_des));
        }
        builder.setTitle(getString(R.string.tips));
        builder.setNegativeButton(getString(R.string.cancel), (dialog, which) -> {
            VdsAgent.lambdaOnDialogClick(dialog, which);
        });
        builder.setPositiveButton(getString(R.string.sure), (dialog, which) -> {
            VdsAgent.lambdaOnDialogClick(dialog, which);
            // The progress dialog is shown before the request and is hidden by bindSuccessful or
            // bindFail.
            showProgressDialog(R.string.account_bind_progress_des);
            presenter.accountBind(checkKey, userCheckKey);
        });
        builder.show();
    }

    private void showExitDialog() {
        // The back event is logged on every opening of the exit dialog. The give-up event is
        // logged only when the user confirms.
        EventAnalyticsUtil.onEventAccountBindBack(getApplicationContext());
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(getString(R.string.account_bind_exit_tip_des));
        builder.setTitle(getString(R.string.tips));
        builder.setNegativeButton(getString(R.string.cancel), (dialog, which) -> {
            VdsAgent.lambdaOnDialogClick(dialog, which);
        });
        builder.setPositiveButton(getString(R.string.sure), (dialog, which) -> {
            VdsAgent.lambdaOnDialogClick(dialog, which);
            EventAnalyticsUtil.onEventAccountBindGiveUp(getApplicationContext());
            dialog.dismiss();
            // RESULT_UNFINISHED lets the caller tell an abandoned bind from the RESULT_OK of a
            // completed one. Cancel keeps the page open.
            setResult(RESULT_UNFINISHED);
            finish();
        });
        builder.show();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_account_bind;
    }
}
