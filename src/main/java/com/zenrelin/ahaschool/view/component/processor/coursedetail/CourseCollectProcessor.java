/*
 * Drives the collect toggle on a toolbar menu action view, plus an animated hint that points at it
 * until the user has collected a course. The constructor wires a click on the action view to
 * updateCourseCollectStatus. That method checks login, may show a first-time dialog, flips
 * isCollect and hands the new state to the listener. process takes the state from outside, syncs
 * the icon's selected state and then decides whether the hint is hidden or built. The hint view
 * and its animator are kept in fields so either path can cancel and hide them, and the hint is
 * built at most once per instance.
 */
package com.zenrelin.ahaschool.view.component.processor.coursedetail;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.zenrelin.ahaschool.R;
import com.zenrelin.ahaschool.base.BaseActivity;
import com.zenrelin.ahaschool.basic.util.CommonUtil;
import com.zenrelin.ahaschool.db.SharedPreferenceManager;
import com.zenrelin.ahaschool.framework.App;
import com.zenrelin.ahaschool.framework.FragmentController;
import com.zenrelin.ahaschool.framework.LoginManager;
import com.zenrelin.ahaschool.util.AnimationUtil;
import com.zenrelin.ahaschool.view.activity.CourseDetailActivity;
import com.zenrelin.ahaschool.view.fragment.DialogFirstCourseCollectFragment;
import com.yuyh.library.imgsel.utils.StatusBarCompat;

public class CourseCollectProcessor {
    private BaseActivity activity;
    /**
     * Current collected state; set by process and flipped on each click that passes the login
     * check.
     */
    private boolean isCollect;
    private MenuItem collectMenu;
    private ImageView ivCollect;
    private View guideView;
    private ObjectAnimator guideAnimator;
    private OnActionClickListener listener;

    /**
     * With a null collectMenu no click is wired and showGuideView never builds a hint, so process
     * can only update state.
     */
    public CourseCollectProcessor(BaseActivity activity, MenuItem collectMenu, OnActionClickListener listener) {
        this.activity = activity;
        this.collectMenu = collectMenu;
        this.listener = listener;
        init();
    }

    public void process(boolean isCollect){
        this.isCollect = isCollect;
        if (ivCollect != null) {
            ivCollect.setSelected(isCollect);
        }
        progressCollectGuide();
    }

    private void init(){
        if(collectMenu != null) {
            View actionLayout = collectMenu.getActionView();
            // Requires the menu item to carry an action view whose layout contains this icon.
            ivCollect = actionLayout.findViewById(R.id.iv_course_collect);
            actionLayout.setOnClickListener(v -> {
                VdsAgent.lambdaOnClick(v);
                updateCourseCollectStatus();
            });
        }
    }

    /**
     * 更新课程收藏/取消收藏
     */
    private void updateCourseCollectStatus() {
        if (activity == null) {
            return;
        }
        // When the login check fails, a toast is shown and neither the state nor the listener
        // changes.
        if(!LoginManager.progressIsLoginAndShowPage(activity)){
            CommonUtil.showToast(App.getInstance().getApplicationContext(), R.string.login_first);
            return;
        }
        //第一次收藏弹窗提醒
        boolean value = isCollect || SharedPreferenceManager.getBoolean(activity.getApplicationContext(), "isCollectedCourse", false);
        if (!value) {
            DialogFirstCourseCollectFragment dialogFragment = DialogFirstCourseCollectFragment.getInstance();
            FragmentController.showDialogFragment(activity.getSupportFragmentManager(), dialogFragment);
            if (guideView != null) {
                if (guideAnimator != null) {
                    guideAnimator.cancel();
                }
                guideView.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(guideView, View.GONE);
            }
        }
        // The toggle still runs after the dialog, so a first collect both shows the dialog and
        // reports true to the listener. The icon's selected state is not changed here; the next
        // process call sets it.
        isCollect = !isCollect;
        if(listener != null) {
            listener.updateCollectStatus(isCollect);
        }
        AnimationUtil.collectThumbAnimation(ivCollect);
    }

    /**
     * 显示收藏提示
     */
    private void progressCollectGuide() {
        // When collected, the hint is stopped and hidden but the view is kept. When not collected,
        // a hint is built only if none exists yet, so repeated process(false) calls do not stack
        // hints.
        if (isCollect) {
            if (guideView != null) {
                if (guideAnimator != null) {
                    guideAnimator.cancel();
                }
                guideView.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(guideView, View.GONE);
            }
        } else {
            if (activity != null && guideView == null) {
                showGuideView();
            }
        }
    }

    private void showGuideView() {
        // Once the preference flag is set, the hint is never built, even for a course that is not
        // collected.
        if (activity != null && collectMenu != null && !SharedPreferenceManager.getBoolean(App.getInstance(), "isCollectedCourse", false)) {
            ViewGroup parentView = activity.findViewById(R.id.data_container);
            int[] location = new int[2];
            //获取view在当前屏幕的位置
            collectMenu.getActionView().getLocationOnScreen(location);
            guideView = LayoutInflater.from(parentView.getContext()).inflate(R.layout.view_course_collect_guide, parentView, false);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) guideView.getLayoutParams();
            // Margins are in the parent's coordinates; outside CourseDetailActivity the status bar
            // height is taken off the screen y, so an icon at y 80 with a 60 px status bar gives
            // topMargin 20.
            if (activity instanceof CourseDetailActivity) {
                layoutParams.topMargin = location[1];
            } else {
                layoutParams.topMargin = location[1] - StatusBarCompat.getStatusBarHeight(parentView.getContext());
            }
            // Puts the hint's right edge at the icon's left edge: a screen width of 1080 with the
            // icon at x 960 gives rightMargin 120.
            layoutParams.rightMargin = App.getInstance().screenWidth - location[0];
            // Nudges the hint image 20 px left and back once per second, repeating until
            // cancelled.
            ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(guideView.findViewById(R.id.iv_course_collect_guide), View.TRANSLATION_X, 0f, -20f, 0f);
            objectAnimator.setRepeatCount(ValueAnimator.INFINITE);
            objectAnimator.setDuration(1000);
            objectAnimator.start();
            guideAnimator = objectAnimator;
            guideView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                }

                // Cancelling on detach stops the endless animation once the hint leaves the
                // window.
                @Override
                public void onViewDetachedFromWindow(View v) {
                    objectAnimator.cancel();
                }
            });
            parentView.addView(guideView);
        }
    }

    /**
     * Called with the new state after each click that passes the login check.
     */
    public interface OnActionClickListener {
        void updateCollectStatus(boolean isCollect);
    }
}
