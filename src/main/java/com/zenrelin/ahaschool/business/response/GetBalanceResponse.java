package com.zenrelin.ahaschool.business.response;

import com.zenrelin.ahaschool.business.bean.BalanceBean;

/**
 * Typed response whose payload is a BalanceBean; it adds no members.
 */
public class GetBalanceResponse extends BusinessResponse<BalanceBean> {
}
