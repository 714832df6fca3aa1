/*
 * Dialog shown when the user has no permission for an audio course. It offers a close button and a
 * buy link, and each one logs its own analytics event before closing the dialog. The buy link
 * opens a web view with the membership subscription URL, which carries the audio course id as the
 * "utm_content" value.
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

/**
 * "没有"权限购买弹窗
 */
public class DialogAudioNoPermissionFragment extends BaseDialogFragment {

    public static final String ARG_AUDIO_COURSE_ID = "argAudioCourseId";

    /**
     * Restored from the arguments or saved state. It stays null if neither holds the key, and it
     * is then passed to the URL as is.
     */
    private String audioCourseId;

    public static DialogAudioNoPermissionFragment getInstance(String audioCourseId) {
        DialogAudioNoPermissionFragment instance = new DialogAudioNoPermissionFragment();
        Bundle args = new Bundle();
        args.putString(ARG_AUDIO_COURSE_ID, audioCourseId);
        instance.setArguments(args);
        return instance;
    }

    @Override
    protected void initPageArguments(Bundle arguments) {
        super.initPageArguments(arguments);
        if (arguments != null) {
            audioCourseId = arguments.getString(ARG_AUDIO_COURSE_ID);
        }
    }

    @Override
    protected void savePageArguments(Bundle outState) {
        super.savePageArguments(outState);
        if (outState != null) {
            outState.putString(ARG_AUDIO_COURSE_ID, audioCourseId);
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.dialog_audio_no_permission;
    }

    @Override
    public void initView(View view) {
        view.findViewById(R.id.iv_audio_no_permission_close).setOnClickListener(v -> {
            VdsAgent.lambdaOnClick(v);
            // Calls getContext without a null check, so this handler relies on the dialog still
            // being attached when the button is tapped.
            EventAnalyticsUtil.onEventAudioNoPermissionDialogClose(getContext().getApplicationContext());
            dismissAllowingStateLoss();
        });
        view.findViewById(R.id.text_view).setOnClickListener(v -> {
            VdsAgent.lambdaOnClick(v);
            EventAnalyticsUtil.onEventAudioNoPermissionDialogBuy(getContext().getApplicationContext());
            // The page is opened with an empty title. The course id lets the subscription page
            // tell which audio course led the user there.
            CommonPageExchange.showWebView(new AhaschoolHost(getActivity()), "", ConfigInfoManager.getInstance().getMembershipSubscribeUrl("utm_content", audioCourseId));
            dismissAllowingStateLoss();
        });
    }

    @Override
    protected Boolean isCanceledOnTouchOutside() {
        // Touching outside does not close the dialog, so the user has to tap close or buy.
        return false;
    }

}
