package com.zenrelin.ahaschool.business.bean;

import java.util.List;

/**
 * Search page words: the popular ones.
 */
public class SearchWordInfoBean extends BusinessBean {

    public List<SearchWordPopularBean> hot_words;
}
