package com.zenrelin.ahaschool.business.response;

import com.zenrelin.ahaschool.business.bean.CourseGiftBean;

/**
 * Typed response whose payload is a CourseGiftBean; it adds no members.
 */
public class CourseGiftShareUrlResponse extends BusinessResponse<CourseGiftBean> {
}
