/*
 * Shows a full-screen poster image with a close button and two WeChat share buttons. The factory
 * stores the poster URL and course id as arguments, the hooks restore and save them, and initView
 * wires the buttons and loads the poster. Each share button sends a ShareRequest that carries the
 * poster URL as its image, under scene "0" or "1". It logs a click event when a course id is
 * present, and sharing leaves the dialog open.
 */
package com.zenrelin.ahaschool.view.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.zenrelin.ahaschool.R;
import com.zenrelin.ahaschool.base.BaseActivity;
import com.zenrelin.ahaschool.base.BaseDialogFragment;
import com.zenrelin.ahaschool.business.request.ShareRequest;
import com.zenrelin.ahaschool.util.EventAnalyticsUtil;
import com.zenrelin.ahaschool.util.PictureUtil;
import com.zenrelin.ahaschool.util.WechatSdkUtil;

/**
 * 说明：分享海报的对话框
 */
public class DialogStarPosterFragment extends BaseDialogFragment {
    private static final String ARG_COURSE_ID = "argCourseId";
    private static final String ARG_POSTER_IMAGE_URL = "argPosterImageUrl";

    /**
     * An empty or null courseId only suppresses the analytics event; it is not used for anything
     * else.
     */
    private String courseId, posterImageUrl;

    /**
     * Parameters are the poster URL then the course id; swapping them would load the id as an
     * image and log the URL as the course.
     */
    public static DialogStarPosterFragment getInstance(String posterImageUrl, String courseId){
        DialogStarPosterFragment dialogStarPosterFragment = new DialogStarPosterFragment();
        Bundle bundle = new Bundle();
        bundle.putString(ARG_COURSE_ID, courseId);
        bundle.putString(ARG_POSTER_IMAGE_URL, posterImageUrl);
        dialogStarPosterFragment.setArguments(bundle);
        return dialogStarPosterFragment;
    }

    @Override
    protected void initPageArguments(Bundle bundle) {
        super.initPageArguments(bundle);
        if(null != bundle){
            courseId = bundle.getString(ARG_COURSE_ID);
            posterImageUrl = bundle.getString(ARG_POSTER_IMAGE_URL);
        }
    }

    @Override
    protected void savePageArguments(Bundle bundle) {
        super.savePageArguments(bundle);
        if(null != bundle){
            bundle.putString(ARG_COURSE_ID, courseId);
            bundle.putString(ARG_POSTER_IMAGE_URL, posterImageUrl);
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.dialog_star_poster;
    }

    @Override
    public void initView(View view) {
        View ivClose = view.findViewById(R.id.iv_star_poster_close);
        ivClose.setOnClickListener(v -> {
            VdsAgent.lambdaOnClick(v);
            dismissAllowingStateLoss();
        });

        View clShareWechat = view.findViewById(R.id.cl_star_poster_share_wechat);//微信分享
        clShareWechat.setOnClickListener(v -> {
            VdsAgent.lambdaOnClick(v);
            // Title, content and url are empty strings, so the request carries only the poster
            // image. Unlike the close button, this does not dismiss, so the user can share to both
            // targets in turn.
            WechatSdkUtil.doShare(((BaseActivity) getActivity()), "0", new ShareRequest("", "", "", posterImageUrl));
            if (!TextUtils.isEmpty(courseId)){
                EventAnalyticsUtil.onEventAttendClassPosterShareClick(getContext().getApplicationContext(), courseId);
            }
        });

        View clShareWechatMoment = view.findViewById(R.id.cl_star_poster_share_wechat_moment);//微信朋友圈分享
        clShareWechatMoment.setOnClickListener(v -> {
            VdsAgent.lambdaOnClick(v);
            // Same request as the WeChat button; only the scene code "1" differs.
            WechatSdkUtil.doShare(((BaseActivity) getActivity()), "1", new ShareRequest("", "", "", posterImageUrl));
            if (!TextUtils.isEmpty(courseId)){
                EventAnalyticsUtil.onEventAttendClassPosterShareClick(getContext().getApplicationContext(), courseId);
            }
        });

        ImageView ivPoster = view.findViewById(R.id.iv_star_poster_image);
        PictureUtil.loadNetPictureToImageView(ivPoster, posterImageUrl);
    }

    @Override
    protected Integer getLayoutHeight() {
        return WindowManager.LayoutParams.MATCH_PARENT;
    }

    @Override
    protected Integer getLayoutWidth() {
        return WindowManager.LayoutParams.MATCH_PARENT;
    }

    /**
     * Overrides the base dialog's background transparency with 0.7 for this poster.
     */
    @Override
    public Float getBackgroundTransparent() {
        return 0.7f;
    }

    /**
     * Touches outside the poster do not close it; the close button calls dismissAllowingStateLoss.
     */
    @Override
    protected Boolean isCanceledOnTouchOutside() {
        return false;
    }
}
