package com.zenrelin.ahaschool.business.bean;

/**
 * Product part of the course detail page, with its lowest price and the stock left.
 */
public class VideoGroupProductBean extends ProductBean {

    public float lowest_price;
    public String left_inventory;
}
