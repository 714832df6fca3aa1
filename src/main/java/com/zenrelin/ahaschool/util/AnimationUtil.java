/*
 * Helpers that start view animations: a scale-up pop that toggles the selected state, a frame
 * animation fed from an array resource, and an endless linear rotation. The rotation helper
 * returns the running animator so the caller can cancel it. The frame helper returns the
 * FrameAnimation built from the resolved drawable ids.
 */
package com.zenrelin.ahaschool.util;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.res.TypedArray;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;

import com.zenrelin.ahaschool.framework.App;

public class AnimationUtil {

    public static void collectThumbAnimation(final View view) {
        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator animatorY = ObjectAnimator.ofFloat(view, View.SCALE_Y, 0f, 1f).setDuration(500);
        animatorY.setInterpolator(new OvershootInterpolator());
        ObjectAnimator animatorX = ObjectAnimator.ofFloat(view, View.SCALE_X, 0f, 1f).setDuration(500);
        animatorX.setInterpolator(new OvershootInterpolator());
        animatorSet.playTogether(animatorY, animatorX);
        // Selection flips once when the animation starts, not when it ends, so the new state shows
        // during the pop; a cancel resets both scales to 1 so the view is not left partly shrunk.
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animator) {
                view.setSelected(!view.isSelected());
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                view.setScaleX(1f);
                view.setScaleY(1f);
            }
        });
        animatorSet.start();
    }

    public static FrameAnimation startFrameAnimation(ImageView imageView, int arrayResourceId, long duration, boolean repeat) {
        TypedArray typedArray = App.getInstance().getResources().obtainTypedArray(arrayResourceId);
        int[] arrayId = new int[typedArray.length()];
        // An entry that is not a resource reference comes back as -1 in the id array.
        for (int i = 0; i < arrayId.length; i++) {
            arrayId[i] = typedArray.getResourceId(i, -1);
        }
        // The TypedArray must be recycled after use, which is why every id is copied out first.
        typedArray.recycle();
        return new FrameAnimation(imageView, arrayId, duration, repeat);
    }

    public static ObjectAnimator startRotationAnimation(View view, long duration) {
        // Only the end value 360 is given, so each cycle runs from the view's current rotation up
        // to 360.
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "rotation", 360f);
        animator.setDuration(duration);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setRepeatMode(ValueAnimator.RESTART);
        animator.setInterpolator(new LinearInterpolator());
        animator.start();
        return animator;
    }
}
