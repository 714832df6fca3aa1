package com.zenrelin.ahaschool.business.response;

import com.zenrelin.ahaschool.business.bean.LaunchAdBean;

/**
 * Typed response whose payload is a LaunchAdBean; it adds no members.
 */
public class LaunchAdResponse extends BusinessResponse<LaunchAdBean> {
}
