/*
 * Shows a column of progress stars inside a course video player's container and plays a frame
 * animation when a star is earned. setTicks sets the star total and the earned count from the
 * checked ticks, and gettingStar earns the next star. gettingStar places the animated star image
 * over the next unearned slot, advances the adapter, and runs the animation. The shared
 * isAnimating flag stops handleStarListInvisible from hiding the container while the animation
 * runs. The listener is told that the animation ended a fixed delay after the last frame, unless
 * release has cleared it first.
 */
package com.zenrelin.ahaschool.view.widget.videoplayer;

import android.content.res.TypedArray;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.zenrelin.ahaschool.R;
import com.zenrelin.ahaschool.basic.util.CommonUtil;
import com.zenrelin.ahaschool.business.bean.TickBean;
import com.zenrelin.ahaschool.listener.OnSimpleAnimatorListener;
import com.zenrelin.ahaschool.util.FrameAnimation;
import com.zenrelin.ahaschool.view.adapter.CourseVideoStarListAdapter;
import com.zenrelin.ahaschool.view.adapter.component.LinearSpaceItemDecoration;

import java.util.List;

public class CourseVideoPlayerStarListManager {

    /**
     * Passed to FrameAnimation as the length of the star animation.
     */
    private final int ANIMATION_DURATION = 720;
    /**
     * Delay in milliseconds between the last animation frame and the onSimpleAnimatorListener
     * callback.
     */
    private final int ANIMATION_AFTER_DURATION = 1200;
    private ConstraintLayout clStarContainer;
    private CourseVideoStarListAdapter adapter;
    private ImageView ivAnimStarPlaceholder;
    private int[] animateResId;
    private List<TickBean> ticks;
    /**
     * Number of earned stars, recounted by setTicks and raised by one on each gettingStar call.
     */
    private int starGetNum;
    /**
     * Set while the star animation runs, so the container is not hidden partway through it.
     */
    private boolean isAnimating;
    private OnSimpleAnimatorListener onSimpleAnimatorListener;

    public CourseVideoPlayerStarListManager(@NonNull CourseVideoPlayer courseVideoPlayer, @NonNull OnSimpleAnimatorListener listener) {
        this.onSimpleAnimatorListener = listener;
        clStarContainer = courseVideoPlayer.findViewById(R.id.cl_course_video_player_star_list_container);
        // init must run after clStarContainer is found, because every view it looks up is a child
        // of that container.
        init();
    }

    public void setTicks(List<TickBean> ticks) {
        this.ticks = ticks;
        // The count is reset before the null checks, so setting null ticks leaves it at zero.
        starGetNum = 0;
        if (adapter != null && ticks != null) {
            for (TickBean tick : ticks) {
                if (tick.checked) {
                    starGetNum++;
                }
            }
            adapter.update(ticks.size(), starGetNum);
        }
    }

    public void handleStarListVisible() {
        // An empty or unset tick list keeps the container hidden, since there would be no stars to
        // show.
        if (ticks != null && !ticks.isEmpty()) {
            clStarContainer.setVisibility(View.VISIBLE);
        }
    }

    public void handleStarListInvisible() {
        if (!isAnimating) {
            clStarContainer.setVisibility(View.GONE);
        }
    }

    public void release() {
        if (ivAnimStarPlaceholder != null) {
            ivAnimStarPlaceholder.clearAnimation();
            ivAnimStarPlaceholder.setVisibility(View.GONE);
        }
        isAnimating = false;
        // Clearing the listener makes any pending delayed callback from startGetStarAnimation do
        // nothing.
        onSimpleAnimatorListener = null;
    }

    public void gettingStar() {
        // Does nothing before setTicks or once every star is earned, so marginPosIndex never goes
        // negative.
        if (ticks != null && starGetNum < ticks.size()) {
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) ivAnimStarPlaceholder.getLayoutParams();
            // Counts slots from the bottom, each one 27dp high (22dp item plus 5dp spacing). With
            // 3 ticks and none earned the index is 2, giving 2*5 + 20 + 2*22 - 2 = 72dp.
            int marginPosIndex = ticks.size() - starGetNum - 1;
            // Place the animated star over the next unchecked item in the list
            layoutParams.bottomMargin = CommonUtil.dip2px(clStarContainer.getContext(), marginPosIndex * 5 + 20 + marginPosIndex * 22 - 2);
            // Pre-increment, so the adapter receives the new earned count.
            adapter.update(++starGetNum);
            startGetStarAnimation();
        }
    }

    private void init() {
        isAnimating = false;
        clStarContainer.setVisibility(View.GONE);
        RecyclerView recyclerView = clStarContainer.findViewById(R.id.recycler_view);
        recyclerView.addItemDecoration(new LinearSpaceItemDecoration(CommonUtil.dip2px(clStarContainer.getContext(), 5.0F)));
        // Starts with zero stars until setTicks supplies real counts.
        adapter = new CourseVideoStarListAdapter(0, 0);
        recyclerView.setAdapter(adapter);

        ivAnimStarPlaceholder = clStarContainer.findViewById(R.id.iv_course_video_player_star_list_animate);
    }

    private void startGetStarAnimation() {
        ivAnimStarPlaceholder.setVisibility(View.VISIBLE);
        FrameAnimation frameAnimation = new FrameAnimation(ivAnimStarPlaceholder, getAnimateResources(), ANIMATION_DURATION, false);
        frameAnimation.setAnimationListener(new FrameAnimation.AnimationListener() {
            @Override
            public void onAnimationStart() {
                isAnimating = true;
            }

            @Override
            public void onAnimationEnd() {
                // The animation is released and the image hidden before the flag clears, so a
                // later hide call can go ahead.
                frameAnimation.release();
                ivAnimStarPlaceholder.setVisibility(View.GONE);
                isAnimating = false;
                clStarContainer.postDelayed(() -> {
                    if (onSimpleAnimatorListener != null) {
                        onSimpleAnimatorListener.onAnimationEnd();
                    }
                }, ANIMATION_AFTER_DURATION);
            }

            @Override
            public void onAnimationRepeat() {

            }
        });
    }

    private int[] getAnimateResources() {
        // The frame ids are read from resources once and then served from this cache.
        if (animateResId != null) {
            return animateResId;
        }
        TypedArray animates = clStarContainer.getContext().getResources().obtainTypedArray(R.array.study_progress_star);
        animateResId = new int[animates.length()];
        for (int i = 0; i < animateResId.length; i++) {
            // A missing resource entry is stored as -1.
            animateResId[i] = animates.getResourceId(i, -1);
        }
        // The TypedArray must be recycled after its ids are copied out.
        animates.recycle();
        return animateResId;
    }
}
