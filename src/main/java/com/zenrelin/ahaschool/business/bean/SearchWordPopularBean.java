/*
 * One entry of SearchWordInfoBean.hot_words. isTop is true only when is_top equals 1.
 */
package com.zenrelin.ahaschool.business.bean;

import com.zenrelin.ahaschool.util.ObjectUtil;

/**
 * Popular search word. is_top 1 highlights it.
 */
public class SearchWordPopularBean extends BusinessBean {

    public String keyword;
    public Integer is_top;

    public boolean isTop() {
        return ObjectUtil.equals(is_top, 1);
    }
}
