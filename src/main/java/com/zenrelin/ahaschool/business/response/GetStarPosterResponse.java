package com.zenrelin.ahaschool.business.response;

/**
 * Typed response whose payload is the star poster image url; it adds no members.
 */
public class GetStarPosterResponse extends BusinessResponse<String> {
}
