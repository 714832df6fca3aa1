package com.zenrelin.ahaschool.business.response;

import com.zenrelin.ahaschool.business.bean.AccountBindDetailBean;

/**
 * Typed response whose payload is an AccountBindDetailBean; it adds no members.
 */
public class AccountBindDetailResponse extends BusinessResponse<AccountBindDetailBean> {
}
