/*
 * Links a media session to its controllers under Robolectric through static fields that three
 * shadows share. The Session shadow records the session's callback and handler and its latest
 * state and metadata, and it posts each change or event to every registered controller callback on
 * that callback's own handler. The Controller shadow answers reads from those fields and keeps the
 * list of registered callbacks. The Controls shadow posts each transport command to the recorded
 * session callback. A session must set its callback before commands can reach it, because commands
 * sent before then are dropped, not queued.
 */
package com.zenrelin.ahaschool.media;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.media.MediaMetadata;
import android.media.session.MediaController;
import android.media.session.MediaSession;
import android.media.session.PlaybackState;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowMediaController;
import org.robolectric.shadows.ShadowMediaSession;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

import java.util.ArrayList;
import java.util.List;

/**
 * Android's media-session link inside the app, which Robolectric does not carry: a controller
 * made from the session's token sends its transport controls to the session's callback, reads the
 * session's state and metadata, and hears its changes and events (each on its own handler, as the
 * system delivers them). The app has one session, AudioService's, so the link is to the session
 * made last. Used as @Config(shadows = {Session, Controller, Controls}).
 */
final class MediaSessionBridge {

    /**
     * The session callback set last, read by every Controls command. While it is null, commands
     * are dropped.
     */
    private static MediaSession.Callback callback;
    /**
     * The handler that runs the session callback; it is set together with the callback in
     * setCallback.
     */
    private static Handler callbackHandler;
    /**
     * The latest state any session set, returned to every controller. It is null until the first
     * setPlaybackState.
     */
    private static PlaybackState state;
    private static MediaMetadata metadata;
    /**
     * Each entry is a pair: element 0 is the controller callback and element 1 is the handler it
     * must be called on.
     */
    private static final List<Object[]> listeners = new ArrayList<>();

    private MediaSessionBridge() {
    }

    /**
     * Runs the command on the session's handler, not on the caller's thread, as a real session
     * would. With no callback, the call does nothing.
     */
    private static void toSession(Runnable call) {
        if (callback != null) {
            callbackHandler.post(call);
        }
    }

    /**
     * One notification, applied in turn to each registered controller callback.
     */
    private interface Delivery {
        void to(MediaController.Callback callback);
    }

    /**
     * Works through a copy, so a delivery that runs at once and registers or unregisters a
     * callback cannot disturb the loop.
     */
    private static void toControllers(Delivery delivery) {
        for (Object[] listener : new ArrayList<>(listeners)) {
            MediaController.Callback controllerCallback = (MediaController.Callback) listener[0];
            ((Handler) listener[1]).post(() -> delivery.to(controllerCallback));
        }
    }

    @ForType(MediaSession.class)
    interface SessionReflector {
        @Direct
        void setCallback(MediaSession.Callback callback, Handler handler);
    }

    @Implements(MediaSession.class)
    public static class Session extends ShadowMediaSession {
        @RealObject
        private MediaSession realSession;

        @Implementation
        protected void setCallback(MediaSession.Callback sessionCallback, Handler handler) {
            // Keeps the real session's own handling of the callback, then records the callback for
            // the controllers' commands.
            reflector(SessionReflector.class, realSession).setCallback(sessionCallback, handler);
            callback = sessionCallback;
            // When no handler is given, the callback runs on the calling thread's looper, or on
            // the main looper if that thread has none.
            callbackHandler = handler != null ? handler : new Handler(Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper());
        }

        @Implementation
        protected void setPlaybackState(PlaybackState playbackState) {
            // The state is stored before notifying, so a callback that reads getPlaybackState
            // during onPlaybackStateChanged sees the new value.
            state = playbackState;
            toControllers(controllerCallback -> controllerCallback.onPlaybackStateChanged(playbackState));
        }

        @Implementation
        protected void setMetadata(MediaMetadata mediaMetadata) {
            metadata = mediaMetadata;
            toControllers(controllerCallback -> controllerCallback.onMetadataChanged(mediaMetadata));
        }

        @Implementation
        protected void sendSessionEvent(String event, Bundle extras) {
            toControllers(controllerCallback -> controllerCallback.onSessionEvent(event, extras));
        }
    }

    /**
     * Every controller reads the same static state, whichever token it was made from.
     */
    @Implements(MediaController.class)
    public static class Controller extends ShadowMediaController {
        @Implementation
        @Override
        protected PlaybackState getPlaybackState() {
            return state;
        }

        @Implementation
        @Override
        protected MediaMetadata getMetadata() {
            return metadata;
        }

        @Implementation
        @Override
        protected void registerCallback(MediaController.Callback controllerCallback, Handler handler) {
            // When no handler is given, the callback is called on the main looper. Registering the
            // same callback twice adds two entries, so it is called twice.
            listeners.add(new Object[]{controllerCallback, handler != null ? handler : new Handler(Looper.getMainLooper())});
        }

        @Implementation
        @Override
        protected void unregisterCallback(MediaController.Callback controllerCallback) {
            // Compares by identity and removes every entry of that callback, including duplicates.
            listeners.removeIf(listener -> listener[0] == controllerCallback);
        }
    }

    /**
     * Not a subclass of a Robolectric shadow; each method only forwards one command to the session
     * callback.
     */
    @Implements(MediaController.TransportControls.class)
    public static class Controls {
        @Implementation
        protected void play() {
            toSession(() -> callback.onPlay());
        }

        @Implementation
        protected void pause() {
            toSession(() -> callback.onPause());
        }

        @Implementation
        protected void stop() {
            toSession(() -> callback.onStop());
        }

        @Implementation
        protected void skipToNext() {
            toSession(() -> callback.onSkipToNext());
        }

        @Implementation
        protected void skipToPrevious() {
            toSession(() -> callback.onSkipToPrevious());
        }

        @Implementation
        protected void playFromMediaId(String mediaId, Bundle extras) {
            // The media id and extras are captured now and passed on unchanged when the posted
            // call runs.
            toSession(() -> callback.onPlayFromMediaId(mediaId, extras));
        }

        @Implementation
        protected void seekTo(long position) {
            // The position is passed to onSeekTo exactly as given, with no range check.
            toSession(() -> callback.onSeekTo(position));
        }
    }
}
