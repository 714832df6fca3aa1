package com.zenrelin.ahaschool.business.bean;

/**
 * Home page banner, held in HomeCampusesBean.banners. No caller reads its fields.
 */
public class HomeCampusesBannerBean extends BusinessBean {
}
