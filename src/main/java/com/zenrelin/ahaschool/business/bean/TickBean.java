package com.zenrelin.ahaschool.business.bean;

/**
 * One star of a lesson; checked once earned.
 */
public class TickBean extends BusinessBean {

    public boolean checked;
}
