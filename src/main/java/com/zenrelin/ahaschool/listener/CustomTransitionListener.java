/*
 * Turns Transition.TransitionListener into a single-method interface: start, pause, resume and
 * cancel default to no-ops, so implementers supply only onTransitionEnd, which also makes lambdas
 * possible.
 */
package com.zenrelin.ahaschool.listener;

import android.os.Build;
import android.transition.Transition;

import androidx.annotation.RequiresApi;

@RequiresApi(api = Build.VERSION_CODES.KITKAT)
public interface CustomTransitionListener extends Transition.TransitionListener {
    @Override
    default void onTransitionStart(Transition transition) {

    }

    @Override
    default void onTransitionPause(Transition transition) {

    }

    @Override
    default void onTransitionResume(Transition transition) {

    }

    @Override
    default void onTransitionCancel(Transition transition) {

    }

    @Override
    void onTransitionEnd(Transition transition);
}
