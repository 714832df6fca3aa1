/*
 * Builds a two-step onboarding overlay over a study plan list: a swipe hint, then a drag hint,
 * each showing a copy of the first course's row placed level with a row already on screen. The
 * constructor starts the work at once, and the overlay is built only after the list has laid out.
 * The swipe overlay's next button removes it and opens the drag overlay at the same top margin.
 * The drag overlay's button stores a preference flag and removes it. Only one looping animation is
 * held at a time, and removal takes the parent's last child, so each overlay must be the top-most
 * child.
 */
package com.zenrelin.ahaschool.view.component.processor;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.zenrelin.ahaschool.R;
import com.zenrelin.ahaschool.basic.util.CommonUtil;
import com.zenrelin.ahaschool.business.bean.CourseBean;
import com.zenrelin.ahaschool.db.SharedPreferenceManager;
import com.zenrelin.ahaschool.framework.App;
import com.zenrelin.ahaschool.util.PictureUtil;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;
import com.yuyh.library.imgsel.utils.StatusBarCompat;

import java.util.List;

public class StudyPlanListGuideViewProcessor {

    /**
     * Container the overlays are added to and removed from; it also supplies the context and the
     * status bar height.
     */
    private ViewGroup parentView;
    /**
     * Set inside the posted runnable before any overlay is built; fillData does nothing while it
     * is null.
     */
    private CourseBean courseBean;
    /**
     * The looping animation of the overlay on screen, replaced by each overlay and cancelled in
     * removeGuideView, since its infinite children never end on their own.
     */
    private AnimatorSet guideAnimatorSet;

    public StudyPlanListGuideViewProcessor(ViewGroup parentView, SwipeRecyclerView recyclerView, List<CourseBean> list) {
        this.parentView = parentView;
        process(recyclerView, list);
    }

    private void process(SwipeRecyclerView recyclerView, List<CourseBean> list) {
        // At least one row must already be attached, or no guide is scheduled at all.
        if (recyclerView == null || recyclerView.getLayoutManager().getChildCount() <= 0 || list == null || list.isEmpty()) {
            return;
        }
        // Posting defers the lookup to a later turn of the UI loop, so the row's window position
        // comes from a finished layout.
        recyclerView.post(() -> {
            // Index 1, the second attached row, is the anchor. With only one attached row this is
            // null and showStudyPlanSwipeGuide returns without showing anything.
            View firstChildView = recyclerView.getLayoutManager().getChildAt(1);
            // The displayed data always comes from list position 0, whichever row anchors the
            // overlay.
            courseBean = list.get(0);
            showStudyPlanSwipeGuide(firstChildView);
        });
    }

