package com.zenrelin.ahaschool.business.response;

import com.zenrelin.ahaschool.business.bean.CheckBindResultBean;

/**
 * Typed response whose payload is a CheckBindResultBean; it adds no members.
 */
public class CheckBindResponse extends BusinessResponse<CheckBindResultBean> {
}
