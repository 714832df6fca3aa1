/*
 * Subject search hit with a header picture, a highlighted title and a link URL.
 */
package com.zenrelin.ahaschool.business.bean;

public class SearchSubjectBean extends BusinessBean {

    public String id;
    public String header_pic;
    public String highlight_title;
    public String jump_url;

}
