/*
 * Describes a user's membership and answers questions about it by comparing field codes with the
 * constants. member_status drives isMembership and isNearExpire. goods_member_type drives the
 * member-type checks, contract_status the contract check and download_privilege the download
 * check. equals compares only a chosen subset of fields, so it tracks expiry, display, privilege,
 * type and contract data but not every field.
 */
package com.zenrelin.ahaschool.business.bean;

import com.zenrelin.ahaschool.util.ObjectUtil;

public class MembershipInfoBean extends BusinessBean {
    /*
     * 用户没有会员
     */
    public static final int MEMBER_STATUS_NO = 0;

    /*
     * 用户是基础用户
     */
    public static final int MEMBER_STATUS_BASIC = 1;
    /*
     * 用户是会员且即将过期
     */
    public static final int MEMBER_STATUS_NEAR = 2;
    /*
     * 用户的会员到期了
     */
    public static final int MEMBER_STATUS_EXPIRE = 3;

    /*
     * 体验会员
     */
    public static final int MEMBER_TYPE_EXPERIENCE = 2;

    /*
     * 普通会员
     */
    public static final int MEMBER_TYPE_NORMAL = 1;

    /*
     * 尚未签署
     */
    public static final int CONTRACT_STATUS_UNSIGNED = 2;
    /*
     * 已签署
     */
    public static final int CONTRACT_STATUS_SIGNED = 1;
    /*
     * 已解除
     */
    public static final int CONTRACT_STATUS_RESCISSION = 3;

    /**
     * No method in this class reads this group of codes. Its values overlap the other groups: 2 is
     * both EXPERIENCE_MEMBERSHIP and MEMBER_TYPE_EXPERIENCE, so check which field a code belongs
     * to before comparing.
     */
    public static final int EXPIRE_MEMBERSHIP = 4;
    public static final int NON_MEMBERSHIP = 3;
    public static final int EXPERIENCE_MEMBERSHIP = 2;
    public static final int CONTINUOUS_MEMBERSHIP = 5;
    public static final int NON_CONTINUOUS_MEMBERSHIP = 6;
    public static final int TIME_UNIT_TYPE_DAY = 1;
    public static final int TIME_UNIT_TYPE_MONTH = 2;
    public static final int TIME_UNIT_TYPE_YEAR = 3;

    public Integer show_status;
    public Boolean near_expire;
    public Integer marketing_member_expire_day;
    /*
     * 会员到期时间
     */
    public String expire_time;
    public int time_length;
    /*
     * 会员开始时间
     */
    public String start_time;
    public Integer time_unit;
    /*
     * 会员状态
     */
    public Integer member_status;
    /*
     * 会员剩余天数
     */
    public Integer expire_surplus_day;
    /*
     * 会员权益方案id
     */
    public String privilege_level_id;
    /*
     * 会员最后一次数据更新时间
     */
    public String recent_updated_time;
    /*
     * 是否有下载权限
     */
    public Integer download_privilege;
    /*
     * 会员类型
     */
    public Integer goods_member_type;
    /*
     * 合约签署情况
     */
    public Integer contract_status;


    public Integer expire_day;


    public Integer standard_member_expire_day;


    public boolean hasDownloadPermission() {
        return ObjectUtil.equals(download_privilege, 1);
    }

    /*
     * 是否即将过期
     */
    public boolean isNearExpire() {
        // Only status 2 counts here, and isMembership also counts it as a member.
        return ObjectUtil.equals(member_status, MEMBER_STATUS_NEAR);
    }

    /*
     * 是否是会员
     */
    public boolean isMembership() {
        // Only statuses 1 and 2 count, so 0 (no membership) and 3 (expired) give false. A member
        // whose membership is about to expire is still a member.
        return ObjectUtil.equals(member_status, MEMBER_STATUS_BASIC) || ObjectUtil.equals(member_status, MEMBER_STATUS_NEAR);
    }

    /*
     * 是否今天到期
     */
    public boolean isTodayExpire() {
        // Zero remaining days means the membership ends today.
        return ObjectUtil.equals(expire_surplus_day, 0);
    }

    /*
     * 是否是合约会员
     */
    public boolean isContractMember() {
        // Only CONTRACT_STATUS_SIGNED counts. Both unsigned (2) and rescinded (3) give false.
        return ObjectUtil.equals(contract_status, CONTRACT_STATUS_SIGNED);
    }

    /*
     * 是否是普通会员
     */
    public boolean isNormalMember() {
        return ObjectUtil.equals(goods_member_type, MEMBER_TYPE_NORMAL);
    }

    /*
     * 是否是体验会员
     */
    public boolean isExperienceMember() {
        return ObjectUtil.equals(goods_member_type, MEMBER_TYPE_EXPERIENCE);
    }

    @Override
    public boolean equals(Object obj) {
        // instanceof also rejects null, so equals(null) returns false.
        if (!(obj instanceof MembershipInfoBean)) return false;

        MembershipInfoBean other = (MembershipInfoBean) obj;

        // Eight fields are compared and all must match. member_status, start_time, time_length and
        // the other fields are ignored, so two beans that differ only in member_status are equal.
        boolean re = ObjectUtil.equals(near_expire, other.near_expire);
        re = re && ObjectUtil.equals(expire_surplus_day, other.expire_surplus_day);
        re = re && ObjectUtil.equals(expire_day, other.expire_day);
        re = re && ObjectUtil.equals(expire_time, other.expire_time);
        re = re && ObjectUtil.equals(show_status, other.show_status);
        re = re && ObjectUtil.equals(privilege_level_id, other.privilege_level_id);
        re = re && ObjectUtil.equals(goods_member_type, other.goods_member_type);
        re = re && ObjectUtil.equals(contract_status, other.contract_status);

        return re;
    }
}
