package com.zenrelin.ahaschool.business.response;

import com.zenrelin.ahaschool.business.bean.InterestLabelBean;

import java.util.List;

/**
 * Typed response whose payload is a list of InterestLabelBean; it adds no members.
 */
public class InterestLabelListResponse extends BusinessResponse<List<InterestLabelBean>> {
}
