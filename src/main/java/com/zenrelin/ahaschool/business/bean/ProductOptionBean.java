package com.zenrelin.ahaschool.business.bean;

/**
 * A buy option of a product.
 */
public class ProductOptionBean extends BusinessBean {

    public String option_id;
}
