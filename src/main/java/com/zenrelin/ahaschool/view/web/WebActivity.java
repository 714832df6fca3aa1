/*
 * Hosts one WebFragment that shows the page URL passed in the arguments bundle, and handles the
 * toolbar, the back key, WebView pause and resume, and a hidden debug log console. Title and URL
 * come in through initPageArguments and are saved back in savePageArguments. initData then clears
 * WebView cookies and places the fragment from getWebFragment into its container, and onNewIntent
 * repeats that path with fresh arguments. When Logger.isShow() is true, writeLog appends entries
 * to the console. Five quick taps on the toolbar or a strong shake make the console visible; the
 * shake is read by the accelerometer listener registered in onResume and removed in onPause.
 */
package com.zenrelin.ahaschool.view.web;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.zenrelin.ahaschool.R;
import com.zenrelin.ahaschool.base.BaseActivity;
import com.zenrelin.ahaschool.basic.util.log.Logger;
import com.zenrelin.ahaschool.framework.FragmentController;
import com.zenrelin.ahaschool.util.HuaweiSDKUtil;
import com.zenrelin.ahaschool.view.component.AudioFloatingWindowManager;
import com.zenrelin.ahaschool.view.widget.AhaschoolToolBar;

import java.util.Calendar;
import java.util.Locale;

public class WebActivity extends BaseActivity implements SensorEventListener {

    public static final String ARGUMENT_TITLE = "argumentTitle";
    public static final String ARGUMENT_URL = "argumentUrl";

    /**
     * Request code matched in onActivityResult to route a result to HuaweiSDKUtil.
     */
    private final static int REQUEST_HUAWEI_WITHHOLD = 8564;

    /**
     * Protected so subclasses overriding getWebFragment can read the URL; both this and title stay
     * null when no bundle was given.
     */
    protected String originUrl;
    private String title;
    private TextView tvLogConsole;
    /**
     * Time of the last ACTION_DOWN on the toolbar; it is 0 until the first touch, which keeps the
     * first press from resetting the count.
     */
    private long titleBarTouchDownTime;
    private int titleBarClickCount;

