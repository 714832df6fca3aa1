package com.zenrelin.ahaschool.eventbus;

/**
 * Playing an audio was refused. type "1": on a mobile network without consent; type "2": no
 * permission.
 */
public class AudioPlayBlockedEvent {
    public String type;
    public String preparedAudioId;

    public AudioPlayBlockedEvent(String type, String preparedAudioId) {
        this.type = type;
        this.preparedAudioId = preparedAudioId;
    }
}
