/*
 * Drives the information panel under a course video: the title, play count, assignment entry,
 * lesson star list and star-ranking text. The two-argument process stores the video controller and
 * then passes the room bean to the base processor. init wires views and listeners, setData stores
 * the bean and drops any previous ranking, and bindData fills the views. Outside callers use
 * handleStarRanking to supply ranking data and handleStarActivation to award a star. The star is
 * either added at once, or a flying-star animation plays and its end adds it; handleStarNumAdd
 * then updates the adapter, the ranking bean and the tip text.
 */
package com.zenrelin.ahaschool.view.component.processor.room;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.graphics.Path;
import android.graphics.Rect;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.zenrelin.ahaschool.R;
import com.zenrelin.ahaschool.base.AhaschoolHost;
import com.zenrelin.ahaschool.basic.util.CommonUtil;
import com.zenrelin.ahaschool.business.bean.CourseRoomBean;
import com.zenrelin.ahaschool.business.bean.StarActivityRankingBean;
import com.zenrelin.ahaschool.business.bean.VideoStudyProgressBean;
import com.zenrelin.ahaschool.framework.App;
import com.zenrelin.ahaschool.framework.FragmentController;
import com.zenrelin.ahaschool.framework.LoginManager;
import com.zenrelin.ahaschool.listener.OnSimpleAnimatorListener;
import com.zenrelin.ahaschool.util.AnimationUtil;
import com.zenrelin.ahaschool.util.CommonPageExchange;
import com.zenrelin.ahaschool.util.ConfigInfoManager;
import com.zenrelin.ahaschool.util.EventAnalyticsUtil;
import com.zenrelin.ahaschool.util.FrameAnimation;
import com.zenrelin.ahaschool.view.adapter.CourseVideoPlayStarAdapter;
import com.zenrelin.ahaschool.view.adapter.component.RoomLinearSpaceItemDecoration;
import com.zenrelin.ahaschool.view.component.CourseVideoController;
import com.zenrelin.ahaschool.view.component.processor.BaseViewProcessor;
import com.zenrelin.ahaschool.view.fragment.StarRankingChangeFragment;
import com.zenrelin.ahaschool.view.widget.OutLineConstraintLayout;

public class CourseVideoPlayInfoProcessor extends BaseViewProcessor<CourseRoomBean> {

    /**
     * Live room data; handleStarNumAdd increments lesson_star.lesson_star_user_acquired in place,
     * so this bean holds the current star count rather than the count as loaded.
     */
    private CourseRoomBean courseRoomBean;
    private RecyclerView recyclerView;
    private CourseVideoPlayStarAdapter starAdapter;
    /**
     * Cleared by every setData and refilled only by handleStarRanking; handleStarNumAdd changes
     * its self_star_count, self_rank and in_top_list locally.
     */
    private StarActivityRankingBean rankingBean;
    
    private TextView tvVideoTitle;
    private OutLineConstraintLayout clAssignment;
    private TextView tvStarTipText;
    private ImageView ivStarTips;
    /**
     * Pencil frame animation of the assignment icon, kept so it can be released before a rebind
     * starts a new one.
     */
    private FrameAnimation frameAnimation;
    private TextView tvStarRankingDes;
    private LinearLayout llStarRankingContainer;

    /**
     * Time of the last ACTION_DOWN on the title, used together with titleTextClickCount to detect
     * three quick taps.
     */
    private long titleTextTouchDownTime;
    private int titleTextClickCount;
    /**
     * May be null; the triple-tap handler checks it before opening the network diagnosis view.
     */
    private CourseVideoController courseVideoController;

    public CourseVideoPlayInfoProcessor(AhaschoolHost ahaschoolHost, View contentView) {
        super(ahaschoolHost, contentView);
    }

    /**
     * Sets the controller before delegating, so it is in place when the base flow runs with the
     * new bean.
     */
    public void process(CourseRoomBean courseRoomBean, CourseVideoController courseVideoController) {
        this.courseVideoController = courseVideoController;
        super.process(courseRoomBean);
    }

