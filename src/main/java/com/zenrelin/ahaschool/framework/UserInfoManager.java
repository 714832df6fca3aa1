/*
 * Holds the signed-in user's union id, auth token, profile, child profile and membership in one
 * process-wide instance, and persists each value under its own MetaTableManager key. The save
 * methods write through to storage and update the in-memory field. The three bean saves persist
 * and notify only when the new value differs by ObjectUtil.equals; they then post an EventBus
 * event, and the profile and membership saves also refresh analytics user info. The getters load
 * lazily from storage when the field is empty. clear empties the fields and the "my_module_share"
 * preferences but not MetaTableManager, so later getters reload stored values.
 */
package com.zenrelin.ahaschool.framework;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Pair;

import com.alibaba.fastjson.JSON;
import com.zenrelin.ahaschool.business.bean.ChildInfoBean;
import com.zenrelin.ahaschool.business.bean.MembershipInfoBean;
import com.zenrelin.ahaschool.business.bean.UserInfoBean;
import com.zenrelin.ahaschool.db.MetaTableManager;
import com.zenrelin.ahaschool.eventbus.ChildInfoUpdatedEvent;
import com.zenrelin.ahaschool.eventbus.MembersInfoUpdatedEvent;
import com.zenrelin.ahaschool.eventbus.UserInfoUpdatedEvent;
import com.zenrelin.ahaschool.net.XApi;
import com.zenrelin.ahaschool.util.EventAnalyticsUtil;
import com.zenrelin.ahaschool.util.ObjectUtil;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 定义用户信息(包括子账号)管理器
 */
public class UserInfoManager {

    /**
     * Created lazily by getInstance and kept for the life of the process.
     */
    private static UserInfoManager instance;

    private UserInfoBean userInfo;
    private String userUnionId;
    private String userAuthToken;
    private ChildInfoBean userChildInfo;
    private MembershipInfoBean membershipInfoBean;

    private UserInfoManager() {
    }

    /**
     * The check outside the lock skips locking once the instance exists. The check inside the lock
     * stops two racing threads from each creating one.
     */
    public static UserInfoManager getInstance() {
        if (instance == null) {
            synchronized (UserInfoManager.class) {
                if (instance == null) {
                    instance = new UserInfoManager();
                }
            }
        }
        return instance;
    }

    /**
     * 保存登录信息
     *
     * @param userUnionId
     * @param authToken
     */
    public void saveLoginInfo(String userUnionId, String authToken) {
        // Both keys are written together in a single update call.
        List<Pair<String, String>> parameters = new ArrayList<>();
        parameters.add(new Pair<>("user_union_id5.2.1+", userUnionId));
        parameters.add(new Pair<>("user_auth_token5.2.1+", authToken));
        MetaTableManager.update(parameters);
        this.userUnionId = userUnionId;
        this.userAuthToken = authToken;
        Context context = App.getInstance();
        SharedPreferences instance = context.getSharedPreferences("my_module_share", Context.MODE_PRIVATE);
        // The request authorization header from XApi is also mirrored into the "my_module_share"
        // preferences, which clear wipes.
        instance.edit().putString("my_Authorization", XApi.getHeaderRequestAuthInfo()).apply();
    }

    /**
     * 保存用户信息
     *
     * @param userInfo
     */
    public void saveUserInfo(UserInfoBean userInfo) {
        boolean userInfoHasChanged = false;
        // A value equal to the current field skips the storage write and the events, but the field
        // is still reassigned. The comparison is with the in-memory field only, so if it has not
        // been loaded yet the first save counts as a change.
        if (!ObjectUtil.equals(this.userInfo, userInfo)) {
            userInfoHasChanged = true;
            MetaTableManager.update("user_info5.2.1+", JSON.toJSONString(userInfo));
        }
        this.userInfo = userInfo;

        // The events fire after the field is assigned, so subscribers that call getUserInfo see
        // the new value.
        if (userInfoHasChanged) {
            onUserInfoUpdated();
            EventAnalyticsUtil.resetEventBasicUserInfo();
        }
    }

