/*
 * Dagger module handing its component the Activity it was built with; under ActivityScope the same
 * instance is returned for that component's life.
 */
package com.zenrelin.ahaschool.di.module;

import android.app.Activity;

import com.zenrelin.ahaschool.di.scope.ActivityScope;

import dagger.Module;
import dagger.Provides;

@Module
public class ActivityModule {
    private Activity activity;

    public ActivityModule(Activity activity) {
        this.activity = activity;
    }

    @Provides
    @ActivityScope
    public Activity provideActivity() {
        return activity;
    }
}
