package com.zenrelin.ahaschool.business.response;

import com.zenrelin.ahaschool.business.bean.SearchResultBean;

/**
 * Typed response whose payload is a SearchResultBean; it adds no members.
 */
public class SearchResultResponse extends BusinessResponse<SearchResultBean> {
}