    /**
     * 保存用户子账号信息
     *
     * @param userChildInfo
     */
    public void saveUserChildInfo(ChildInfoBean userChildInfo) {
        boolean userChildInfoHasChanged = false;
        // This follows the same pattern as saveUserInfo, but a child-info change does not reset
        // analytics user info.
        if (!ObjectUtil.equals(this.userChildInfo, userChildInfo)) {
            userChildInfoHasChanged = true;
            MetaTableManager.update("user_child_info5.2.1+", JSON.toJSONString(userChildInfo));
        }
        this.userChildInfo = userChildInfo;
        if (userChildInfoHasChanged) {
            onChildInfoUpdated();
        }
    }

    /**
     * 保存用户会员信息
     *
     * @param membershipInfo
     */
    public void saveUserMembershipInfo(MembershipInfoBean membershipInfo) {
        boolean userMembershipInfoHasChanged = false;
        // Membership follows the same compare, persist and notify pattern and also resets
        // analytics user info.
        if (!ObjectUtil.equals(this.membershipInfoBean, membershipInfo)) {
            userMembershipInfoHasChanged = true;
            MetaTableManager.update("user_membership_info5.2.1+", JSON.toJSONString(membershipInfo));
        }
        this.membershipInfoBean = membershipInfo;
        if (userMembershipInfoHasChanged) {
            onMembersInfoUpdated();
            EventAnalyticsUtil.resetEventBasicUserInfo();
        }
    }

    /**
     * 获取用户信息
     *
     * @return
     */
    public UserInfoBean getUserInfo() {
        // If the stored JSON is empty or parses to null, a new empty bean is returned without
        // caching, so the next call reads storage again. Callers never receive null.
        if (userInfo == null) {
            String userInfoJson = MetaTableManager.getValueByKey("user_info5.2.1+");
            if (TextUtils.isEmpty(userInfoJson)) {
                return new UserInfoBean();
            }
            userInfo = JSON.parseObject(userInfoJson, UserInfoBean.class);
            if (userInfo == null) {
                return new UserInfoBean();
            }
        }
        return userInfo;
    }

    /***
     * 获取用户关联的子账号数据
     * @return
     */
    public ChildInfoBean getUserChildInfo() {
        if (userChildInfo == null) {
            String userInfoJson = MetaTableManager.getValueByKey("user_child_info5.2.1+");
            if (TextUtils.isEmpty(userInfoJson)) {
                return new ChildInfoBean();
            }
            userChildInfo = JSON.parseObject(userInfoJson, ChildInfoBean.class);
            if (userChildInfo == null) {
                return new ChildInfoBean();
            }
        }
        return userChildInfo;
    }

    /**
     * 获取用户会员信息
     *
     * @return
     */
    public MembershipInfoBean getUserMembershipInfo() {
        if (membershipInfoBean == null) {
            String userInfoJson = MetaTableManager.getValueByKey("user_membership_info5.2.1+");
            if (TextUtils.isEmpty(userInfoJson)) {
                return new MembershipInfoBean();
            }
            membershipInfoBean = JSON.parseObject(userInfoJson, MembershipInfoBean.class);
            if (membershipInfoBean == null) {
                return new MembershipInfoBean();
            }
        }
        return membershipInfoBean;
    }

    /**
     * 获取用户唯一标识
     *
     * @return
     */
    public String getUserUnionId() {
        // An empty string counts as missing, just like null.
        if (TextUtils.isEmpty(userUnionId)) {
            String userUnionId = MetaTableManager.getValueByKey("user_union_id5.2.1+");
            if (TextUtils.isEmpty(userUnionId)) {
                return "";
            }
            // Only the raw stored value is cached. The prefix filter below trims first, so "
            // user-1" also yields "", while the field keeps the untrimmed value.
            this.userUnionId = userUnionId;
        }
        // 以"user-"开头的标识返回为空
        return !TextUtils.isEmpty(userUnionId) && userUnionId.trim().startsWith("user-") ? "" : userUnionId;
    }

