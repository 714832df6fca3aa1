package com.zenrelin.ahaschool.business.response;

import com.zenrelin.ahaschool.business.bean.CourseUpdateProgressBean;

import java.util.List;

/**
 * Typed response whose payload is a list of CourseUpdateProgressBean; it adds no members.
 */
public class CourseUpdateProgressResponse extends BusinessResponse<List<CourseUpdateProgressBean>> {
}
