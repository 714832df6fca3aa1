package com.zenrelin.ahaschool.business.response;

import com.zenrelin.ahaschool.business.bean.CourseRoomBean;

/**
 * Typed response whose payload is a CourseRoomBean; it adds no members.
 */
public class RoomInfoResponse extends BusinessResponse<CourseRoomBean> {
}
