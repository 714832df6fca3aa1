package com.zenrelin.ahaschool.business.bean;

/**
 * Age group with inclusive bounds min and max.
 */
public class AgeCategoryBean extends BusinessBean {

    public String id;
    public String name;
    public Integer min;
    public Integer max;

    public AgeCategoryBean() {

    }

    public AgeCategoryBean(String name, String id) {
        this.name = name;
        this.id = id;
    }

    /**
     * Suffix of the analytics event id, "min_max", for example "3_6". Null when a bound is missing.
     */
    public String getSuffix() {
        if (min == null || max == null) {
            return null;
        }
        return min + "_" + max;
    }
}
