package com.zenrelin.ahaschool.business.response;

import com.zenrelin.ahaschool.business.bean.HomeCampusesFeaturedCourseBean;

/**
 * Typed response whose payload is a HomeCampusesFeaturedCourseBean; it adds no members.
 */
public class HomeCampusesFeaturedCourseResponse extends BusinessResponse<HomeCampusesFeaturedCourseBean> {
}
