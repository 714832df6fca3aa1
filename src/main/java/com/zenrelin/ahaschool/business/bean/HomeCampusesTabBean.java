/*
 * Id and display name of one home tab; the two-argument constructor fills both.
 */
package com.zenrelin.ahaschool.business.bean;

public class HomeCampusesTabBean extends BusinessBean {

    public String id;
    public String name;

    public HomeCampusesTabBean() {

    }

    public HomeCampusesTabBean(String id, String name) {
        this.id = id;
        this.name = name;
    }
}
