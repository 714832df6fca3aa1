package com.zenrelin.ahaschool.framework;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.zenrelin.ahaschool.util.LogUtil;

/**
 * What this package was built as: the store channel it is published on (the manifest's
 * UMENG_CHANNEL meta-data, written per channel package) and the app type. Combined packages are
 * the ones run jointly with a store, which bring the store's own sign-in and payment.
 */
public class Build {

    private static final String META_DATA_CHANNEL = "UMENG_CHANNEL";

    public static final String CHANNEL_HUAWEI = "huawei";
    public static final String CHANNEL_VIVO = "vivo";
    public static final String CHANNEL_EEBBK = "eebbk";

    /**
     * Read once from the manifest; "" when the manifest names no channel.
     */
    private static String publishChannel;

    public static String getPublishChannel() {
        if (publishChannel == null) {
            String channel = null;
            try {
                App app = App.getInstance();
                ApplicationInfo applicationInfo = app.getPackageManager().getApplicationInfo(app.getPackageName(), PackageManager.GET_META_DATA);
                if (applicationInfo.metaData != null) {
                    channel = applicationInfo.metaData.getString(META_DATA_CHANNEL);
                }
            } catch (PackageManager.NameNotFoundException e) {
                LogUtil.logError("getPublishChannel", e);
            }
            publishChannel = channel == null ? "" : channel;
        }
        return publishChannel;
    }

    /**
     * The channel code sent with sign-in requests: combined packages send the code of their
     * store's sign-in, other packages their publish channel.
     */
    public static String getChannelForServer() {
        if (isHuaweiCombined()) {
            return "hwapp";
        } else if (isVivoCombined()) {
            return "vivoapp";
        } else if (isEebbkCombined()) {
            return "eebbkapp";
        }
        return getPublishChannel();
    }

    /**
     * This package is the main app; the waistcoat package is built with
     * Constants.AppType.TYPE_WAISTCOAT1 here.
     */
    public static String getAppType() {
        return Constants.AppType.TYPE_MAIN;
    }

    public static boolean isHuaweiCombined() {
        return TextUtils.equals(getPublishChannel(), CHANNEL_HUAWEI);
    }

    public static boolean isVivoCombined() {
        return TextUtils.equals(getPublishChannel(), CHANNEL_VIVO);
    }

    public static boolean isEebbkCombined() {
        return TextUtils.equals(getPublishChannel(), CHANNEL_EEBBK);
    }
}