    @Override
    protected void init() {
        tvVideoTitle = contentView.findViewById(R.id.tv_course_video_play_title);
        //连续快速点击标题三次显示网络检测布局
        tvVideoTitle.setOnTouchListener((view, motionEvent) -> {
            long curTime = System.currentTimeMillis();
            switch (motionEvent.getAction()){
                case MotionEvent.ACTION_DOWN:
                    // The titleTextTouchDownTime > 0 check skips the reset on the very first
                    // press, when no earlier press time exists.
                    if (titleTextTouchDownTime > 0 && curTime - titleTextTouchDownTime > 500) {
                        titleTextClickCount = 0;
                    }
                    titleTextTouchDownTime = curTime;
                    break;
                case MotionEvent.ACTION_UP:
                    if (curTime - titleTextTouchDownTime <= 500){
                        titleTextClickCount ++;
                    }else {
                        titleTextClickCount = 0;
                    }
                    if (titleTextClickCount >= 3) {
                        if (courseVideoController != null) {
                            courseVideoController.showNetDiagnosisView();
                        }
                    }
                    break;
            }
            // Consuming every touch event means the title gets no ordinary click handling.
            return true;
        });
        clAssignment = contentView.findViewById(R.id.ll_assignment_container);
        clAssignment.setOnClickListener(view -> {
            VdsAgent.lambdaOnClick(view);
            progressAssignmentClick();
        });

        tvStarTipText = contentView.findViewById(R.id.tv_course_video_play_star_tips);
        ivStarTips = contentView.findViewById(R.id.iv_course_video_play_star_tip_icon);
        tvStarTipText.setOnClickListener(view -> {
            VdsAgent.lambdaOnClick(view);
            showBubbleView();
        });
        ivStarTips.setOnClickListener(view -> {
            VdsAgent.lambdaOnClick(view);
            showBubbleView();
        });

        recyclerView = contentView.findViewById(R.id.recycler_view);
        // The dimension is converted to pixels and truncated to int before it is used as the item
        // spacing.
        int margin = (int) ahaschoolHost.context.getResources().getDimension(R.dimen.text_spacing_more_small);
        recyclerView.addItemDecoration(new RoomLinearSpaceItemDecoration(margin));
        recyclerView.setNestedScrollingEnabled(false);

        initStarRankingView();
    }

    @Override
    protected void setData(CourseRoomBean courseRoomBean) {
        this.courseRoomBean = courseRoomBean;
        // A ranking from the previous room must not be shown for the new one, so handleStarRanking
        // has to be called again after each bind.
        rankingBean = null;
    }

    @Override
    protected boolean isDataEmpty() {
        return courseRoomBean == null;
    }

    @Override
    protected void bindData() {
        // Stops here on a null bean, so none of the views are touched.
        if (courseRoomBean == null) return;

        tvVideoTitle.setText(TextUtils.isEmpty(courseRoomBean.title) ? "" : courseRoomBean.title);
        progressCourseVideoWatchCount();
        clAssignment.setVisibility(courseRoomBean.isWorkVisible() ? View.VISIBLE : View.GONE);
        // Releases the previous pencil animation before progressAssignmentAnimate replaces the
        // field; without this the old animation would keep running with no reference left to stop
        // it.
        releaseAnimation();
        progressAssignmentAnimate();
        progressCourseVideoStar();
    }

    /**
     * When the star list cannot be seen, the star is added directly without animation; otherwise
     * the flying-star animation runs and adds the star when it ends.
     */
    public void handleStarActivation() {
        if (isStarListHide()) {
            handleStarNumAdd();
        } else {
            startPathAnimator();
        }
    }

    public void handleStarRanking(StarActivityRankingBean rankingBean) {
        this.rankingBean = rankingBean;
        handleStarRankingText();
    }

    private boolean isStarListHide() {
        // The list counts as hidden when any fragment is on the back stack, or when the content
        // view has no part visible on screen.
        return FragmentController.hasBackStack(ahaschoolHost.activity.getSupportFragmentManager()) || (contentView != null && !contentView.getGlobalVisibleRect(new Rect()));
    }

    public void releaseAnimation() {
        if (frameAnimation != null){
            frameAnimation.release();
            frameAnimation = null;
        }
    }

