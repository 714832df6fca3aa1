/*
 * Order creation result: group buy id, order status and price.
 */
package com.zenrelin.ahaschool.business.bean;

public class CreateOrderBean extends BusinessBean {

    public String groupbuy_id;
    public String order_status;
    public Float order_price;
}