    /**
     * 获取用户服务器端授权的凭证token
     *
     * @return
     */
    public String getUserAuthToken() {
        // Uses the same lazy load as getUserUnionId but applies no prefix filter, so an empty
        // result means no token is stored.
        if (TextUtils.isEmpty(userAuthToken)) {
            String userAuthToken = MetaTableManager.getValueByKey("user_auth_token5.2.1+");
            if (TextUtils.isEmpty(userAuthToken)) {
                return "";
            }
            this.userAuthToken = userAuthToken;
        }
        return userAuthToken;
    }

    /**
     * 获取当前用户是否已绑定手机号
     *
     * @return
     */
    public Boolean hasMobile() {
        // getUserInfo never returns null, so no null check is needed here.
        UserInfoBean userInfo = getUserInfo();
        return userInfo.hasMobileBind();
    }

    /***
     * 获取当前用户的子账号信息是否完整
     * @return
     */
    public Boolean hasChildInfo() {
        ChildInfoBean userChildInfo = getUserChildInfo();
        // The child info counts as complete only when both gender and age are non-null.
        return userChildInfo.gender != null && userChildInfo.age != null;
    }

    /**
     * 获取当前用户是否为会员用户
     *
     * @return
     */
    public boolean isMembership() {
        MembershipInfoBean userMembershipInfo = getUserMembershipInfo();
        return userMembershipInfo.isMembership();
    }

    /**
     * 获取当前用户的会员是否将要失效
     *
     * @return
     */
    public boolean isNearMembership() {
        MembershipInfoBean userMembershipInfo = getUserMembershipInfo();
        return userMembershipInfo.isNearExpire();
    }

    /**
     * 获取当前用户是否已绑定微信
     *
     * @return
     */
    public Boolean hasBindWechat() {
        UserInfoBean userInfo = getUserInfo();
        return userInfo.hasWechatBind();
    }

    /**
     * 获取当前用户是否有下载权限
     *
     * @return
     */
    public Boolean hasDownloadPermission() {
        MembershipInfoBean userMembershipInfo = getUserMembershipInfo();
        return userMembershipInfo.hasDownloadPermission();
    }

    /**
     * 清除用户登录信息
     */
    public void clear() {
        // 用户登出之后，上报数据sdk数据缓存数据
        SensorsDataAPI.sharedInstance(App.getInstance()).flush();
        // The analytics flush runs before the user state is cleared, so cached events are sent
        // under the old user.
        Context applicationContext = App.getInstance();
        SharedPreferences preferences = applicationContext.getSharedPreferences("my_module_share", Context.MODE_PRIVATE);
        preferences.edit().clear().apply();
        // Nulling the fields makes the next getters reload from MetaTableManager, which clear
        // leaves untouched.
        userInfo = null;
        userAuthToken = null;
        userUnionId = null;
        userChildInfo = null;
        membershipInfoBean = null;
        EventAnalyticsUtil.resetEventBasicUserInfo();
    }

    /**
     * Each notifier posts a newly constructed event with no arguments to the default EventBus.
     */
    private void onUserInfoUpdated() {
        UserInfoUpdatedEvent userInfoUpdatedEvent = new UserInfoUpdatedEvent();
        EventBus.getDefault().post(userInfoUpdatedEvent);
    }

    private void onMembersInfoUpdated() {
        MembersInfoUpdatedEvent membersInfoUpdatedEvent = new MembersInfoUpdatedEvent();
        EventBus.getDefault().post(membersInfoUpdatedEvent);
    }

    private void onChildInfoUpdated() {
        ChildInfoUpdatedEvent childInfoUpdatedEvent = new ChildInfoUpdatedEvent();
        EventBus.getDefault().post(childInfoUpdatedEvent);
    }
}
