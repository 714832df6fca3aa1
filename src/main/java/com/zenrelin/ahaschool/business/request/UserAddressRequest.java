package com.zenrelin.ahaschool.business.request;

/**
 * Body for creating or updating an address; the names match UserAddressBean.
 */
public class UserAddressRequest extends BusinessRequest {

    public String address_id;
    public String province;
    public String city_name;
    public String district;
    public String address;
    public String contact_name;
    public String contact_mobile;
}
