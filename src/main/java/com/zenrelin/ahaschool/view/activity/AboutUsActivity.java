/*
 * Shows the about page: the installed version name, links that open the user agreement and privacy
 * policy in a web view, and a version-check entry except on the channel builds flagged by three
 * Build checks. Tapping that entry asks the presenter to check versions. The presenter answers
 * through checkVersionSuccessful, which compares the server's version code with the installed one
 * and either offers an update dialog or shows an already-latest toast.
 */
package com.zenrelin.ahaschool.view.activity;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.zenrelin.ahaschool.R;
import com.zenrelin.ahaschool.base.AhaschoolHost;
import com.zenrelin.ahaschool.base.BaseMvpActivity;
import com.zenrelin.ahaschool.basic.util.CommonUtil;
import com.zenrelin.ahaschool.business.bean.CheckVersionBean;
import com.zenrelin.ahaschool.framework.App;
import com.zenrelin.ahaschool.framework.Build;
import com.zenrelin.ahaschool.presenter.AboutUsPresenter;
import com.zenrelin.ahaschool.presenter.contract.AboutUsContract;
import com.zenrelin.ahaschool.util.CommonPageExchange;
import com.zenrelin.ahaschool.util.ConfigInfoManager;

/**
 * 描述:关于我们
 */
public class AboutUsActivity extends BaseMvpActivity<AboutUsPresenter> implements AboutUsContract.View {

    @Override
    protected void initView() {
        super.initView();
        ((TextView) findViewById(R.id.tv_about_us_version)).setText(getString(R.string.about_us_version, App.getInstance().getAppVersionName()));
        findViewById(R.id.tv_about_us_agreement).setOnClickListener(v -> {
            VdsAgent.lambdaOnClick(v);
            showAgreementPage();
        });
        findViewById(R.id.tv_about_us_privacy_policy).setOnClickListener(v -> {
            VdsAgent.lambdaOnClick(v);
            showPrivacyPolicy();
        });
        // If any of these three channel checks holds, the update entry and its divider are hidden
        // and no click listener is attached. On those builds checkVersion cannot be reached from
        // this page.
        if (Build.isHuaweiCombined() || Build.isVivoCombined() || Build.isEebbkCombined()) {
            View versionUpdateView = findViewById(R.id.tv_about_us_version_update);
            versionUpdateView.setVisibility(View.GONE);
            // Each visibility change is reported to VdsAgent right after the view itself changes;
            // the same pairing is used for the divider below.
            VdsAgent.onSetViewVisibility(versionUpdateView, View.GONE);
            View versionUpdateLine = findViewById(R.id.view_about_us_version_update_line);
            versionUpdateLine.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(versionUpdateLine, View.GONE);
        } else {
            findViewById(R.id.tv_about_us_version_update).setOnClickListener(v -> {
                VdsAgent.lambdaOnClick(v);
                checkVersion();
            });
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_about_us;
    }

    @Override
    protected void initInject() {
        getActivityComponent().inject(this);
    }

    @Override
    public void checkVersionSuccessful(CheckVersionBean checkVersionBean) {
        // A null result is dropped silently: no dialog and no toast.
        if (checkVersionBean != null) {
            // Integer version codes are compared, not names. For example, server version 120
            // against installed 118 opens the dialog, while 118 or lower shows the toast, so equal
            // codes count as already latest.
            if (checkVersionBean.version > App.getInstance().getAppVersionCode()) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage(checkVersionBean.content);
                builder.setTitle(getString(R.string.home_update_version_dialog_title));
                builder.setPositiveButton(getString(R.string.home_update_version_dialog_btn_positive), (dialog, which) -> {
                    VdsAgent.lambdaOnDialogClick(dialog, which);
                    // The update link is handed to goActionURLView with a host wrapping this
                    // activity, which decides how update_url is opened.
                    CommonPageExchange.goActionURLView(new AhaschoolHost(this), checkVersionBean.update_url);
                });
                // The negative button only reports the click; the AlertDialog button closes the
                // dialog by itself.
                builder.setNegativeButton(getString(R.string.home_update_version_dialog_btn_negative), (dialog, which) -> {
                    VdsAgent.lambdaOnDialogClick(dialog, which);
                });
                builder.show();
            } else {
                // The toast uses the application context rather than this activity.
                CommonUtil.showToast(App.getInstance().getApplicationContext(), R.string.about_us_already_latest_version);
            }
        }
    }

    private void checkVersion() {
        presenter.checkVersion();
    }

    private void showAgreementPage() {
        // Opens the agreement in a web view titled from a string resource, with the URL supplied
        // by ConfigInfoManager at click time.
        CommonPageExchange.showWebView(new AhaschoolHost(this),
                getString(R.string.about_us_user_agreement),
                ConfigInfoManager.getInstance().getUserAgreementUrl());
    }

    private void showPrivacyPolicy() {
        // Same as the agreement page, but with the privacy-policy title and URL.
        CommonPageExchange.showWebView(new AhaschoolHost(this),
                getString(R.string.about_us_user_privacy_policy),
                ConfigInfoManager.getInstance().getPrivacyPolicy());
    }

    @Override
    protected String getPageVariable() {
        // Returns a fixed label for this page.
        return "我-关于我们";
    }
}
