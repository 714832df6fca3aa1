/*
 * Shows a prompt urging a membership subscription for a course, with analytics tied to the course
 * id from the arguments. getInstance stores the id, and initPageArguments and savePageArguments
 * move it in and out of bundles under ARG_COURSE_ID. initView logs a show event. It then wires a
 * subscribe button, which logs a subscribe event, opens the subscribe URL from ConfigInfoManager
 * in a web view and closes the dialog, and a close icon that only closes it.
 */
package com.zenrelin.ahaschool.view.fragment;

import android.os.Bundle;
import android.view.View;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.zenrelin.ahaschool.R;
import com.zenrelin.ahaschool.base.AhaschoolHost;
import com.zenrelin.ahaschool.base.BaseDialogFragment;
import com.zenrelin.ahaschool.util.CommonPageExchange;
import com.zenrelin.ahaschool.util.ConfigInfoManager;
import com.zenrelin.ahaschool.util.EventAnalyticsUtil;

public class DialogDownloadMembershipFragment extends BaseDialogFragment {
    /**
     * Public so other code can read the same key; the id stored under it is also what the
     * analytics events report.
     */
    public static final String ARG_COURSE_ID = "argCourseId";

    private String courseId;

    public static DialogDownloadMembershipFragment getInstance(String courseId) {
        DialogDownloadMembershipFragment dialogDownloadMembershipFragment = new DialogDownloadMembershipFragment();
        Bundle args = new Bundle();
        args.putString(ARG_COURSE_ID, courseId);
        dialogDownloadMembershipFragment.setArguments(args);
        return dialogDownloadMembershipFragment;
    }

    @Override
    protected void initPageArguments(Bundle bundle) {
        if (bundle != null) {
            courseId = bundle.getString(ARG_COURSE_ID);
        }
    }

    @Override
    protected void savePageArguments(Bundle bundle) {
        if (bundle != null) {
            bundle.putString(ARG_COURSE_ID, courseId);
        }
    }

    @Override
    public void initView(View view) {
        // Logged inside initView, so a new show event is recorded each time the view is created,
        // including when it is recreated.
        EventAnalyticsUtil.onEventDownloadMembershipDialogShow(getContext().getApplicationContext(), courseId);
        view.findViewById(R.id.tv_dialog_membership_subscribed).setOnClickListener(v -> {
            VdsAgent.lambdaOnClick(v);
            EventAnalyticsUtil.onEventDownloadMembershipDialogSubscribe(getContext().getApplicationContext(), courseId);
            // The web view gets an empty title, and ConfigInfoManager is given an empty argument
            // to build the subscribe URL.
            CommonPageExchange.showWebView(new AhaschoolHost(getActivity()), "", ConfigInfoManager.getInstance().getMembershipSubscribeUrl(""));
            dismissAllowingStateLoss();
        });
        view.findViewById(R.id.iv_download_membership_close).setOnClickListener(view1 -> {
            VdsAgent.lambdaOnClick(view1);
            dismissAllowingStateLoss();
        });
    }

    @Override
    public Float getBackgroundTransparent() {
        // Dims the background to 0.4, lighter than the billboard dialog's 0.7.
        return 0.4f;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.dialog_download_membership;
    }
}
