/*
 * Request body carrying a search keyword together with a channel value.
 */
package com.zenrelin.ahaschool.business.request;

public class SearchContentRequest extends BusinessRequest {

    public String channel;
    public String keyword;
}
