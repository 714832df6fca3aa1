package com.zenrelin.ahaschool.business.response;

import com.zenrelin.ahaschool.business.bean.CourseBean;

import java.util.List;

/**
 * Typed response whose payload is a list of CourseBean; it adds no members.
 */
public class CourseListResponse extends BusinessResponse<List<CourseBean>> {
}
