/*
 * Reduces Animator.AnimatorListener to one no-argument onAnimationEnd, reached on a normal end and
 * also on cancel; start and repeat do nothing.
 */
package com.zenrelin.ahaschool.listener;

import android.animation.Animator;

public interface OnSimpleAnimatorListener extends Animator.AnimatorListener {

    @Override
    default void onAnimationStart(Animator animation) {

    }

    @Override
    default void onAnimationEnd(Animator animation) {
        onAnimationEnd();
    }

    @Override
    default void onAnimationCancel(Animator animation) {
        onAnimationEnd(animation);
    }

    @Override
    default void onAnimationRepeat(Animator animation) {

    }

    void onAnimationEnd();
}
