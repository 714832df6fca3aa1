package com.zenrelin.ahaschool.business.response;

import com.zenrelin.ahaschool.business.bean.UserGroupBuysBean;

import java.util.List;

/**
 * Typed response whose payload is a list of UserGroupBuysBean; it adds no members.
 */
public class UserGroupBuyResponse extends BusinessResponse<List<UserGroupBuysBean>> {
}
