package com.zenrelin.ahaschool.eventbus;

/**
 * Posted once the user has logged out.
 */
public class LogoutEvent {
}
