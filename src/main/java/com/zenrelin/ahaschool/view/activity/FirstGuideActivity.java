/*
 * Runs a five-second new-user guide countdown, updated once per second in tvTime, and leaves for
 * the child-info editing page when the user taps skip or when the countdown shows one. Both paths
 * go through goSelectChildInfoPage, which cancels the timer, opens the next page, records an
 * analytics event and finishes the activity.
 */
package com.zenrelin.ahaschool.view.activity;

import android.os.CountDownTimer;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.zenrelin.ahaschool.R;
import com.zenrelin.ahaschool.base.AhaschoolHost;
import com.zenrelin.ahaschool.base.BaseActivity;
import com.zenrelin.ahaschool.util.CommonPageExchange;
import com.zenrelin.ahaschool.util.EventAnalyticsUtil;

/**
 * description: 新用户引导界面
 */
public class FirstGuideActivity extends BaseActivity {

    private TextView tvTime;
    private CountDownTimer countDownTimer;

    @Override
    protected void initView() {
        super.initView();
        findViewById(R.id.ll_skip_container).setOnClickListener(v -> {
            VdsAgent.lambdaOnClick(v);
            goSelectChildInfoPage();
        });
        tvTime = findViewById(R.id.tv_skip_time);
        startCountDown();
    }

    @Override
    protected void onDestroy() {
        releaseCountDown();
        super.onDestroy();
    }

    private void startCountDown() {
        // Cancels any earlier timer first, so only one countdown updates tvTime at a time.
        releaseCountDown();
        countDownTimer = new CountDownTimer(5000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // The division is integer division before rounding, so 1999 ms left gives 1 and
                // the jump happens while under two seconds remain, not at zero.
                int time = Math.round(millisUntilFinished / 1000);
                tvTime.setText(time + "");
                if (time == 1) {
                    goSelectChildInfoPage();
                }
            }

            @Override
            public void onFinish() {

            }
        };
        countDownTimer.start();
    }

    private void releaseCountDown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    private void goSelectChildInfoPage() {
        // The timer is cancelled first so that a later tick cannot start the jump again after a
        // skip tap.
        releaseCountDown();
        CommonPageExchange.goLoginGuideEditChildInfoPage(new AhaschoolHost(this));
        EventAnalyticsUtil.onEventFirstGuideRegister(getApplicationContext());
        finish();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_first_guide;
    }

    @Override
    protected String getPageVariable() {
        return "登录相关-新用户引导页 2.0";
    }
}
