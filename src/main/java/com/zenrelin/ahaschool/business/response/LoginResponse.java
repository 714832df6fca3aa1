package com.zenrelin.ahaschool.business.response;

import com.zenrelin.ahaschool.business.bean.CheckBindResultBean;

/**
 * Typed response whose payload is the login result (visitor_id, auth_token, user), the same
 * fields a CheckBindResultBean carries when there is no bind conflict; it adds no members.
 */
public class LoginResponse extends BusinessResponse<CheckBindResultBean> {
}