    private void showStudyPlanSwipeGuide(View view) {
        if (parentView == null || view == null) {
            return;
        }
        int[] location = new int[2];
        view.getLocationInWindow(location);
        int statusBarHeight = StatusBarCompat.getStatusBarHeight(parentView.getContext());
        // Window y minus the status bar height becomes the content's top margin; for example, a
        // row at y=400 px with a 60 px status bar gives 340 px.
        int marginTop = location[1] - statusBarHeight;
        View guideView = LayoutInflater
                .from(parentView.getContext())
                .inflate(R.layout.view_study_plan_list_swipe_guide, parentView, false);
        // Setting even a null listener makes the overlay clickable, so taps are consumed instead
        // of reaching the list underneath.
        guideView.setOnClickListener(null);
        ((LinearLayout.LayoutParams) guideView.findViewById(R.id.ll_study_plan_swipe_guide_content_container).getLayoutParams()).topMargin = marginTop;
        // Fills the overlay's copy of the list row before the animations start.
        fillData(guideView);
        ImageView lineIV = guideView.findViewById(R.id.iv_study_plan_swipe_line);
        ImageView handIV = guideView.findViewById(R.id.iv_study_plan_swipe_hand);
        View itemContainer = guideView.findViewById(R.id.ll_study_plan_list_item_container);
        View menuContainer = guideView.findViewById(R.id.fl_study_plan_swipe_guide_menu_container);
        // 80 dp and 130 dp are converted to pixels for the current screen density.
        int moveDistance = CommonUtil.dip2px(App.getInstance(), 80);
        int lineMoveDistance = CommonUtil.dip2px(App.getInstance(), 130);
        // The row and its menu slide left together by 80 dp to mimic a swipe, while the line and
        // hand travel from 130 dp right back to 0, also leftward.
        ObjectAnimator itemTranslationX = ObjectAnimator.ofFloat(itemContainer, View.TRANSLATION_X, -moveDistance);
        itemTranslationX.setRepeatCount(ObjectAnimator.INFINITE);
        ObjectAnimator menuTranslationX = ObjectAnimator.ofFloat(menuContainer, View.TRANSLATION_X, -moveDistance);
        menuTranslationX.setRepeatCount(ObjectAnimator.INFINITE);
        ObjectAnimator lineTranslationX = ObjectAnimator.ofFloat(lineIV, View.TRANSLATION_X, lineMoveDistance, 0F);
        lineTranslationX.setRepeatCount(ObjectAnimator.INFINITE);
        ObjectAnimator handTranslationX = ObjectAnimator.ofFloat(handIV, View.TRANSLATION_X, lineMoveDistance, 0F);
        handTranslationX.setRepeatCount(ObjectAnimator.INFINITE);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(itemTranslationX, menuTranslationX, lineTranslationX, handTranslationX);
        // The set's duration is applied to each child, so every animator loops every 2000 ms.
        animatorSet.setDuration(2000);
        animatorSet.start();
        guideAnimatorSet = animatorSet;
        // The margin is reused so the drag overlay lines up with the same row after the swipe
        // overlay is removed.
        guideView.findViewById(R.id.iv_study_plan_swipe_guide_btn_next).setOnClickListener(v -> {
            VdsAgent.lambdaOnClick(v);
            removeGuideView();
            showStudyPlanDragGuide(marginTop);
        });
        // Added last, so it is the child that removeGuideView later removes.
        parentView.addView(guideView);
    }

    /**
     * Reached only from the swipe overlay's button, after parentView has already passed the null
     * check there.
     */
    private void showStudyPlanDragGuide(int marginTop) {
        View guideView = LayoutInflater
                .from(parentView.getContext())
                .inflate(R.layout.view_study_plan_list_drag_guide, parentView, false);
        guideView.setOnClickListener(null);
        ((ConstraintLayout.LayoutParams) guideView.findViewById(R.id.fl_study_plan_drag_guide_content_container).getLayoutParams()).topMargin = marginTop;
        fillData(guideView);
        guideView.findViewById(R.id.iv_study_plan_drag_guide_btn_know).setOnClickListener(v -> {
            VdsAgent.lambdaOnClick(v);
            // The flag is written only when this final step is acknowledged; leaving during the
            // swipe step stores nothing.
            SharedPreferenceManager.putBoolean(App.getInstance().getApplicationContext(), "studyPlanListGuideTips", true);
            removeGuideView();
        });
        View handContainer = guideView.findViewById(R.id.fl_study_plan_drag_guide_hand_container);
        View dotIV = guideView.findViewById(R.id.iv_study_plan_drag_guide_dot);
        // Over 4000 ms the five values split into four 1000 ms segments: the hand holds still for
        // one second, moves 30 px down, then to 30 px up, then back to 0.
        ObjectAnimator handTranslationY = ObjectAnimator.ofFloat(handContainer, View.TRANSLATION_Y, 0, 0, 30, -30, 0);
        handTranslationY.setRepeatCount(ObjectAnimator.INFINITE);
        // The dot grows from 0.2 to full size during the hand's pause and then stays full for the
        // rest of each cycle.
        ObjectAnimator dotScaleX = ObjectAnimator.ofFloat(dotIV, View.SCALE_X, 0.2F, 1F, 1F, 1F, 1F);
        dotScaleX.setRepeatCount(ObjectAnimator.INFINITE);
        ObjectAnimator dotScaleY = ObjectAnimator.ofFloat(dotIV, View.SCALE_Y, 0.2F, 1F, 1F, 1F, 1F);
        dotScaleY.setRepeatCount(ObjectAnimator.INFINITE);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(handTranslationY, dotScaleX, dotScaleY);
        animatorSet.setDuration(4000);
        animatorSet.start();
        guideAnimatorSet = animatorSet;
        parentView.addView(guideView);
    }

