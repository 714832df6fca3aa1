/*
 * Event wrapper carrying one MediaMetadataCompat to subscribers; the field is public and not
 * final.
 */
package com.zenrelin.ahaschool.eventbus;

import android.support.v4.media.MediaMetadataCompat;

/**
 * Metadata of the playing audio changed.
 */
public class AudioMetadataChangedEvent {
    public MediaMetadataCompat metadata;

    public AudioMetadataChangedEvent(MediaMetadataCompat metadata) {
        this.metadata = metadata;
    }
}
