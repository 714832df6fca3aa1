package com.zenrelin.ahaschool.business.response;

import com.zenrelin.ahaschool.business.bean.HomeStudyBean;

/**
 * Typed response whose payload is a HomeStudyBean; it adds no members.
 */
public class HomeStudyResponse extends BusinessResponse<HomeStudyBean> {
}
