/*
 * Runs a dialog that asks the user to bind a WeChat account, handing the work to an injected
 * DialogBindWechatPresenter through WechatBindContract. Tapping the button shows a progress dialog
 * and starts WeChat auth. The presenter answers through bindWechatSuccessful, bindWechatFail or
 * onThirdBindConflict. On a conflict the account-bind page opens with REQUEST_THIRD_BIND_CODE, and
 * onActivityResult closes this dialog only when that request returns OK. The presenter's request
 * scene is reset when the view is created and advanced on every resume.
 */
package com.zenrelin.ahaschool.view.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.zenrelin.ahaschool.R;
import com.zenrelin.ahaschool.base.AhaschoolHost;
import com.zenrelin.ahaschool.base.BaseMvpDialogFragment;
import com.zenrelin.ahaschool.basic.util.CommonUtil;
import com.zenrelin.ahaschool.framework.App;
import com.zenrelin.ahaschool.presenter.DialogBindWechatPresenter;
import com.zenrelin.ahaschool.presenter.contract.WechatBindContract;
import com.zenrelin.ahaschool.util.CommonPageExchange;

public class DialogBindWechatFragment extends BaseMvpDialogFragment<DialogBindWechatPresenter> implements WechatBindContract.View {

    /**
     * Request code passed to goAccountBindPage and matched again in onActivityResult; the two uses
     * must agree.
     */
    private final int REQUEST_THIRD_BIND_CODE = 7;

    public static DialogBindWechatFragment getInstance() {
        return new DialogBindWechatFragment();
    }

    @Override
    protected void initInject() {
        // Fills the injected presenter; it has to run before any lifecycle method below touches
        // presenter.
        getDialogFragmentComponent().inject(this);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Resetting here, once per view creation, puts the scene in a known state before the first
        // onResume advances it.
        presenter.resetWechatRequestScene();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, not just the first, so each return to this screen lets the
        // presenter advance the scene.
        presenter.progressWechatRequestScene();
    }

    @Override
    public void initView(View view) {
        view.findViewById(R.id.iv_wechat_dialog_close).setOnClickListener(v -> {
            VdsAgent.lambdaOnClick(v);
            dismissAllowingStateLoss();
        });
        ((TextView) view.findViewById(R.id.tv_wechat_dialog_title)).setText(getString(R.string.wx_study_report_bind_wx));
        ((TextView) view.findViewById(R.id.tv_wechat_dialog_content)).setText(getString(R.string.wx_study_report_bind_wx_tips));
        ((TextView) view.findViewById(R.id.tv_wechat_dialog_text)).setText(getString(R.string.wx_study_report_bind_wx_bind));
        view.findViewById(R.id.cl_wechat_dialog_button).setOnClickListener(view1 -> {
            VdsAgent.lambdaOnClick(view1);
            // Auth needs an application context taken from the activity; if the fragment is
            // detached, the tap does nothing and no progress dialog is left showing.
            if (getActivity() == null) {
                return;
            }
            showProgressDialog();
            presenter.doWechatAuth(getActivity().getApplicationContext());
        });
    }

    @Override
    public void bindWechatSuccessful() {
        // The progress dialog is hidden before dismissing, then the toast uses the application
        // context so it still shows after the dialog is gone.
        hideProgressDialog();
        dismissAllowingStateLoss();
        CommonUtil.showToast(App.getInstance().getApplicationContext(), getString(R.string.bind_success_tips));
    }

    @Override
    public void bindWechatFail(String msg) {
        if (getActivity() != null) {
            // Hiding is posted to the UI thread through the activity. If the fragment is already
            // detached the hide is skipped, but the error toast still shows.
            getActivity().runOnUiThread(this::hideProgressDialog);
        }
        CommonUtil.showToast(App.getInstance().getApplicationContext(), msg);
    }

    @Override
    public void onThirdBindConflict(String thirdPartyType, String thirdPartyName) {
        // The dialog stays open on a conflict; it closes later only through onActivityResult.
        hideProgressDialog();
        CommonPageExchange.goAccountBindPage(new AhaschoolHost(DialogBindWechatFragment.this), thirdPartyType, thirdPartyName, REQUEST_THIRD_BIND_CODE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other request code, or a cancelled result, leaves the dialog open.
        if (requestCode == REQUEST_THIRD_BIND_CODE && resultCode == Activity.RESULT_OK) {
            dismissAllowingStateLoss();
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.dialog_wechat_report;
    }
}
