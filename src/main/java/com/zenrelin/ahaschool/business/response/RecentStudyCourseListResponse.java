package com.zenrelin.ahaschool.business.response;

import com.zenrelin.ahaschool.business.bean.RecentStudyCourseBean;

import java.util.List;

/**
 * Typed response whose payload is a list of RecentStudyCourseBean; it adds no members.
 */
public class RecentStudyCourseListResponse extends BusinessResponse<List<RecentStudyCourseBean>> {
}