    /**
     * Type "2" takes the count from record and type "3" from audio_vo. Any other type, or a null
     * sub-object, leaves the text at "0".
     */
    private void progressCourseVideoWatchCount() {
        String showPlayCount = "0";
        if (TextUtils.equals(courseRoomBean.type, "2")){
            if (courseRoomBean.record != null){
                showPlayCount = courseRoomBean.record.show_play_count;
            }
        } else if (TextUtils.equals(courseRoomBean.type, "3")) {
            if (courseRoomBean.audio_vo != null){
                showPlayCount = courseRoomBean.audio_vo.show_play_count;
            }
        }
        TextView tvVideoWatchCount = contentView.findViewById(R.id.tv_course_video_play_watch_count);
        tvVideoWatchCount.setText(ahaschoolHost.context.getString(R.string.course_video_play_learn_num, showPlayCount));
    }

    private void progressCourseVideoStar() {
        if (courseRoomBean == null) return;
        VideoStudyProgressBean progressBean = courseRoomBean.lesson_star;
        // The list is shown only with watch permission and at least one star in the lesson. A new
        // adapter is built on each bind from the acquired and total counts.
        if (courseRoomBean.hasWatchPermission() && progressBean != null && progressBean.lesson_star_sum > 0){
            View cvStarList = contentView.findViewById(R.id.cl_course_video_play_star_container);
            cvStarList.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(cvStarList, View.VISIBLE);
            starAdapter = new CourseVideoPlayStarAdapter(progressBean.lesson_star_user_acquired, progressBean.lesson_star_sum);
            recyclerView.setAdapter(starAdapter);
            progressLessonStarText();
        }else {
            View cvStarList = contentView.findViewById(R.id.cl_course_video_play_star_container);
            cvStarList.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(cvStarList, View.GONE);
        }
    }

    /**
     * Star-activity courses show ranking text instead of the star tip. Otherwise the tip text
     * shows one of three states; for example, acquired 2 of 5 shows the having-star text with 3
     * remaining.
     */
    private void progressLessonStarText() {
        if (courseRoomBean == null) return;

        if (courseRoomBean.isStarActivityCourse()) {
            handleStarRankingText();
        } else if (courseRoomBean.lesson_star != null) {
            llStarRankingContainer.setVisibility(View.GONE);
            tvStarTipText.setVisibility(View.VISIBLE);
            ivStarTips.setVisibility(View.VISIBLE);
            if (courseRoomBean.lesson_star.lesson_star_user_acquired == 0){
                tvStarTipText.setText(ahaschoolHost.context.getString(R.string.course_video_play_no_star));
            }else if (courseRoomBean.lesson_star.lesson_star_user_acquired < courseRoomBean.lesson_star.lesson_star_sum) {
                tvStarTipText.setText(ahaschoolHost.context.getString(R.string.course_video_play_having_star, courseRoomBean.lesson_star.lesson_star_sum - courseRoomBean.lesson_star.lesson_star_user_acquired));
            }else {
                tvStarTipText.setText(ahaschoolHost.context.getString(R.string.course_video_play_finish_star));
            }
        }
    }

    /**
     * When rankingBean is null, as right after setData, this shows the not-joined text. In the top
     * list, lack is the gap to the rank ahead: 0 shows the equal text, a negative gap shows the
     * change text, and a positive gap shows pre_rank and the gap. Outside the list, a gap over 30
     * shows a generic text; otherwise it shows gap + 1, the stars needed to pass. For example, pre
     * 10 and self 4 give 7.
     */
    private void handleStarRankingText() {
        tvStarTipText.setVisibility(View.GONE);
        ivStarTips.setVisibility(View.GONE);
        llStarRankingContainer.setVisibility(View.VISIBLE);
        if (rankingBean != null && rankingBean.join_activity) {
            if (rankingBean.in_top_list) {
                if (rankingBean.isRankingTop()) {
                    tvStarRankingDes.setText(R.string.course_video_play_star_listed_top);
                } else {
                    int lackStarCount = rankingBean.pre_star_count - rankingBean.self_star_count;
                    if (lackStarCount == 0) {
                        tvStarRankingDes.setText(ahaschoolHost.context.getString(R.string.course_video_play_star_listed_star_equal, rankingBean.pre_rank));
                    } else if (lackStarCount < 0){
                        tvStarRankingDes.setText(ahaschoolHost.context.getString(R.string.course_video_play_star_listed_change, rankingBean.pre_rank));
                    } else {
                        tvStarRankingDes.setText(ahaschoolHost.context.getString(R.string.course_video_play_star_listed_change_lack_star, rankingBean.pre_rank, lackStarCount));
                    }

                }
            } else {
                int lackStarCount = rankingBean.pre_star_count - rankingBean.self_star_count;
                if (lackStarCount > 30) {
                    tvStarRankingDes.setText(R.string.course_video_play_star_listed_not_in);
                } else {
                    tvStarRankingDes.setText(ahaschoolHost.context.getString(R.string.course_video_play_star_listed_not_in_lack_star, lackStarCount + 1));
                }
            }
        } else {
            tvStarRankingDes.setText(R.string.course_video_play_star_listed_not_join);
        }
    }

