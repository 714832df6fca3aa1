package com.zenrelin.ahaschool.eventbus;

/**
 * Posted after the membership info held by UserInfoManager has changed.
 */
public class MembersInfoUpdatedEvent {
}
