package com.zenrelin.ahaschool.business.response;

import com.zenrelin.ahaschool.business.bean.SearchWordInfoBean;

/**
 * Typed response whose payload is a SearchWordInfoBean; it adds no members.
 */
public class SearchWordPopularResponse extends BusinessResponse<SearchWordInfoBean> {
}
