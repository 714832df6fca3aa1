package com.zenrelin.ahaschool.business.response;

import com.zenrelin.ahaschool.business.bean.CheckVersionBean;

/**
 * Typed response whose payload is a CheckVersionBean; it adds no members.
 */
public class CheckVersionResponse extends BusinessResponse<CheckVersionBean> {
}
