/*
 * Two-action dialog: one button opens WeChat through CommonPageExchange, with an AhaschoolHost
 * built from the fragment's current context, and then closes; the other only closes. Width is the
 * screen width less four activity margins and height wraps the content.
 */
package com.zenrelin.ahaschool.view.fragment;

import android.view.View;
import android.view.ViewGroup;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.zenrelin.ahaschool.R;
import com.zenrelin.ahaschool.base.AhaschoolHost;
import com.zenrelin.ahaschool.base.BaseDialogFragment;
import com.zenrelin.ahaschool.framework.App;
import com.zenrelin.ahaschool.util.CommonPageExchange;

/**
 * Shown once the study report subscription is made: the report arrives in WeChat, which the user
 * can open from here.
 */
public class DialogStudyReportFragment extends BaseDialogFragment {

    public static DialogStudyReportFragment getInstance() {
        return new DialogStudyReportFragment();
    }

    @Override
    public void initView(View view) {
        view.findViewById(R.id.tv_dialog_study_report_go_wechat).setOnClickListener(v -> {
            VdsAgent.lambdaOnClick(v);
            CommonPageExchange.goWechatApp(new AhaschoolHost(getContext()));
            dismissAllowingStateLoss();
        });
        view.findViewById(R.id.tv_dialog_study_report_cancel).setOnClickListener(v -> {
            VdsAgent.lambdaOnClick(v);
            dismissAllowingStateLoss();
        });
    }

    @Override
    protected Integer getLayoutWidth() {
        // Example: with screenWidth 1080 and an activity_margin of 48 px, the width is 1080 - 4 x
        // 48 = 888; a fractional result is truncated by the int cast.
        return (int) (App.getInstance().screenWidth - getResources().getDimension(R.dimen.activity_margin) * 4);
    }

    @Override
    protected Integer getLayoutHeight() {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.dialog_study_report;
    }
}
