package com.zenrelin.ahaschool.business.response;

import com.zenrelin.ahaschool.business.bean.StudyPlanRecommendCourseBean;

/**
 * Typed response whose payload is a StudyPlanRecommendCourseBean; it adds no members.
 */
public class StudyPlanRecommendCourseResponse extends BusinessResponse<StudyPlanRecommendCourseBean> {
}
