package com.zenrelin.ahaschool.eventbus;

import android.support.v4.media.session.PlaybackStateCompat;

/**
 * Playback state of the audio player changed.
 */
public class AudioPlaybackStateChangedEvent {
    public PlaybackStateCompat state;

    public AudioPlaybackStateChangedEvent(PlaybackStateCompat state) {
        this.state = state;
    }
}
