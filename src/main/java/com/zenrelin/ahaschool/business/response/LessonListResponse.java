package com.zenrelin.ahaschool.business.response;

import com.zenrelin.ahaschool.business.bean.CourseRoomBean;

import java.util.List;

/**
 * Typed response whose payload is a list of CourseRoomBean; it adds no members.
 */
public class LessonListResponse extends BusinessResponse<List<CourseRoomBean>> {
}
