package com.zenrelin.ahaschool.framework;

import android.app.Application;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.ConnectivityManager;

import androidx.annotation.NonNull;

import com.sensorsdata.analytics.android.sdk.SAConfigOptions;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.zenrelin.ahaschool.basic.util.log.Logger;
import com.zenrelin.ahaschool.receiver.NetWorkStateReceiver;
import com.zenrelin.ahaschool.util.AppLogAdapter;
import com.zenrelin.ahaschool.util.HttpDNSUtil;
import com.zenrelin.ahaschool.util.LogUtil;
import com.zenrelin.ahaschool.util.QiniuUploadUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The application: holds the one instance and the screen width, and starts what the rest of the
 * app relies on (logging, the activity stack, analytics, upload, DNS pre-resolution and the
 * network state receiver).
 */
public class App extends Application {

    private static App instance;

    /**
     * Screen width in pixels, refreshed on every configuration change (e.g. rotation).
     */
    public int screenWidth;

    public static App getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        Logger.setLogAdapter(new AppLogAdapter());
        registerActivityLifecycleCallbacks(ActivityStackManager.getInstance());
        initSensorsData();
        QiniuUploadUtil.init();
        HttpDNSUtil.preResolveHosts(getApplicationContext());
        // Network changes are only delivered to a receiver registered at run time.
        registerReceiver(new NetWorkStateReceiver(), new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        screenWidth = getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * Sensors events go to the current API host; Constants.Host.HOST_HTTP must be set before the
     * app starts.
     */
    private void initSensorsData() {
        SAConfigOptions options = new SAConfigOptions(Constants.Host.HOST_HTTP + Constants.Host.SENSORS_DATA_SERVER_URL);
        SensorsDataAPI.startWithConfigOptions(this, options);
    }

    private PackageInfo getPackageInfo() {
        try {
            return getPackageManager().getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            LogUtil.logError("getPackageInfo", e);
            return null;
        }
    }

    /**
     * The full version name from the manifest, suffix included (e.g. "5.3.0-beta").
     */
    public String getAppVersionName() {
        PackageInfo packageInfo = getPackageInfo();
        return packageInfo == null ? "" : packageInfo.versionName;
    }

    /**
     * The numeric part of the version name, e.g. "5.3.0" for "5.3.0-beta". A name that does not
     * start with a number is returned whole.
     */
    public String getAppVersionNameNoSuffix() {
        String versionName = getAppVersionName();
        if (versionName == null) {
            return "";
        }
        Matcher matcher = Pattern.compile("^\\d+(\\.\\d+)*").matcher(versionName);
        return matcher.find() ? matcher.group() : versionName;
    }

    public int getAppVersionCode() {
        PackageInfo packageInfo = getPackageInfo();
        return packageInfo == null ? 0 : packageInfo.versionCode;
    }
}
