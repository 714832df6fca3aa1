/*
 * Runs the splash screen: a two-second timer decides where the app goes next, while course config
 * loads and an ad fragment is prepared. On first install (no stored version) the presenter checks
 * device activation; the result arrives through checkDeviceActivationStatusResult and chooses
 * between login and a first-login guide when the timer ends. Otherwise the ad fragment either
 * shows its splash image, whose click or skip leads home, or the app goes home at once. On any
 * version change the stored version and shortcut registration are refreshed. The screen finishes
 * itself once it has moved on.
 */
package com.zenrelin.ahaschool.view.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import cn.jpush.android.api.JPushInterface;

import com.growingio.android.sdk.collection.GrowingIO;
import com.zenrelin.ahaschool.R;
import com.zenrelin.ahaschool.base.AhaschoolHost;
import com.zenrelin.ahaschool.base.BaseMvpActivity;
import com.zenrelin.ahaschool.db.MetaTableManager;
import com.zenrelin.ahaschool.db.SharedPreferenceManager;
import com.zenrelin.ahaschool.framework.App;
import com.zenrelin.ahaschool.framework.FragmentController;
import com.zenrelin.ahaschool.framework.LoginManager;
import com.zenrelin.ahaschool.framework.ShortCutManager;
import com.zenrelin.ahaschool.framework.UserInfoManager;
import com.zenrelin.ahaschool.presenter.LaunchPresenter;
import com.zenrelin.ahaschool.presenter.contract.LaunchContract;
import com.zenrelin.ahaschool.util.CommonPageExchange;
import com.zenrelin.ahaschool.util.DeviceUtil;
import com.zenrelin.ahaschool.util.LogUtil;
import com.zenrelin.ahaschool.view.fragment.LaunchAdFragment;
import com.zenrelin.ahaschool.view.widget.videoplayer.AhaschoolVideoPlayer;

public class LaunchActivity extends BaseMvpActivity<LaunchPresenter> implements LaunchContract.View {

