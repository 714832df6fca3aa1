package com.zenrelin.ahaschool.business.response;

import com.zenrelin.ahaschool.business.bean.AudioCourseBean;

import java.util.List;

/**
 * Typed response whose payload is a list of AudioCourseBean; it adds no members.
 */
public class AudioCollectListResponse extends BusinessResponse<List<AudioCourseBean>> {
}
