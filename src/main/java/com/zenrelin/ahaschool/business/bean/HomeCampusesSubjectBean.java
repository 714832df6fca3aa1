package com.zenrelin.ahaschool.business.bean;

/**
 * Home page subject, held in HomeCampusesBean.subjects. No caller reads its fields.
 */
public class HomeCampusesSubjectBean extends BusinessBean {
}