    private LaunchAdFragment launchAdFragment;
    /**
     * True when no version was stored yet; it decides the branch taken in handlePageChange.
     */
    private boolean isFirstInstall;
    /**
     * Set asynchronously by the presenter; if no answer arrives before the timer ends it stays
     * false and the guide page is opened.
     */
    private boolean isActivation;
    private CountDownTimer launchTimer;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_launch;
    }

    @Override
    protected String getPageVariable() {
        return "\u542f\u52a8\u9875-\u542f\u52a8\u9875";
    }

    @Override
    protected Boolean isUseWhiteStatusBarTheme() {
        return false;
    }

    @Override
    protected void initInject() {
        getActivityComponent().inject(this);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A launch intent with FLAG_ACTIVITY_BROUGHT_TO_FRONT means an existing task was brought
        // forward, so the splash closes without running its startup work.
        if (isBroughtToFront()) {
            finish();
        } else {
            init();
        }
    }

    @Override
    protected void initData() {
        super.initData();
        //重置视频播放状态
        resetPlayerStatus();
        LogUtil.log("AhaschoolPushMessageReceiver-register:" + JPushInterface.getRegistrationID(getApplicationContext()));
    }

    @Override
    protected void onDestroy() {
        if (launchTimer != null) {
            // Cancelling stops onFinish from running handlePageChange after this screen is gone.
            launchTimer.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void checkDeviceActivationStatusResult(boolean isActivation) {
        this.isActivation = isActivation;
    }

    private void init() {
        progressLoadLaunchImage();
        presenter.getCourseConfig();
        String savedVersionName = MetaTableManager.getValueByKey("version");
        String currentVersionName = App.getInstance().getAppVersionName();
        // An empty stored version marks a first install; the current version is then saved below,
        // so later launches take the normal path.
        isFirstInstall = TextUtils.isEmpty(savedVersionName);
        if (isFirstInstall) {
            presenter.checkDeviceActivationStatus();
        }
        // For example, stored "1.0" with current "1.1" gives true, which rewrites the stored
        // version and re-registers shortcuts with the update flag set.
        boolean isUpdateMatadata = isFirstInstall || !TextUtils.equals(savedVersionName, currentVersionName);
        if (isUpdateMatadata) {
            MetaTableManager.update("version", currentVersionName);
            if (LoginManager.isLogin()) {
                //GrowingIO
                GrowingIO.getInstance().setUserId(UserInfoManager.getInstance().getUserInfo().user_id);
            }
        }
        //桌面快捷方式
        String[] shortcutIds;
        // Logged-in users get three dynamic shortcuts; guests get only the one with id "3".
        if (LoginManager.isLogin()) {
            shortcutIds = new String[]{"1", "2", "3"};
        } else {
            shortcutIds = new String[]{"3"};
        }
        ShortCutManager.registerDynamicShortcuts(getApplicationContext(), isUpdateMatadata, shortcutIds);

        launchAdFragment = LaunchAdFragment.getInstance();
        launchAdFragment.setOnActionClickListener(new LaunchAdFragment.OnActionClickListener() {
            @Override
            public void onAdImageClick(String schemeUrl) {
                // An ad click goes home with the ad's scheme URL, which HomeActivity then forwards
                // to SchemeManager.
                progressGoHome(Uri.parse(schemeUrl));
            }

            @Override
            public void onSkipClick() {
                // Skipping keeps the deep link the app was launched with, if any.
                progressGoHome(getIntent().getData());
            }
        });
        FragmentController.initFragment(getSupportFragmentManager(), launchAdFragment, R.id.fl_launch_ad_container);
    }

    private void progressLoadLaunchImage() {
        // Two seconds total with one-second ticks; the ticks do nothing, and only onFinish
        // matters.
        launchTimer = new CountDownTimer(2 * 1000, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                handlePageChange();
            }
        }.start();
    }

    private void handlePageChange() {
        //基本设备信息上报
        DeviceUtil.uploadDeviceInfo(getApplicationContext());
        // First installs skip the ad and home screens and go straight to login or the guide.
        if (isFirstInstall) {
            if (isActivation) {//已激活用户
                CommonPageExchange.goLoginPage(new AhaschoolHost(this), LoginActivity.LOGIN_ENTRY_FIRST_ENTER, null);
            } else {//未激活用户进入新手登录引导页
                CommonPageExchange.goFirstLoginGuide(new AhaschoolHost(this));
            }
            finish();
        } else {
            // When the ad image loaded, the fragment takes over and home is reached later through
            // its click or skip callbacks.
            if (launchAdFragment.adImageLoadSuccess()) {
                launchAdFragment.handleSplashImage();
            } else {
                progressGoHome(getIntent().getData());
            }
        }
    }

    private void progressGoHome(Uri uri) {
        // Guards against opening home twice, for example when skip is pressed after another path
        // has already finished this screen.
        if (!isFinishing()) {
            CommonPageExchange.goHome(new AhaschoolHost(this), R.id.home_bottom_navigation_campuses, null, uri);
            finish();
        }
    }

    private void resetPlayerStatus() {
        // These static player flags persist for the process, so they are reset on each fresh
        // launch.
        AhaschoolVideoPlayer.WIFI_TIP_DIALOG_SHOWED = false;
        AhaschoolVideoPlayer.SAVE_PROGRESS = false;
        // 短视频播放声音
        SharedPreferenceManager.clear(getApplicationContext(), "shortVideoPlayerVolume");
        // The audio Wi-Fi flag is cleared only when it holds "2"; other values survive across
        // launches.
        if (TextUtils.equals(SharedPreferenceManager.getString(getApplicationContext(), "audioPlayerWifiRequiredFlag"), "2")) {
            // 音频播放wifi悬浮窗
            SharedPreferenceManager.clear(getApplicationContext(), "audioPlayerWifiRequiredFlag");
        }
    }

    private boolean isBroughtToFront() {
        return (getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0;
    }
}
