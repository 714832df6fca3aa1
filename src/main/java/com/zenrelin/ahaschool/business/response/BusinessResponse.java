package com.zenrelin.ahaschool.business.response;

/**
 * The envelope of every server answer: a business code, a message for the user, the payload in
 * data and, for paged lists, the cursor of the next page (empty on the last page).
 */
public class BusinessResponse<T> {

    public int code;
    public String message;
    public String cursor;
    public T data;
}
