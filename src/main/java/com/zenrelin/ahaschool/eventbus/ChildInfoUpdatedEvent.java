package com.zenrelin.ahaschool.eventbus;

/**
 * Posted after the child profile held by UserInfoManager has changed.
 */
public class ChildInfoUpdatedEvent {
}
