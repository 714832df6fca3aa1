package com.zenrelin.ahaschool.eventbus;

/**
 * An audio lesson finished playing; isLast is true when it was the last of the play list.
 */
public class AudioPlayCompleteEvent {
    public boolean isLast;

    public AudioPlayCompleteEvent(boolean isLast) {
        this.isLast = isLast;
    }
}
