package com.zenrelin.ahaschool.business.bean;

/**
 * Recommended product for the child, held in HomeCampusesBean.kid_recommend_product. No caller
 * reads its fields.
 */
public class CourseRecommendBean extends BusinessBean {
}
