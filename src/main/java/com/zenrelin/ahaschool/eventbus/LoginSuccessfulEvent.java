package com.zenrelin.ahaschool.eventbus;

/**
 * Posted once the user has logged in.
 */
public class LoginSuccessfulEvent {
}
