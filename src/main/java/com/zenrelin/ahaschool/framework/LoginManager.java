/*
 * Keeps the signed-in state as entries in a metadata table and reacts to sign-in and sign-out. A
 * user counts as signed in only when four stored values are all non-empty: user info, auth token,
 * union id and a login flag. login writes the flag, and clearLoginInfo blanks those values along
 * with cached data, so isLogin turns false right after a clear. Both paths also update the
 * analytics user id and the dynamic launcher shortcuts. reLogin combines an optional toast, the
 * clear and a jump back to the sign-in flow.
 */
package com.zenrelin.ahaschool.framework;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;

import cn.jpush.android.api.JPushInterface;

import com.growingio.android.sdk.collection.GrowingIO;
import com.zenrelin.ahaschool.base.AhaschoolHost;
import com.zenrelin.ahaschool.basic.util.CommonUtil;
import com.zenrelin.ahaschool.db.MetaTableManager;
import com.zenrelin.ahaschool.db.SharedPreferenceManager;
import com.zenrelin.ahaschool.util.CommonPageExchange;
import com.zenrelin.ahaschool.util.DeviceUtil;
import com.zenrelin.ahaschool.view.activity.LoginActivity;

import java.util.ArrayList;
import java.util.List;

public class LoginManager {
    public static Boolean isLogin() {
        // login writes only the flag, so the other three values must already be stored for this to
        // become true.
        return !TextUtils.isEmpty(MetaTableManager.getValueByKey("user_info5.2.1+"))
                && !TextUtils.isEmpty(MetaTableManager.getValueByKey("user_auth_token5.2.1+"))
                && !TextUtils.isEmpty(MetaTableManager.getValueByKey("user_union_id5.2.1+"))
                && !TextUtils.isEmpty(MetaTableManager.getValueByKey("login_flag5.2.1+"));
    }

    /**
     * Returns false after opening the login page, so callers should stop their own navigation.
     */
    public static Boolean progressIsLoginAndShowPage(Activity activity) {
        if (isLogin()) {
            return true;
        } else {
            CommonPageExchange.goLoginPage(new AhaschoolHost(activity), LoginActivity.LOGIN_ENTRY_LOGIN, null);
            return false;
        }
    }

    public static void clearLoginInfo(Context context) {
        List<Pair<String, String>> keyValuePairs = new ArrayList<>();
        // Values are overwritten with empty strings rather than deleted; isLogin treats empty as
        // absent.
        keyValuePairs.add(new Pair<>("user_union_id5.2.1+", ""));
        keyValuePairs.add(new Pair<>("user_auth_token5.2.1+", ""));
        keyValuePairs.add(new Pair<>("user_info5.2.1+", ""));
        keyValuePairs.add(new Pair<>("user_child_info5.2.1+", ""));
        keyValuePairs.add(new Pair<>("user_membership_info5.2.1+", ""));
        keyValuePairs.add(new Pair<>("login_flag5.2.1+", ""));
        // Offline cache keys end in the current app version name, so only that version's cached
        // entries are cleared.
        keyValuePairs.add(new Pair<>("offline_data_home_campuses_feature_course"
                + App.getInstance().getAppVersionName(), ""));
        keyValuePairs.add(new Pair<>("offline_data_home_study"
                + App.getInstance().getAppVersionName(), ""));
        MetaTableManager.update(keyValuePairs);

        //清除用户信息
        UserInfoManager.getInstance().clear();

        // Drops per-user preference flags so the next user starts without them.
        SharedPreferenceManager.clear(App.getInstance().getApplicationContext(),
                "homeCampusesWechatReportDialog");
        SharedPreferenceManager.clear(App.getInstance().getApplicationContext(),
                "firstWatchCourse");

        ShortCutManager.unregisterDynamicShortCutsOnLogout(context);
        //清除归因id
        GrowingIO.getInstance().clearUserId();
    }

    /**
     * UserInfoManager must already hold user info, because user_id is read with no null check.
     */
    public static void login(Context context) {
        //登录标识
        MetaTableManager.update("login_flag5.2.1+", "1");
        //设置用户id
        GrowingIO.getInstance().setUserId(UserInfoManager.getInstance().getUserInfo().user_id);
        //上传设备信息
        DeviceUtil.uploadDeviceInfo(context);
        //注册长按图标
        ShortCutManager.registerDynamicShortcuts(context, false, "1", "2");
    }

    public static void reLogin(String message) {
        // A null or empty message skips the toast.
        if (!TextUtils.isEmpty(message)) {
            CommonUtil.showToast(App.getInstance().getApplicationContext(), message);
        }
        // Uses the application instance as context because this path has no activity.
        clearLoginInfo(App.getInstance());
        CommonPageExchange.reLogin(new AhaschoolHost(App.getInstance().getApplicationContext()));
    }

    public static String getPushRegisterId() {
        return MetaTableManager.getValueByKey("push_register_id");
    }

    public static void setPushRegisterId(String token) {
        MetaTableManager.update("push_register_id", token);
    }

    public static void setPushUserAccount(Context context) {
        // Like login, this assumes user info is loaded before it is called.
        String userId = UserInfoManager.getInstance().getUserInfo().user_id;
        if (!TextUtils.isEmpty(userId)) {
            // An empty user id skips setting the alias; 0 is passed as the request sequence
            // number.
            JPushInterface.setAlias(context, 0, userId);
        }
    }
}