    private void progressAssignmentClick() {
        // Without watch permission this shows a toast and returns before any page opens or the
        // analytics event is sent.
        if (courseRoomBean == null || !courseRoomBean.hasWatchPermission()) {
            CommonUtil.showToast(App.getInstance().getApplicationContext(), R.string.assignment_no_permission);
            return;
        }
        if (courseRoomBean != null) {
            CommonPageExchange.showWebView(ahaschoolHost, "", courseRoomBean.work_url);
        }
        EventAnalyticsUtil.onEventCourseVideoPlayWorkClick(ahaschoolHost.activity.getApplicationContext());
    }

    private void showBubbleView() {
        // The bubble is inflated without a parent and measured before display, and the popup wraps
        // its content.
        View bubbleView = LayoutInflater.from(ahaschoolHost.context).inflate(R.layout.view_course_video_play_bubble, null);
        bubbleView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        PopupWindow popupWindow = new PopupWindow(bubbleView);
        popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        // The negative horizontal offset shifts the bubble left of the tip icon it drops below.
        int horizontalOffset = -(int) ahaschoolHost.context.getResources().getDimension(R.dimen.course_video_play_bubble_left_margin);
        int verticalOffset = (int)ahaschoolHost.context.getResources().getDimension(R.dimen.text_spacing_extra);
        popupWindow.showAsDropDown(ivStarTips, horizontalOffset, verticalOffset);
        VdsAgent.showAsDropDown(popupWindow, ivStarTips, horizontalOffset, verticalOffset);
        // Closes the bubble after 5 seconds unless it has already been dismissed.
        bubbleView.postDelayed(() -> {
            if (popupWindow.isShowing()) {
                popupWindow.dismiss();
            }
        }, 5000);
        EventAnalyticsUtil.onEventCourseVideoPlayGetStatTipClick(ahaschoolHost.activity.getApplicationContext());
    }

    private void progressAssignmentAnimate() {
        // The pencil animation starts only when the assignment entry is visible, so frameAnimation
        // stays null otherwise.
        if (courseRoomBean == null || !courseRoomBean.isWorkVisible()) return;
        ImageView ivPencil = contentView.findViewById(R.id.iv_assignment_icon);
        frameAnimation = AnimationUtil.startFrameAnimation(ivPencil, R.array.course_video_play_pencil, 3000, true);
    }

    private void initStarRankingView() {
        llStarRankingContainer = contentView.findViewById(R.id.ll_course_video_play_star_ranking_container);
        tvStarRankingDes = contentView.findViewById(R.id.tv_course_video_play_star_ranking_des);

        // Stops with a toast when the user is not logged in. The analytics event is sent only when
        // both the room and ranking data exist, but the ranking page opens either way.
        contentView.findViewById(R.id.tv_course_video_play_star_ranking_btn).setOnClickListener(view -> {
            VdsAgent.lambdaOnClick(view);
            if (!LoginManager.progressIsLoginAndShowPage(ahaschoolHost.activity)) {
                CommonUtil.showToast(App.getInstance().getApplicationContext(), R.string.login_first);
                return;
            }

            if (courseRoomBean != null && rankingBean != null) {
                EventAnalyticsUtil.onEventCourseVideoRankingClick(ahaschoolHost.context.getApplicationContext(), courseRoomBean.room_no, courseRoomBean.title, rankingBean.self_rank + "");
            }
            CommonPageExchange.showWebView(ahaschoolHost,"", ConfigInfoManager.getInstance().getStarRankListUrl());
        });
    }

