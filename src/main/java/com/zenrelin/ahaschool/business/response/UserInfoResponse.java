package com.zenrelin.ahaschool.business.response;

import com.zenrelin.ahaschool.business.bean.UserInfoBean;

/**
 * Typed response whose payload is a UserInfoBean; it adds no members.
 */
public class UserInfoResponse extends BusinessResponse<UserInfoBean> {
}
