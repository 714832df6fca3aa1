/*
 * Business response whose payload type is LoginGuideRecommendCourseBean; it adds no members of its
 * own.
 */
package com.zenrelin.ahaschool.business.response;

import com.zenrelin.ahaschool.business.bean.LoginGuideRecommendCourseBean;

public class LoginGuideRecommendCourseResponse extends BusinessResponse<LoginGuideRecommendCourseBean> {
}
