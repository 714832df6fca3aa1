package com.zenrelin.ahaschool.eventbus;

/**
 * Collect state of an audio course changed; param is the JSON text passed on to the web page.
 */
public class AudioCourseCollectStateChangedEvent {
    public String param;

    public AudioCourseCollectStateChangedEvent(String param) {
        this.param = param;
    }
}
