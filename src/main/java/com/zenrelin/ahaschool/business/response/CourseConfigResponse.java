package com.zenrelin.ahaschool.business.response;

import com.zenrelin.ahaschool.business.bean.CourseConfigBean;

/**
 * Typed response whose payload is a CourseConfigBean; it adds no members.
 */
public class CourseConfigResponse extends BusinessResponse<CourseConfigBean> {
}
