package com.zenrelin.ahaschool.business.bean;

import java.util.List;

/**
 * The cities table: all provinces, cities and areas, linked through parentId.
 */
public class AddressBean extends BusinessBean {

    public List<AddressPropertyBean> province;
    public List<AddressPropertyBean> city;
    public List<AddressPropertyBean> area;
}
