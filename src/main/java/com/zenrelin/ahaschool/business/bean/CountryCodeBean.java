package com.zenrelin.ahaschool.business.bean;

/**
 * Country and its phone code, grouped by letter. Index rows (isIndexText) are built by the client
 * and hold only the letter, in name.
 */
public class CountryCodeBean extends BusinessBean {

    public String name;
    public String code;
    public String letter;
    public boolean isIndexText;

    public CountryCodeBean() {

    }

    public CountryCodeBean(String name, boolean isIndexText) {
        this.name = name;
        this.isIndexText = isIndexText;
    }
}
