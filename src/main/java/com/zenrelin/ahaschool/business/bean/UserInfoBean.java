package com.zenrelin.ahaschool.business.bean;

import android.text.TextUtils;

import com.zenrelin.ahaschool.util.ObjectUtil;

/**
 * A user. unionid is the WeChat union id, set once WeChat is bound.
 */
public class UserInfoBean extends BusinessBean {

    public String user_id;
    public String name;
    public String avatar;
    public String mobile;
    public String unionid;

    public boolean hasMobileBind() {
        return !TextUtils.isEmpty(mobile);
    }

    public boolean hasWechatBind() {
        return !TextUtils.isEmpty(unionid);
    }

    /**
     * Field by field, so that saving the same user info again counts as unchanged.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof UserInfoBean)) return false;
        UserInfoBean other = (UserInfoBean) obj;
        return ObjectUtil.equals(user_id, other.user_id)
                && ObjectUtil.equals(name, other.name)
                && ObjectUtil.equals(avatar, other.avatar)
                && ObjectUtil.equals(mobile, other.mobile)
                && ObjectUtil.equals(unionid, other.unionid);
    }

    @Override
    public int hashCode() {
        return java.util.Arrays.hashCode(new Object[]{user_id, name, avatar, mobile, unionid});
    }
}
