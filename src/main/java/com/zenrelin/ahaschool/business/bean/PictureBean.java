/*
 * Holds one picture URL, listed by questions, answers, points and products.
 */
package com.zenrelin.ahaschool.business.bean;

/**
 * A picture.
 */
public class PictureBean extends BusinessBean {

    public String pic_url;
}
