/*
 * Delivery address sent in CreateOrderRequest.address. The seven-argument constructor fills every
 * field in one call, and the empty one leaves them null.
 */
package com.zenrelin.ahaschool.business.bean;

/**
 * Delivery address of the user.
 */
public class UserAddressBean extends BusinessBean {

    public String address_id;
    public String province;
    public String city_name;
    public String district;
    public String address;
    public String contact_name;
    public String contact_mobile;

    public UserAddressBean() {

    }

    /**
     * The parameters follow field order and are all Strings, so swapping two of them still
     * compiles.
     */
    public UserAddressBean(String address_id, String province, String city_name, String district, String address, String contact_name, String contact_mobile) {
        this.address_id = address_id;
        this.province = province;
        this.city_name = city_name;
        this.district = district;
        this.address = address;
        this.contact_name = contact_name;
        this.contact_mobile = contact_mobile;
    }
}