    /**
     * Mirrors one course list row on an overlay; either layout can be passed, and the index label
     * exists only in some of them, where it always shows "1".
     */
    private void fillData(View guideView) {
        if (guideView == null || courseBean == null) {
            return;
        }
        if (guideView.findViewById(R.id.tv_study_plan_index) != null) {
            ((TextView) guideView.findViewById(R.id.tv_study_plan_index)).setText("1");
        }
        ((TextView) guideView.findViewById(R.id.tv_course_list_name)).setText(!TextUtils.isEmpty(courseBean.name) ? courseBean.name : "");
        ((TextView) guideView.findViewById(R.id.tv_progress_course_list_course_num)).setText(App
                .getInstance()
                .getResources()
                .getString(R.string.my_course_study_course_num, courseBean.total_lessons == null ? 0 : courseBean.total_lessons));
        PictureUtil.loadNetPictureToImageView(guideView.findViewById(R.id.iv_course_list_pic), courseBean.cover_url, "3");
        ProgressBar progressBar = guideView.findViewById(R.id.pb_progress_course_list);
        ImageView lightIV = guideView.findViewById(R.id.iv_progress_course_list_star);
        TextView starNumTV = guideView.findViewById(R.id.tv_progress_course_list_get_star);
        TextView starProgressTV = guideView.findViewById(R.id.tv_progress_course_list_sum_star);
        // Stars earned by the user, shown as plain text.
        starNumTV.setText(courseBean.course_user_star_num + "");
        starProgressTV.setText(App.getInstance().getString(R.string.my_course_study_progress_sum, courseBean.course_star_num));
        // Total stars set the bar's range. A user short of the total is shown as secondary
        // progress with the star unselected. Otherwise primary progress is filled to the total and
        // the star selected; for example, 3 of 10 gives secondary 3, and 10 of 10 gives progress
        // 10.
        progressBar.setMax(courseBean.course_star_num);
        if (courseBean.course_user_star_num < courseBean.course_star_num) {
            lightIV.setSelected(false);
            progressBar.setSecondaryProgress(courseBean.course_user_star_num);
        } else {
            lightIV.setSelected(true);
            progressBar.setProgress(courseBean.course_star_num);
        }
        if (courseBean.hasPermission()) {
            View permissionView = guideView.findViewById(R.id.tv_progress_course_list_permission);
            permissionView.setVisibility(View.VISIBLE);
            // The tracking agent is told of each visibility change right after it is made.
            VdsAgent.onSetViewVisibility(permissionView, View.VISIBLE);
        } else {
            View permissionView = guideView.findViewById(R.id.tv_progress_course_list_permission);
            permissionView.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(permissionView, View.GONE);
        }
        if (courseBean.isMemberCourse()) {
            View membershipCorner = guideView.findViewById(R.id.iv_course_list_membership_corner);
            membershipCorner.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(membershipCorner, View.VISIBLE);
        } else {
            View membershipCorner = guideView.findViewById(R.id.iv_course_list_membership_corner);
            membershipCorner.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(membershipCorner, View.GONE);
        }
    }

    /**
     * Cancels the running animation first, then removes the last child only while more than one
     * remains, so the parent's first child is never taken.
     */
    private void removeGuideView() {
        if (guideAnimatorSet != null) {
            guideAnimatorSet.cancel();
            guideAnimatorSet = null;
        }
        if (parentView == null || parentView.getChildCount() <= 1) {
            return;
        }
        parentView.removeViewAt(parentView.getChildCount() - 1);
    }

    /**
     * Counts any child beyond the first as a guide, not only views this class added.
     */
    public boolean hasGuideViewVisible() {
        return parentView != null && parentView.getChildCount() > 1;
    }
}
