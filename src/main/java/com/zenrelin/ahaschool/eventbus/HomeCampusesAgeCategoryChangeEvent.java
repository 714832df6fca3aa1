package com.zenrelin.ahaschool.eventbus;

/**
 * Posted when the age category chosen on the campuses page has changed.
 */
public class HomeCampusesAgeCategoryChangeEvent {
}
