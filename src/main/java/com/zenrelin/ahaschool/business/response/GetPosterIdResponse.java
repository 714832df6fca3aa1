package com.zenrelin.ahaschool.business.response;

/**
 * Typed response whose payload is the poster id; it adds no members.
 */
public class GetPosterIdResponse extends BusinessResponse<String> {
}
