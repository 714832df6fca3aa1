package com.zenrelin.ahaschool.business.response;

import com.zenrelin.ahaschool.business.bean.AssignmentListBean;

import java.util.List;

/**
 * Typed response whose payload is a list of AssignmentListBean; it adds no members.
 */
public class AssignmentListResponse extends BusinessResponse<List<AssignmentListBean>> {
}
