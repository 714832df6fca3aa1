package com.zenrelin.ahaschool.business.response;

import com.zenrelin.ahaschool.business.bean.ChildGiftBean;

/**
 * Typed response whose payload is a ChildGiftBean; it adds no members.
 */
public class ChildGiftResponse extends BusinessResponse<ChildGiftBean> {
}
