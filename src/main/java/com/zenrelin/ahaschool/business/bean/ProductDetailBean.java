package com.zenrelin.ahaschool.business.bean;

import java.util.List;

/**
 * Course detail page: product, course, purchase state and some buyers.
 */
public class ProductDetailBean extends BusinessBean {

    public VideoGroupProductBean product;
    public VideoGroupInfoBean course;
    public PurchaseStatusBean purchase;
    public List<CourseApplyUserBean> users;
}
