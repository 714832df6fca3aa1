/*
 * Declares a DialogFragmentScope component built from DialogFragmentModule that exposes the
 * Activity and injects four dialog fragment types. Callers pass each dialog fragment instance to
 * the matching inject overload, which is chosen by the argument's compile-time type.
 */
package com.zenrelin.ahaschool.di.component;

import android.app.Activity;

import com.zenrelin.ahaschool.di.module.DialogFragmentModule;
import com.zenrelin.ahaschool.di.scope.DialogFragmentScope;
import com.zenrelin.ahaschool.view.fragment.DialogBindWechatFragment;
import com.zenrelin.ahaschool.view.fragment.DialogGroupBuyProgressingFragment;
import com.zenrelin.ahaschool.view.fragment.DialogPostAnswerFragment;
import com.zenrelin.ahaschool.view.fragment.DialogShareCourseFragment;

import dagger.Component;

@DialogFragmentScope
@Component(
    modules = {
        DialogFragmentModule.class
    }
)
public interface DialogFragmentComponent {
  Activity getActivity();

  void inject(DialogBindWechatFragment dialogBindWechatFragment);

  void inject(DialogGroupBuyProgressingFragment dialogGroupBuyProgressingFragment);

  void inject(DialogPostAnswerFragment dialogPostAnswerFragment);

  void inject(DialogShareCourseFragment dialogShareCourseFragment);
}
