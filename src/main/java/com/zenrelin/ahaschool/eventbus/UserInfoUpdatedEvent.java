package com.zenrelin.ahaschool.eventbus;

/**
 * Posted after the user info held by UserInfoManager has changed.
 */
public class UserInfoUpdatedEvent {
}
