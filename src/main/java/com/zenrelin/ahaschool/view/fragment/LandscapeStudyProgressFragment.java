/*
 * Shows a landscape panel with a star counter in the form earned/total, reports the star icon's
 * on-screen position to a listener once layout settles, and on a new star bumps the count, slides
 * the panel away and removes itself. Counts arrive through getInstance arguments and are read back
 * by initPageArguments before initView calls fillData. dismiss is reached from a configuration
 * change and from the end or cancel of the exit animation.
 */
package com.zenrelin.ahaschool.view.fragment;

import android.animation.Animator;
import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenrelin.ahaschool.R;
import com.zenrelin.ahaschool.base.BaseActivity;
import com.zenrelin.ahaschool.base.BaseFragment;
import com.zenrelin.ahaschool.framework.FragmentController;

import java.io.Serializable;

public class LandscapeStudyProgressFragment extends BaseFragment {

    private static final String ARG_STAR_NUM = "argStarNum";
    private static final String ARG_STAR_ALL_NUM = "agrStarAllNum";

    private int starNum;
    private int starAllNum;
    LinearLayout llProgressContainer;
    private ImageView ivStar;
    private TextView tvStarNum;
    /**
     * May be set after initView; the layout callback checks it on every pass, so the position is
     * still delivered once it is set.
     */
    private OnStarLocationListener onStarLocationListener;

    public static LandscapeStudyProgressFragment getInstance(int starNum, int starAllNum) {
        LandscapeStudyProgressFragment fragment = new LandscapeStudyProgressFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(ARG_STAR_NUM, starNum);
        bundle.putInt(ARG_STAR_ALL_NUM, starAllNum);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void savePageArguments(Bundle bundle) {
        if (bundle == null) {
            return;
        }
        // Saves the current count, so a star added by updateStarNum survives recreation.
        bundle.putInt(ARG_STAR_NUM, starNum);
        bundle.putInt(ARG_STAR_ALL_NUM, starAllNum);
    }

    @Override
    protected void initPageArguments(Bundle bundle) {
        if (bundle == null) {
            return;
        }
        // A missing key reads as 0.
        starNum = bundle.getInt(ARG_STAR_NUM);
        starAllNum = bundle.getInt(ARG_STAR_ALL_NUM);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_landscape_study_progress;
    }

    @Override
    public void initView(View view) {
        llProgressContainer = view.findViewById(R.id.ll_course_study_progress_container);
        ivStar = view.findViewById(R.id.iv_course_study_progress_star);
        ViewTreeObserver.OnGlobalLayoutListener onGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int[] location = new int[2];
                ivStar.getLocationOnScreen(location);
                // Despite its name, this is the icon's width, passed as the length argument.
                int viewTopPosition = ivStar.getWidth();
                // Early layout passes can report a zero position or width. The callback stays
                // registered until all three are positive and a listener exists, then removes
                // itself, so the report is sent only once.
                if (location[0] > 0 && location[1] > 0 && viewTopPosition > 0 && null != onStarLocationListener) {
                    onStarLocationListener.onStarLocation(location[0], location[1], viewTopPosition);
                    ivStar.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            }
        };
        ivStar.getViewTreeObserver().addOnGlobalLayoutListener(onGlobalLayoutListener);
        tvStarNum = view.findViewById(R.id.tv_course_study_progress_star_num);
        fillData();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Rather than lay the panel out again for the new configuration, the fragment removes
        // itself.
        dismiss();
    }

    public void updateStarNum() {
        starNum++;
        fillData();
        exitAnimation();
    }

    private void exitAnimation() {
        // Waits 200 ms so the updated count is visible, then spends 600 ms moving the container
        // right by its own width, taking it off its spot.
        llProgressContainer.postDelayed(() -> llProgressContainer.animate()
                .translationX(llProgressContainer.getWidth())
                .setListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animator) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animator) {
                        dismiss();
                    }

                    @Override
                    public void onAnimationCancel(Animator animator) {
                        // Cancel also dismisses, so an interrupted slide still removes the
                        // fragment.
                        dismiss();
                    }

                    @Override
                    public void onAnimationRepeat(Animator animator) {

                    }
                })
                .setDuration(600), 200);
    }

    public void setOnStarLocationListener(OnStarLocationListener onStarLocationListener) {
        this.onStarLocationListener = onStarLocationListener;
    }

    private void fillData() {
        // For example, 3 of 5 shows "3/5" and becomes "4/5" after updateStarNum. The count is not
        // capped at the total.
        tvStarNum.setText(starNum + "/" + starAllNum);
    }

    final void dismiss() {
        Activity activity = getActivity();
        // Removal is skipped when the fragment is detached or the host is finishing. The cast
        // requires the host to be a BaseActivity.
        if (null != activity && !activity.isFinishing()) {
            FragmentController.removeFragment(((BaseActivity) activity).getSupportFragmentManager(), this);
        }
    }

    public interface OnStarLocationListener extends Serializable {
        /**
         * x and y are the icon's top-left corner on screen, and length is its width.
         */
        void onStarLocation(int x, int y, int length);
    }
}
