package com.zenrelin.ahaschool.business.response;

import com.zenrelin.ahaschool.business.bean.AudioCourseBean;

/**
 * Typed response whose payload is an AudioCourseBean; it adds no members.
 */
public class AudioCourseResponse extends BusinessResponse<AudioCourseBean> {
}
