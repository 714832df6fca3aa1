package com.zenrelin.ahaschool.business.response;

import com.zenrelin.ahaschool.business.bean.ChildInfoBean;

/**
 * Typed response whose payload is the saved ChildInfoBean; it adds no members.
 */
public class ChildInfoResponse extends BusinessResponse<ChildInfoBean> {
}
