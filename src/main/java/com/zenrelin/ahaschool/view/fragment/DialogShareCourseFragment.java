/*
 * Shows a course-gift share dialog whose text, image and buttons come from a CourseGiftBean. The
 * factory packs the bean and the course name into arguments, the two page-argument hooks copy them
 * to and from fields, and initView fills the caption and banner from the bean and wires the
 * buttons. The bean's share_channel decides which of the two WeChat buttons stays visible. Each
 * share button builds a ShareRequest from the bean, shares it under a scene code, logs an
 * analytics event tagged with the course name, then closes the dialog.
 */
package com.zenrelin.ahaschool.view.fragment;

import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.zenrelin.ahaschool.R;
import com.zenrelin.ahaschool.base.BaseActivity;
import com.zenrelin.ahaschool.base.BaseDialogFragment;
import com.zenrelin.ahaschool.business.bean.CourseGiftBean;
import com.zenrelin.ahaschool.business.request.ShareRequest;
import com.zenrelin.ahaschool.util.EventAnalyticsUtil;
import com.zenrelin.ahaschool.util.PictureUtil;
import com.zenrelin.ahaschool.util.WechatSdkUtil;

/**
 * 说明：分享课程的对话框
 */
public class DialogShareCourseFragment extends BaseDialogFragment {
    /**
     * Argument keys; savePageArguments writes under the same keys that initPageArguments reads, so
     * changing one of a pair means changing both.
     */
    private static final String ARG_COURSE_NAME = "argCourseName";
    private static final String ARG_COURSE_GIFT_BEAN = "argCourseGiftBean";

    private String courseName;
    private CourseGiftBean courseGiftBean;

    /**
     * The bean is stored with putSerializable, so CourseGiftBean has to stay Serializable for both
     * the arguments and the saved state to hold it.
     */
    public static DialogShareCourseFragment getInstance(CourseGiftBean courseGiftBean, String courseName){
        DialogShareCourseFragment dialogShareCourseFragment = new DialogShareCourseFragment();
        Bundle bundle = new Bundle();
        bundle.putString(ARG_COURSE_NAME, courseName);
        bundle.putSerializable(ARG_COURSE_GIFT_BEAN, courseGiftBean);
        dialogShareCourseFragment.setArguments(bundle);
        return dialogShareCourseFragment;
    }

    @Override
    protected void initPageArguments(Bundle bundle) {
        // With a null bundle both fields stay null, and initView reads courseGiftBean without any
        // null check, so the bean must be present before the view is built.
        if(null != bundle){
            courseName = bundle.getString(ARG_COURSE_NAME);
            courseGiftBean = (CourseGiftBean) bundle.getSerializable(ARG_COURSE_GIFT_BEAN);
        }
    }

    @Override
    protected void savePageArguments(Bundle bundle) {
        if(null != bundle){
            bundle.putString(ARG_COURSE_NAME, courseName);
            bundle.putSerializable(ARG_COURSE_GIFT_BEAN, courseGiftBean);
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.dialog_share_course;
    }

    @Override
    public void initView(View view) {

        TextView tvTitle = view.findViewById(R.id.tv_dialog_share_course_title);//图片下面的文案标题
        tvTitle.setText(TextUtils.isEmpty(courseGiftBean.share_title) ? "" : courseGiftBean.share_title);

        TextView tvContent = view.findViewById(R.id.tv_dialog_share_course_content);//图片下面的文案内容
        // The scrolling movement method lets share content longer than the TextView's height
        // scroll inside it.
        tvContent.setMovementMethod(ScrollingMovementMethod.getInstance());
        tvContent.setText(TextUtils.isEmpty(courseGiftBean.share_content) ? "" : (courseGiftBean.share_content));

        ImageView imageView = view.findViewById(R.id.iv_dialog_share_course);//分享图片
        PictureUtil.loadNetPictureToImageView(imageView, courseGiftBean.share_bg, "1", R.drawable.dialog_share_video_bg);

        view.findViewById(R.id.iv_share_close).setOnClickListener(v -> {
            VdsAgent.lambdaOnClick(v);
            dismissAllowingStateLoss();
        });

        // A share_channel of "1" hides the moments button and "2" hides the WeChat button; any
        // other value, null included, keeps both. The views are only set GONE, so the listeners
        // attached below still belong to them.
        if (TextUtils.equals(courseGiftBean.share_channel, "1")){
            View iv_share_wechat_circle = view.findViewById(R.id.tv_share_wechat_circle);
            iv_share_wechat_circle.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(iv_share_wechat_circle, View.GONE);
        }
        if (TextUtils.equals(courseGiftBean.share_channel, "2")){
            View iv_share_wechat = view.findViewById(R.id.tv_share_wechat);
            iv_share_wechat.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(iv_share_wechat, View.GONE);
        }
        view.findViewById(R.id.tv_share_wechat).setOnClickListener(v -> {
            VdsAgent.lambdaOnClick(v);
            // The request uses the bean's title, content, url and image, which are separate fields
            // from the share_title and share_content shown in the dialog.
            ShareRequest shareRequest = new ShareRequest(courseGiftBean.title, courseGiftBean.content, courseGiftBean.url, courseGiftBean.image);
            // Scene "0" goes with the analytics label 微信 here, and scene "1" goes with 朋友圈 in the
            // next listener.
            WechatSdkUtil.doShare(((BaseActivity) getActivity()), "0", shareRequest);
            EventAnalyticsUtil.onEventClickShareCourse(getActivity().getApplicationContext(), courseName, "微信");
            dismissAllowingStateLoss();
        });
        view.findViewById(R.id.tv_share_wechat_circle).setOnClickListener(v -> {
            VdsAgent.lambdaOnClick(v);
            ShareRequest shareRequest = new ShareRequest(courseGiftBean.title, courseGiftBean.content, courseGiftBean.url, courseGiftBean.image);
            WechatSdkUtil.doShare(((BaseActivity) getActivity()), "1", shareRequest);
            EventAnalyticsUtil.onEventClickShareCourse(getActivity().getApplicationContext(), courseName, "朋友圈");
            dismissAllowingStateLoss();
        });
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Any configuration change, such as rotation, closes the dialog instead of keeping it on
        // screen.
        super.onConfigurationChanged(newConfig);
        dismissAllowingStateLoss();
    }
}
