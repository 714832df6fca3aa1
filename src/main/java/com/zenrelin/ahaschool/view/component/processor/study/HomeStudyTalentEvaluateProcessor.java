/*
 * A tile that opens the talent-evaluation web page after a login check, with a line image that
 * sweeps across it in a repeating animation. The animation starts in init and is tied to the
 * view's window attachment: it is cancelled on detach and started again on attach. The tile
 * reports itself empty when the configuration has no talent-evaluation URL, and it binds no data.
 */
package com.zenrelin.ahaschool.view.component.processor.study;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.zenrelin.ahaschool.R;
import com.zenrelin.ahaschool.base.AhaschoolHost;
import com.zenrelin.ahaschool.basic.util.CommonUtil;
import com.zenrelin.ahaschool.framework.App;
import com.zenrelin.ahaschool.framework.LoginManager;
import com.zenrelin.ahaschool.util.CommonPageExchange;
import com.zenrelin.ahaschool.util.ConfigInfoManager;
import com.zenrelin.ahaschool.util.EventAnalyticsUtil;
import com.zenrelin.ahaschool.view.component.processor.BaseViewProcessor;

public class HomeStudyTalentEvaluateProcessor extends BaseViewProcessor {

    public HomeStudyTalentEvaluateProcessor(AhaschoolHost ahaschoolHost, View contentView) {
        super(ahaschoolHost, contentView);
    }

    @Override
    protected void init() {
        contentView.setOnClickListener(v -> {
            VdsAgent.lambdaOnClick(v);
            // The click is logged before the login check, so it is counted even when the user is
            // not logged in and only sees a toast.
            EventAnalyticsUtil.onEventHomeStudyTalentEvaluationClick(ahaschoolHost.context.getApplicationContext());
            if (!LoginManager.progressIsLoginAndShowPage(ahaschoolHost.activity)) {
                CommonUtil.showToast(App.getInstance().getApplicationContext(), R.string.login_first);
                return;
            }
            CommonPageExchange.showWebView(ahaschoolHost, "", ConfigInfoManager.getInstance().getTalentEvaluateUrl());
        });
        int screenWidth = App.getInstance().screenWidth;
        // Sweep the line across the screen, then hold it off-screen for the rest of each cycle
        ObjectAnimator talentEvaluateLineAnimator = ObjectAnimator.ofFloat(contentView.findViewById(R.id.iv_study_talent_evaluate_line), View.TRANSLATION_X, 0, screenWidth, screenWidth, screenWidth, screenWidth, screenWidth);
        // Six values give five equal fraction steps, so the sweep covers the first 0.2 of the
        // interpolated fraction. The accelerate-decelerate curve reaches that point at about 29.5%
        // of the 2500 ms cycle, roughly 740 ms, and the line then holds off-screen.
        talentEvaluateLineAnimator.setRepeatCount(ValueAnimator.INFINITE);
        talentEvaluateLineAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        talentEvaluateLineAnimator.setDuration(2500);
        // Repeats forever while the tile is attached to a window.
        talentEvaluateLineAnimator.start();
        contentView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                // The isStarted check avoids restarting the sweep when the view attaches while the
                // animation started in init is still running.
                if (!talentEvaluateLineAnimator.isStarted()) {
                    talentEvaluateLineAnimator.start();
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                // Cancelling on detach stops the endless animation while the tile is off-window;
                // the next attach starts the cycle again from the left edge.
                talentEvaluateLineAnimator.cancel();
            }
        });
    }

    @Override
    protected boolean isDataEmpty() {
        // Reports empty when no URL is configured, because a tap would open exactly that URL.
        return TextUtils.isEmpty(ConfigInfoManager.getInstance().getTalentEvaluateUrl());
    }

    @Override
    protected void bindData() {

    }
}