    private void handleStarNumAdd() {
        // Nothing happens unless the adapter exists and acquired is still below the total, so
        // repeated activations never push the count past the lesson's total.
        if (starAdapter != null && courseRoomBean != null && courseRoomBean.lesson_star != null && courseRoomBean.lesson_star.lesson_star_user_acquired < courseRoomBean.lesson_star.lesson_star_sum) {
            // The pre-increment writes the new count into the bean before the adapter sees it, so
            // later reads of lesson_star, for example by getCurrentStarView, use the new value.
            starAdapter.updateStarNum(++courseRoomBean.lesson_star.lesson_star_user_acquired, courseRoomBean.lesson_star.lesson_star_sum);
            boolean starIncrease = false;
            if (courseRoomBean.isStarActivityCourse() && rankingBean != null) {
                rankingBean.self_star_count = rankingBean.self_star_count + 1;
                // A rank-up needs three things: the new star count exceeds the count of the rank
                // ahead, the user is not already top, and their rank number is greater than
                // pre_rank. Example: self 9 to 10, pre 9, self_rank 12, pre_rank 11 takes rank 11.
                // pre_star_count is not updated, so the next ranking text compares against the old
                // value.
                if (rankingBean.self_star_count > rankingBean.pre_star_count
                        && !rankingBean.isRankingTop() && rankingBean.self_rank > rankingBean.pre_rank) {
                    starIncrease = true;
                }
            }
            if (starIncrease) {
                rankingBean.self_rank = rankingBean.pre_rank;
                rankingBean.in_top_list = true;
                showRankingUpAnimation();
            }
            // Refreshes the tip or ranking text from the values just changed.
            progressLessonStarText();
        }
    }

    private void showRankingUpAnimation() {
        if (rankingBean != null) {
            // Only called after a rank-up has changed rankingBean, which is passed to the
            // fragment.
            FragmentController.showFragment(ahaschoolHost.activity.getSupportFragmentManager(), StarRankingChangeFragment.getInstance(rankingBean));
        }
    }

    private void startPathAnimator() {
        // The target is the first unearned star; when it is not laid out, the path is null and the
        // star is added without animation.
        ImageView currentStarView = getCurrentStarView();
        Path path = createAnimationPath(currentStarView);
        // The path-based animator taking an X and a Y property needs Lollipop; older devices add
        // the star directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && path != null) {
            RelativeLayout rlDataContainer = ahaschoolHost.activity.findViewById(R.id.data_container);
            ImageView animationImg = new ImageView(ahaschoolHost.context);
            animationImg.setImageResource(R.drawable.star_on_icon);
            // A temporary star image is added to the activity's data container. It is removed on
            // cancel or after the second animation phase ends.
            rlDataContainer.addView(animationImg, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
            AnimatorSet moveAnimatorSet = new AnimatorSet();
            moveAnimatorSet.addListener(new OnSimpleAnimatorListener() {

                @Override
                public void onAnimationEnd() {
                    // The second phase reuses the same temporary image, so it is not removed here.
                    startStarAnimate(currentStarView, animationImg);
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    rlDataContainer.removeView(animationImg);
                }
            });
            ObjectAnimator alphaOA = ObjectAnimator.ofFloat(animationImg, View.ALPHA, 0.5f, 0.7f);
            ObjectAnimator scaleXOA = ObjectAnimator.ofFloat(animationImg, View.SCALE_X, 0.4f, 0.8f);
            ObjectAnimator scaleYOA = ObjectAnimator.ofFloat(animationImg, View.SCALE_Y, 0.4f, 0.8f);
            ObjectAnimator translationOA = ObjectAnimator.ofFloat(animationImg, View.X, View.Y, path);
            // The target star is marked selected and scaled from 0. With the key frames 0, 0, 1 it
            // stays hidden for the first half of the 600 ms and then grows as the flying star
            // arrives.
            currentStarView.setSelected(true);
            ObjectAnimator starScaleXOA = ObjectAnimator.ofFloat(currentStarView, View.SCALE_X, 0f, 0f, 1f);
            ObjectAnimator starScaleYOA = ObjectAnimator.ofFloat(currentStarView, View.SCALE_Y, 0f, 0f, 1f);
            moveAnimatorSet.playTogether(alphaOA, scaleXOA, scaleYOA, translationOA, starScaleXOA, starScaleYOA);
            moveAnimatorSet.setDuration(600);
            moveAnimatorSet.start();
        } else {
            handleStarNumAdd();
        }
    }

