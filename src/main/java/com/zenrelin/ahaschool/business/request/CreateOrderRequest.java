/*
 * Order creation body. Every field except address is a String, so price and count are sent as
 * text. address holds a UserAddressBean.
 */
package com.zenrelin.ahaschool.business.request;

import com.zenrelin.ahaschool.business.bean.UserAddressBean;

public class CreateOrderRequest extends BusinessRequest {

    public String user_id;
    public String order_type;
    public String order_price;
    public String apply_mode;
    public String payment_from;
    public String order_count;
    public String product_id;
    public String pattern_id;
    public String option_id;
    public String app_type;
    public UserAddressBean address;
    public String coupon_id;
}
