package com.zenrelin.ahaschool.eventbus;

/**
 * Posted once the audio browser service is connected and its root children are loaded.
 */
public class AudioServiceConnectedEvent {
}