    private void startStarAnimate(final ImageView lessonImg, final ImageView animationImg) {
        if (lessonImg != null && animationImg != null) {
            // Both stars rotate to 30 degrees and back. The target star pulses to 1.3 while the
            // flying star grows to 3 and fades out over 600 ms.
            ObjectAnimator scaleXLessonAnimatorSet = ObjectAnimator.ofFloat(lessonImg, View.ROTATION, 0, 30, 0);
            ObjectAnimator scaleXLessonOA = ObjectAnimator.ofFloat(lessonImg, View.SCALE_X, 1f, 1.3f, 1f);
            ObjectAnimator scaleYLessonOA = ObjectAnimator.ofFloat(lessonImg, View.SCALE_Y, 1f, 1.3f, 1f);
            ObjectAnimator scaleXAnimatorSet = ObjectAnimator.ofFloat(animationImg, View.ROTATION, 0, 30, 0);
            ObjectAnimator alphaLessonOA = ObjectAnimator.ofFloat(animationImg, View.ALPHA, 1f, 0.05f, 0f);
            ObjectAnimator scaleXOA = ObjectAnimator.ofFloat(animationImg, View.SCALE_X, 1f, 3f, 1f);
            ObjectAnimator scaleYOA = ObjectAnimator.ofFloat(animationImg, View.SCALE_Y, 1f, 3f, 1f);
            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.playTogether(scaleXLessonAnimatorSet, scaleXLessonOA, scaleYLessonOA,
                    scaleXAnimatorSet, alphaLessonOA, scaleXOA, scaleYOA);
            animatorSet.setDuration(600);
            animatorSet.start();
            animatorSet.addListener(new OnSimpleAnimatorListener() {
                @Override
                public void onAnimationEnd() {
                    // The container is looked up again to remove the temporary image, and only
                    // then is the star counted by handleStarNumAdd.
                    RelativeLayout rlDataContainer = ahaschoolHost.activity.findViewById(R.id.data_container);
                    rlDataContainer.removeView(animationImg);
                    handleStarNumAdd();
                }
            });
        }
    }

    /**
     * Returns null for a null view; startPathAnimator treats that as the signal to skip the
     * animation.
     */
    private Path createAnimationPath(ImageView lessonImg) {
        if (lessonImg == null) {
            return null;
        }
        Path path = new Path();
        int[] pos = new int[2];
        // The start point is the horizontal centre of the screen, raised above the top of this
        // panel by the bottom-bar height dimension.
        contentView.getLocationInWindow(pos);
        int startX = App.getInstance().screenWidth / 2;
        int startY = (int) (pos[1] - ahaschoolHost.context.getResources().getDimension(R.dimen.view_base_video_bottom_height));
        path.moveTo(startX, startY);
        // The same array is reused to read the target star's window position once the start point
        // has been taken.
        lessonImg.getLocationInWindow(pos);
        int stopX = pos[0];
        int stopY = pos[1];
        // Putting the control point at stopX on the start row makes the star travel sideways first
        // and then curve down onto the target.
        path.quadTo(stopX, startY, stopX , stopY);
        return path;
    }

    /**
     * The star at adapter position acquired is the next one to be earned; for example, with 2
     * acquired, positions 0 and 1 are earned and position 2 is returned. Returns null when the
     * data or layout manager is missing or that item is not currently laid out.
     */
    private ImageView getCurrentStarView() {
        if (courseRoomBean != null && courseRoomBean.lesson_star != null) {
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            if (linearLayoutManager != null) {
                View starWidget = linearLayoutManager.findViewByPosition(courseRoomBean.lesson_star.lesson_star_user_acquired);
                if (starWidget != null) {
                    return starWidget.findViewById(R.id.iv_course_video_play_star_icon);
                }
            }
        }
        return null;
    }
}
