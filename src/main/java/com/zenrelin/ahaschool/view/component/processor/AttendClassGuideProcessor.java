/*
 * Shows a two-step guide overlay on the course detail screen, once per install. The first overlay
 * places copies of the attend-class buttons over the real ones, mirroring their collect and
 * study-plan states. Tapping its confirm view removes it and shows the second overlay, which
 * points at the go-to-detail icon. Only tapping that overlay's dismiss view stores the
 * "attendClassGuideTips" flag, so leaving after the first step shows the guide again next time.
 * Positions come from getLocationInWindow, so the target views must already be laid out when
 * progressGuideView runs.
 */
package com.zenrelin.ahaschool.view.component.processor;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.zenrelin.ahaschool.R;
import com.zenrelin.ahaschool.business.bean.CourseDetailBean;
import com.zenrelin.ahaschool.db.SharedPreferenceManager;
import com.zenrelin.ahaschool.framework.App;
import com.yuyh.library.imgsel.utils.StatusBarCompat;

public class AttendClassGuideProcessor {
    private ViewGroup parentView;
    private View courseDetailInfoContainer;
    private CourseDetailBean courseDetailBean;

    public AttendClassGuideProcessor(ViewGroup parentView, View courseDetailInfoContainer, CourseDetailBean courseDetailBean) {
        this.parentView = parentView;
        this.courseDetailBean = courseDetailBean;
        this.courseDetailInfoContainer = courseDetailInfoContainer;
    }

    public void progressGuideView() {
        // Nothing is shown when any input is missing or when course_star.isShowStarAnim() is true.
        if(parentView == null || courseDetailBean == null || courseDetailInfoContainer == null || courseDetailBean.course_star == null || courseDetailBean.course_star.isShowStarAnim()){
            return;
        }
        if (SharedPreferenceManager.getBoolean(App.getInstance(), "attendClassGuideTips", false)) {
            return;
        }
        final View guideView = LayoutInflater.from(parentView.getContext()).inflate(R.layout.view_attend_class_first_guide, parentView, false);
        // setOnClickListener marks the view clickable even with a null listener, so the overlay
        // swallows taps meant for views beneath it.
        guideView.setOnClickListener(null);
        int[] positionData = new int[2];
        View attendClassButtonContainer = courseDetailInfoContainer.findViewById(R.id.ll_attend_class_button_container);
        attendClassButtonContainer.getLocationInWindow(positionData);
        LinearLayout attendClassButtonGuideContainer = guideView.findViewById(R.id.ll_attend_class_button_container);
        // The guide copy gets padding on every side, and its margin is pulled back by the same
        // amount so its content lines up with the real button. For example, with the button at
        // x=100 and padding 16, the margin is 84, and the content starts at 84+16=100.
        int padding = (int) parentView.getContext().getResources().getDimension(R.dimen.activity_margin);

        attendClassButtonGuideContainer.setPadding(padding, padding, padding, padding);

        ((ConstraintLayout.LayoutParams) attendClassButtonGuideContainer.getLayoutParams()).leftMargin = positionData[0] - padding;
        ((ConstraintLayout.LayoutParams) attendClassButtonGuideContainer.getLayoutParams()).topMargin = positionData[1] - padding - StatusBarCompat.getStatusBarHeight(parentView.getContext());

        ImageView ivAddStudyPlan = guideView.findViewById(R.id.iv_attend_class_add_study_plan);
        if(courseDetailBean != null && courseDetailBean.user_group != null && courseDetailBean.user_group.hasGroupPermission()){
            ivAddStudyPlan.setImageResource(R.drawable.attend_class_join_study_plan_bg);
            ivAddStudyPlan.setSelected(courseDetailBean.isAddStudyPlan());
        }else{
            ivAddStudyPlan.setImageResource(R.drawable.attend_class_join_study_plan_no_permisssion);
        }

        guideView.findViewById(R.id.iv_attend_class_collect_course).setSelected(courseDetailBean.isCollected());

        guideView.findViewById(R.id.tv_attend_class_sure).setOnClickListener(v -> {
            VdsAgent.lambdaOnClick(v);
            parentView.removeView(guideView);
            progressSecondGuide();
        });
        parentView.addView(guideView);
    }

    private void progressSecondGuide() {
        final View guideView = LayoutInflater.from(parentView.getContext()).inflate(R.layout.view_attend_class_second_guide, parentView, false);
        guideView.setOnClickListener(null);
        int[] positionData = new int[2];
        View goCourseDetailContainer = courseDetailInfoContainer.findViewById(R.id.iv_attend_class_go_course_detail);
        goCourseDetailContainer.getLocationInWindow(positionData);

        int padding = (int) parentView.getContext().getResources().getDimension(R.dimen.text_spacing_more_small);
        ImageView goCourseDetailGuideImage = guideView.findViewById(R.id.iv_attend_class_go_course_detail);
        // The padding is added without offsetting the margin, so the icon's content is shifted by
        // one padding from the real icon.
        guideView.findViewById(R.id.iv_attend_class_go_course_detail).setPadding(padding, padding, padding, padding);

        ((ConstraintLayout.LayoutParams) goCourseDetailGuideImage.getLayoutParams()).leftMargin = positionData[0];
        ((ConstraintLayout.LayoutParams) goCourseDetailGuideImage.getLayoutParams()).topMargin = positionData[1] - StatusBarCompat.getStatusBarHeight(parentView.getContext());

        ImageView secondGuideImage = guideView.findViewById(R.id.iv_attend_class_second_icon);
        ((ConstraintLayout.LayoutParams) secondGuideImage.getLayoutParams()).rightMargin = (int) parentView.getContext().getResources().getDimension(R.dimen.activity_margin);
        ((ConstraintLayout.LayoutParams) secondGuideImage.getLayoutParams()).topMargin = (int) parentView.getContext().getResources().getDimension(R.dimen.content_spacing) + StatusBarCompat.getStatusBarHeight(parentView.getContext());

        guideView.findViewById(R.id.tv_attend_class_know).setOnClickListener(v -> {
            VdsAgent.lambdaOnClick(v);
            parentView.removeView(guideView);
            // The flag is set only here, at the end of the second step.
            SharedPreferenceManager.putBoolean(App.getInstance(), "attendClassGuideTips", true);
        });
        parentView.addView(guideView);
    }
}
