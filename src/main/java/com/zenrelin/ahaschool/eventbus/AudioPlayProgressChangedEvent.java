package com.zenrelin.ahaschool.eventbus;

/**
 * Play position and valid play time of the audio, both in milliseconds.
 */
public class AudioPlayProgressChangedEvent {
    public long position;
    public long validPlayTime;

    public AudioPlayProgressChangedEvent(long position, long validPlayTime) {
        this.position = position;
        this.validPlayTime = validPlayTime;
    }
}
