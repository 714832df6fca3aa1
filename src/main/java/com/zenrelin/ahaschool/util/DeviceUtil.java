/*
 * Produces a device identifier and reports device details to the server. getIdentity tries the
 * Android ID, then the Wi-Fi MAC address, then a random UUID kept in shared preferences. It uses
 * the check methods to reject empty and fixed placeholder values, and it caches the chosen value
 * in a static field. uploadDeviceInfo puts that identifier into a request along with the model,
 * app version, channel and push registration, and sends it asynchronously.
 */
package com.zenrelin.ahaschool.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.zenrelin.ahaschool.business.BusinessCallback;
import com.zenrelin.ahaschool.business.request.UploadDeviceInfoRequest;
import com.zenrelin.ahaschool.db.SharedPreferenceManager;
import com.zenrelin.ahaschool.framework.App;
import com.zenrelin.ahaschool.framework.LoginManager;
import com.zenrelin.ahaschool.framework.UserInfoManager;
import com.zenrelin.ahaschool.net.Api;

import java.util.UUID;

public class DeviceUtil {

    /**
     * Holds the identity for the life of the process; an empty value means it is not yet resolved.
     */
    private static String identity;

    public static String getIdentity (Context context) {
        if (!TextUtils.isEmpty(identity)) {
            return identity;
        }
        String deviceId = "";
        try {
            deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            if (checkAndroidId(deviceId)) {
                identity = deviceId;
                return identity;
            }
            deviceId = getMacAddress (context);
            if (checkMacAddress(deviceId)) {
                // Colons are stripped, so a 17-character MAC becomes 12 characters.
                identity = deviceId.replaceAll(":", "");
                return identity;
            }
            // Last resort: a UUID generated once and persisted, so it survives restarts until app
            // data is cleared; removing the hyphens leaves 32 hex characters.
            deviceId = SharedPreferenceManager.getString(context, "noIMEIDeviceId", "");
            if (TextUtils.isEmpty(deviceId)) {
                deviceId = UUID.randomUUID().toString().replaceAll("-", "");
                SharedPreferenceManager.putString(context, "noIMEIDeviceId", deviceId);
            }
            identity = deviceId;
            return identity;
        } catch (Exception e) {
            // After an exception, whatever id was found so far (possibly empty) is returned
            // without being cached, so the next call tries again.
            LogUtil.logError("getIdentity", e);
        }
        return deviceId;
    }

    public static String getDeviceName () {
        return Build.MODEL;
    }

    public static String getMacAddress (Context context) {
        String address = "";
        PackageManager pm = context.getPackageManager();
        try {
            WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            // The address is read only when ACCESS_WIFI_STATE is granted and connection info
            // exists; otherwise it stays empty.
            if (pm.checkPermission(Manifest.permission.ACCESS_WIFI_STATE, context.getPackageName()) == PackageManager.PERMISSION_GRANTED
                    && wm != null && wm.getConnectionInfo() != null) {
                address = wm.getConnectionInfo().getMacAddress();
            }
            if (checkMacAddress(address)) {
                return address;
            }
            // an invalid address is reported as empty
            return "";
        } catch (Exception e) {
            LogUtil.logError("getMacAddress", e);
        }
        return address;
    }

    public static boolean checkIMEI (String imei) {
        // Rejects empty values and any that start with 00.
        return !TextUtils.isEmpty(imei) && !imei.startsWith("00");
    }

    public static boolean checkMacAddress (String mac) {
        // This fixed value counts as invalid, the same as an empty one.
        return !TextUtils.isEmpty(mac) && !TextUtils.equals(mac, "02:00:00:00:00:00");
    }

    public static void uploadDeviceInfo(Context context) {
        UploadDeviceInfoRequest deviceInfoRequest = new UploadDeviceInfoRequest();
        deviceInfoRequest.user_id = UserInfoManager.getInstance().getUserInfo().user_id;
        deviceInfoRequest.device = DeviceUtil.getDeviceName();
        deviceInfoRequest.os = "android";
        deviceInfoRequest.imei = DeviceUtil.getIdentity(context);
        deviceInfoRequest.version = App.getInstance().getAppVersionNameNoSuffix();
        deviceInfoRequest.channel = com.zenrelin.ahaschool.framework.Build.getPublishChannel();
        deviceInfoRequest.app_type = com.zenrelin.ahaschool.framework.Build.getAppType();

        // Falls back to the push id saved by LoginManager when JPush has none; the push fields are
        // filled only when one of the two yields an id.
        String registrationID = JPushInterface.getRegistrationID(context);
        if (TextUtils.isEmpty(registrationID)) {
            registrationID = LoginManager.getPushRegisterId();
        }
        if (!TextUtils.isEmpty(registrationID)) {
            deviceInfoRequest.push_regid = registrationID;
            deviceInfoRequest.push_type = "2";
            //使用user id作为push user account
            deviceInfoRequest.push_user_account = deviceInfoRequest.user_id;
            LoginManager.setPushUserAccount(context);
        }

        // clone() makes a new, unexecuted copy of the call, which is then sent asynchronously with
        // a default BusinessCallback.
        Api.getService().uploadDeviceInfo(deviceInfoRequest).clone().enqueue(new BusinessCallback<>());
    }

    public static boolean checkAndroidId (String androidId) {
        // Rejects empty IDs and these two specific fixed values.
        return !TextUtils.isEmpty(androidId) && !TextUtils.equals(androidId, "9774d56d682e549c")
                && !TextUtils.equals(androidId, "0123456789abcdef");
    }
}
