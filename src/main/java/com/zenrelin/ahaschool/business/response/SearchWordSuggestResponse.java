package com.zenrelin.ahaschool.business.response;

import java.util.List;

/**
 * Typed response whose payload is a list of suggested words; it adds no members.
 */
public class SearchWordSuggestResponse extends BusinessResponse<List<String>> {
}
