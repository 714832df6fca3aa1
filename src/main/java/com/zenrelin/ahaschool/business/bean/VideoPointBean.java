package com.zenrelin.ahaschool.business.bean;

import java.util.List;

/**
 * Knowledge point of a lesson with its pictures.
 */
public class VideoPointBean extends BusinessBean {

    public String id;
    public String title;
    public String content;
    public List<PictureBean> point_pics;
}
