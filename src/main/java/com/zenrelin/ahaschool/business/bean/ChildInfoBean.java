package com.zenrelin.ahaschool.business.bean;

import android.text.TextUtils;

import com.zenrelin.ahaschool.util.ObjectUtil;

/**
 * The user's child. gender takes Constants.UserSex values; birth is "yyyy-MM-dd".
 */
public class ChildInfoBean extends BusinessBean {

    public String kid_id;
    public String name;
    public String avatar;
    public Integer gender;
    public Integer age;
    public String birth;

    /**
     * The birth date is exact only when one is stored; otherwise only the age is known.
     */
    public boolean isExactBirth() {
        return !TextUtils.isEmpty(birth);
    }

    /**
     * Field by field, so that saving the same child info again counts as unchanged.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof ChildInfoBean)) return false;
        ChildInfoBean other = (ChildInfoBean) obj;
        return ObjectUtil.equals(kid_id, other.kid_id)
                && ObjectUtil.equals(name, other.name)
                && ObjectUtil.equals(avatar, other.avatar)
                && ObjectUtil.equals(gender, other.gender)
                && ObjectUtil.equals(age, other.age)
                && ObjectUtil.equals(birth, other.birth);
    }

    @Override
    public int hashCode() {
        return java.util.Arrays.hashCode(new Object[]{kid_id, name, avatar, gender, age, birth});
    }
}
