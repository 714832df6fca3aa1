package com.zenrelin.ahaschool.business.response;

import com.zenrelin.ahaschool.business.bean.CourseDetailBean;

/**
 * Typed response whose payload is a CourseDetailBean; it adds no members.
 */
public class CourseDetailResponse extends BusinessResponse<CourseDetailBean> {
}