    private SensorManager sensorManager;
    private WebFragment webFragment;
    private boolean isAllowShowAudioFloating;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_web;
    }

    @Override
    protected void initPageArguments(Bundle bundle) {
        // A null bundle leaves title and originUrl unchanged, so onNewIntent without the extra
        // reloads the previous page.
        if (bundle != null) {
            title = bundle.getString(ARGUMENT_TITLE);
            originUrl = bundle.getString(ARGUMENT_URL);
        }
    }

    @Override
    protected void savePageArguments(Bundle bundle) {
        if (bundle != null) {
            bundle.putString(ARGUMENT_TITLE, title);
            bundle.putString(ARGUMENT_URL, originUrl);
        }
    }

    @SuppressLint("JavascriptInterface")
    @Override
    protected void initView() {
        super.initView();
        tvLogConsole = findViewById(R.id.tv_web_logconsole);

        AhaschoolToolBar toolBar = getToolBar();
        // Five quick taps on the title bar open the log console
        toolBar.setOnTouchListener((v, event) -> {
            // With logging off the listener still returns true, so it consumes every touch that
            // reaches the toolbar itself.
            if (!Logger.isShow()) {
                return true;
            }

            long currentTouchTime = System.currentTimeMillis();
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // A new press more than 1000 ms after the previous press starts a fresh
                    // series.
                    if (titleBarTouchDownTime > 0 && currentTouchTime - titleBarTouchDownTime > 1000) {
                        titleBarClickCount = 0;
                    }
                    titleBarTouchDownTime = currentTouchTime;
                    break;
                case MotionEvent.ACTION_UP:
                    // A tap counts only if it is released within 1000 ms of its press. Five taps,
                    // each pressed 300 ms after the last and held 100 ms, reach a count of 5 on
                    // the fifth release, while one 1500 ms press drops the count to 0.
                    if (currentTouchTime - titleBarTouchDownTime <= 1000) {
                        titleBarClickCount++;
                    } else {
                        titleBarClickCount = 0;
                    }
                    // The count is not reset after showing, so further quick taps just show the
                    // container again.
                    if (titleBarClickCount >= 5) {
                        View logconsole_container = findViewById(R.id.sv_web_logconsole_container);
                        logconsole_container.setVisibility(View.VISIBLE);
                        VdsAgent.onSetViewVisibility(logconsole_container, View.VISIBLE);
                    }
                    break;
            }
            return true;
        });

        if (!TextUtils.isEmpty(title)) {
            toolBar.setTitle(title);
        }

        // Both menus are inflated and their items hidden, so the share and search items exist on
        // the toolbar but stay invisible until they are looked up by id and shown.
        toolBar.inflateMenu(R.menu.tool_bar_share_menu);
        toolBar.inflateMenu(R.menu.tool_bar_course_search_menu);
        toolBar.getMenu().findItem(R.id.tool_bar_menu_share).setVisible(false);
        toolBar.getMenu().findItem(R.id.tool_bar_menu_course_search).setVisible(false);
    }

    @Override
    protected void initData() {
        super.initData();

        // Cookies are cleared before each fragment is built, so every load, including a rebuild
        // from onNewIntent, starts without WebView cookies.
        resetWebViewCookie();
        webFragment = getWebFragment();
        FragmentController.initFragment(getSupportFragmentManager(), webFragment, R.id.fl_web_frament_container);
    }


    /**
     * Hook for subclasses to supply a different fragment; the result is kept in webFragment, which
     * the back, pause and resume handlers use.
     */
    protected WebFragment getWebFragment() {
        return WebFragment.getInstance(originUrl);
    }


    @Override
    public void onBackPressed() {
        // Back first walks the WebView history, then asks the fragment to leave full screen, and
        // finishes only when neither applies.
        if (webFragment != null && webFragment.getWebView() != null && webFragment.getWebView().canGoBack()) {
            this.webFragment.getWebView().goBack();
        } else {
            if (webFragment != null && webFragment.closeFullScreen()) {
                return;
            }
            super.onBackPressed();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (webFragment != null && webFragment.getWebView() != null) {
            webFragment.getWebView().onPause();
        }
        // Sensor listening is tied to the resumed state and to Logger.isShow(), so shake detection
        // runs only while this page is in front.
        if (Logger.isShow()) {
            unregisterSensorListener();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (webFragment != null && webFragment.getWebView() != null) {
            webFragment.getWebView().onResume();
        }
        if (Logger.isShow()) {
            registerSensorListener();
        }
    }

    /**
     * May be called from any thread. The text is built and set on the UI thread, appending a blank
     * line, the time as H:M:S without zero padding (e.g. 9:5:3), the type and the message to what
     * is already shown, so the console only grows.
     */
    public void writeLog(final Log log) {
        if (!Logger.isShow()) {
            return;
        }

        runOnUiThread(() -> {
            if (tvLogConsole != null) {
                Calendar calendar = Calendar.getInstance(Locale.SIMPLIFIED_CHINESE);
                calendar.setTimeInMillis(log.currentTime);
                String text = tvLogConsole.getText().toString() + "\n\n" +
                        calendar.get(Calendar.HOUR_OF_DAY) + ":" + calendar.get(Calendar.MINUTE) + ":" + calendar.get(Calendar.SECOND) + "\n" +
                        log.type + "\n" +
                        log.message;
                tvLogConsole.setText(text);
            }
        });
    }

    @Override
    public void onReloadData() {
        super.onReloadData();
        initData();
    }

    @Override
    @Instrumented
    protected void onNewIntent(Intent intent) {
        VdsAgent.onNewIntent(this, intent);
        super.onNewIntent(intent);
        // Arguments are read from the bundle stored under argumentBundleExtra, and the page is
        // rebuilt through onReloadData, which calls initData again.
        initPageArguments(intent.getBundleExtra("argumentBundleExtra"));
        onReloadData();
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, @Nullable final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_HUAWEI_WITHHOLD) {
            HuaweiSDKUtil.progressWithholdingResult(data);
        }
    }

    @Override
    public void onAccuracyChanged(final Sensor sensor, final int accuracy) {

    }

    @Override
    public void onSensorChanged(final SensorEvent event) {
        // Shaking the device opens the log console
        final float valueX = event.values[SensorManager.DATA_X];
        final float valueY = event.values[SensorManager.DATA_Y];
        final float valueZ = event.values[SensorManager.DATA_Z];
        // Any axis above 19 m/s², about twice gravity, counts as a shake; a phone at rest reads at
        // most about 9.8 on any axis, so it does not trigger.
        if (Math.abs(valueX) > 19 || Math.abs(valueY) > 19 || Math.abs(valueZ) > 19) {
            View logConsoleContainer = findViewById(R.id.sv_web_logconsole_container);
            logConsoleContainer.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(logConsoleContainer, View.VISIBLE);
        }
    }

    @Override
    protected boolean isAllowShowAudioFloating() {
        return this.isAllowShowAudioFloating;
    }

    /**
     * Stores the flag that isAllowShowAudioFloating returns and passes it to
     * AudioFloatingWindowManager at once.
     */
    public void setIsAllowShowAudioFloating(final boolean isAllowShowAudioFloating) {
        this.isAllowShowAudioFloating = isAllowShowAudioFloating;
        AudioFloatingWindowManager.getInstance().showFloatViewWhenPlayingAndAllow(isAllowShowAudioFloating);
    }

    private void resetWebViewCookie() {
        // Below API 21, CookieSyncManager has to exist before CookieManager is used, and sync()
        // pushes the removal to storage; from API 21 CookieManager handles this itself.
        if (Build.VERSION.SDK_INT < 21) {
            CookieSyncManager.createInstance(this);
        }
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        cookieManager.removeAllCookie();
        cookieManager.removeSessionCookie();
        if (Build.VERSION.SDK_INT < 21) {
            CookieSyncManager.getInstance().sync();
        }
    }

    private void registerSensorListener() {
        if (sensorManager == null) {
            sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        }
        // Devices without an accelerometer get no listener, so the shake gesture is unavailable
        // there.
        final Sensor accelerometerSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        if (accelerometerSensor != null) {
            sensorManager.registerListener(this, accelerometerSensor, SensorManager.SENSOR_DELAY_NORMAL);
        }
    }

    private void unregisterSensorListener() {
        if (sensorManager != null) {
            sensorManager.unregisterListener(this);
        }
    }
}
