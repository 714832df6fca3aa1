package com.zenrelin.ahaschool.business.response;

import com.zenrelin.ahaschool.business.bean.GroupBuyDetailBean;

/**
 * Typed response whose payload is a GroupBuyDetailBean; it adds no members.
 */
public class GroupBuyDetailResponse extends BusinessResponse<GroupBuyDetailBean> {
}
