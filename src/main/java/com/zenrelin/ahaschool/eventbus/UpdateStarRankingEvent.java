package com.zenrelin.ahaschool.eventbus;

/**
 * Posted when the star ranking of the playing course should be reloaded.
 */
public class UpdateStarRankingEvent {
}
