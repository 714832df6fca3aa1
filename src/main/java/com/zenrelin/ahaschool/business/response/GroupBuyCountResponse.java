package com.zenrelin.ahaschool.business.response;

/**
 * Typed response whose payload is the user's group-buy count; it adds no members.
 */
public class GroupBuyCountResponse extends BusinessResponse<Integer> {
}
