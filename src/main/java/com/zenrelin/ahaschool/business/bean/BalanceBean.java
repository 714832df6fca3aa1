/*
 * Account balance returned by the server; coin is a fractional amount.
 */
package com.zenrelin.ahaschool.business.bean;

public class BalanceBean extends BusinessBean {

    public float coin;
}
