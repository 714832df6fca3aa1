/*
 * Plays audio in the background as a media browser service: a MediaSessionCompat takes transport
 * commands through MediaSessionCallback, which reads the shared play list from AudioDataManager
 * and drives AudioPlayerManager. The player reports back through MediaPlayerListener, which
 * mirrors playback state onto the session, forwards progress, completion and skip targets as
 * custom session events, and through ServiceManager moves the service into and out of the
 * foreground with a notification. queueIndex and preparedMedia hold the current position;
 * onPrepare resolves preparedMedia before onPlay passes it to the player.
 */
package com.zenrelin.ahaschool.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.MediaDescriptionCompat;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.media.MediaBrowserServiceCompat;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.zenrelin.ahaschool.util.LogUtil;
import com.zenrelin.ahaschool.view.widget.audioplayer.AudioDataManager;
import com.zenrelin.ahaschool.view.widget.audioplayer.AudioNotificationManager;
import com.zenrelin.ahaschool.view.widget.audioplayer.AudioPlayerManager;

import java.util.ArrayList;
import java.util.List;

public class AudioService extends MediaBrowserServiceCompat implements AudioManager.OnAudioFocusChangeListener {

    /**
     * One id shared by startForeground and the pause-time notify, so both update the same
     * notification.
     */
    private final int NOTIFICATION_ID = 412;
    /**
     * Root handed only to this app's own package; onLoadChildren returns the play list for no
     * other parent id.
     */
    private final String ROOT_ID_MEDIA = "root";
    private final String ROOT_ID_EMPTY = "empty";
    private MediaSessionCompat mediaSession;
    private AudioPlayerManager audioPlayerManager;
    private AudioNotificationManager audioNotificationManager;
    /**
     * Records whether startForegroundService has run, so it runs once per playing stretch; cleared
     * when playback stops.
     */
    private boolean serviceInStartedState;
    /**
     * Position in AudioDataManager's play list; -1 until set, and onPrepare resets any
     * out-of-range value to 0.
     */
    private int queueIndex = -1;

    @Override
    public void onCreate() {
        super.onCreate();
        mediaSession = new MediaSessionCompat(this, getClass().getSimpleName());
        mediaSession.setCallback(new MediaSessionCallback());
        // Lets the session accept media-button, transport-control and queue commands.
        mediaSession.setFlags(MediaSessionCompat.FLAG_HANDLES_MEDIA_BUTTONS
                | MediaSessionCompat.FLAG_HANDLES_TRANSPORT_CONTROLS
                | MediaSessionCompat.FLAG_HANDLES_QUEUE_COMMANDS);
        setSessionToken(mediaSession.getSessionToken());
        audioPlayerManager = new AudioPlayerManager(this, new MediaPlayerListener());
        audioNotificationManager = new AudioNotificationManager(this);
        LogUtil.log("audioPlayer:AudioService-onCreate");
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
        // Asks the service to stop when the app's task is swept away; teardown happens in
        // onDestroy.
        stopSelf();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        audioNotificationManager.onDestroy();
        audioPlayerManager.stop();
        mediaSession.release();
        LogUtil.log("audioPlayer:AudioService-onDestroy");
    }

    @Nullable
    @Override
    public BrowserRoot onGetRoot(@NonNull String clientPackageName, int clientUid, @Nullable Bundle rootHints) {
        LogUtil.log("audioPlayer:AudioService-onGetRoot");
        // Clients are told apart by package name: this app gets the browsable root, any other
        // package the empty one; returning null would refuse the connection instead.
        if (TextUtils.equals(clientPackageName, getPackageName())) {
            return new BrowserRoot(ROOT_ID_MEDIA, null);
        }
        return new BrowserRoot(ROOT_ID_EMPTY, null);
    }

    @Override
    public void onLoadChildren(@NonNull String parentId, @NonNull Result<List<MediaBrowserCompat.MediaItem>> result) {
        LogUtil.log("audioPlayer:AudioService-onLoadChildren");
        if (!TextUtils.equals(parentId, ROOT_ID_MEDIA)) {
            // Sending null reports the parent as unknown, which covers the empty root and any
            // other id.
            result.sendResult(null);
            return;
        }
        List<MediaBrowserCompat.MediaItem> mediaItems = new ArrayList<>();
        for (MediaMetadataCompat compat : AudioDataManager.getInstance().getPlayList()) {
            mediaItems.add(new MediaBrowserCompat.MediaItem(compat.getDescription(), MediaBrowserCompat.MediaItem.FLAG_PLAYABLE));
        }
        result.sendResult(mediaItems);
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
        // Both temporary and permanent focus loss pause playback; other focus changes are ignored,
        // and nothing here resumes playback.
        switch (focusChange) {
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
            case AudioManager.AUDIOFOCUS_LOSS:
                if (audioPlayerManager != null) {
                    audioPlayerManager.pause();
                }
                break;
        }
    }

    /**
     * Maps session transport commands onto player calls; preparedMedia caches the track chosen by
     * onPrepare until onStop or a media-id play clears it.
     */
    public class MediaSessionCallback extends MediaSessionCompat.Callback {

        private MediaMetadataCompat preparedMedia;

        @Override
        public void onPrepare() {
            LogUtil.log("audioPlayer:AudioService-onPrepare");
            // With no tracks there is nothing to prepare, and preparedMedia keeps its old value.
            if (AudioDataManager.getInstance().getPlayList().isEmpty()) {
                return;
            }
            // Clamps an unset or stale index to the first track, e.g. -1 or 5 with a 3-item list
            // both become 0.
            if (queueIndex < 0 || queueIndex >= AudioDataManager.getInstance().getPlayList().size()) {
                queueIndex = 0;
            }
            String mediaId = AudioDataManager.getInstance().getPlayList().get(queueIndex).getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID);
            preparedMedia = AudioDataManager.getInstance().getMediaMetadataById(mediaId);
            mediaSession.setMetadata(preparedMedia);
            if (!mediaSession.isActive()) {
                mediaSession.setActive(true);
            }
        }

        @Override
        public void onPlay() {
            LogUtil.log("audioPlayer:AudioService-onPlay");
            if (AudioDataManager.getInstance().getPlayList().isEmpty()) {
                return;
            }
            // Prepares lazily, so a play command works even if no client called prepare first.
            if (preparedMedia == null) {
                onPrepare();
            }
            audioPlayerManager.playFromMedia(preparedMedia);
            AudioManager am = (AudioManager) getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
            // Requests transient focus on the music stream with this service as listener, so focus
            // loss reaches onAudioFocusChange.
            am.requestAudioFocus(AudioService.this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
        }

        @Override
        public void onPause() {
            LogUtil.log("audioPlayer:AudioService-onPause");
            audioPlayerManager.pause();
            AudioManager am = (AudioManager) getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
            // After focus is abandoned, focus changes no longer reach this service until the next
            // play.
            am.abandonAudioFocus(AudioService.this);
        }

        @Override
        public void onStop() {
            LogUtil.log("audioPlayer:AudioService-onStop");
            audioPlayerManager.stop();
            AudioManager am = (AudioManager) getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
            am.abandonAudioFocus(AudioService.this);
            mediaSession.setActive(false);
            mediaSession.setMetadata(null);
            // The stopped track is saved as last played before preparedMedia is cleared, so the
            // next play re-prepares from the unchanged queueIndex.
            AudioDataManager.getInstance().setLastPlayMetadata(preparedMedia);
            preparedMedia = null;
        }

        @Override
        public void onPlayFromMediaId(String mediaId, Bundle extras) {
            LogUtil.log("audioPlayer:AudioService-onPlayFromMediaId");
            List<MediaMetadataCompat> playList = AudioDataManager.getInstance().getPlayList();
            // Linear search by media id; an id not in the list is ignored.
            for (MediaMetadataCompat mediaMetadataCompat : playList) {
                MediaDescriptionCompat mediaDescriptionCompat = mediaMetadataCompat.getDescription();
                if (TextUtils.equals(mediaDescriptionCompat.getMediaId(), mediaId)) {
                    // Records the match's position and drops the cached track so onPlay prepares
                    // the chosen one.
                    queueIndex = playList.indexOf(mediaMetadataCompat);
                    preparedMedia = null;
                    onPlay();
                    break;
                }
            }
        }

        @Override
        public void onSkipToPrevious() {
            LogUtil.log("audioPlayer:AudioService-onSkipToPrevious");
            // Wraps backwards: from index 0 or an unset -1 the target is size - 1, e.g. 2 in a
            // 3-item list, and from 2 it is 1; an empty list gives -1.
            int previousIndex = (queueIndex > 0 ? queueIndex : AudioDataManager.getInstance().getPlayList().size()) - 1;
            Bundle bundle = new Bundle();
            bundle.putInt("queueIndex", previousIndex);
            mediaSession.sendSessionEvent("toPrevious", bundle);
        }

        @Override
        public void onSkipToNext() {
            LogUtil.log("audioPlayer:AudioService-onSkipToNext");
            if (AudioDataManager.getInstance().getPlayList().isEmpty()) {
                return;
            }
            // The empty check above keeps this modulo from dividing by zero; e.g. index 2 in a
            // 3-item list wraps to 0, and an unset -1 gives 0.
            int nextIndex = (queueIndex + 1) % AudioDataManager.getInstance().getPlayList().size();
            Bundle bundle = new Bundle();
            bundle.putInt("queueIndex", nextIndex);
            mediaSession.sendSessionEvent("toNext", bundle);
        }

        @Override
        public void onSeekTo(long position) {
            LogUtil.log("audioPlayer:AudioService-onSeekTo");
            audioPlayerManager.seekTo(position);
        }
    }

    /**
     * Receives the player's callbacks and republishes them on the session, either as playback
     * state or as named custom events with Bundle extras for connected controllers.
     */
    public class MediaPlayerListener implements AudioPlayerManager.PlaybackInfoListener {

        private final ServiceManager serviceManager;

        MediaPlayerListener() {
            this.serviceManager = new ServiceManager();
        }

        @Override
        public void onPlayNewStart(MediaMetadataCompat mediaMetadataCompat, String sessionId) {
            LogUtil.log("audioPlayer:AudioService-onPlayNewStart");
            Bundle bundle = new Bundle();
            bundle.putParcelable("mediaMetadata", mediaMetadataCompat);
            bundle.putString("sessionId", sessionId);
            mediaSession.sendSessionEvent("restart", bundle);
        }

        @Override
        public void onPlayValidTimeBlockEnd(MediaMetadataCompat mediaMetadataCompat, String sessionId, long validPlayTime, long position) {
            LogUtil.log("audioPlayer:AudioService-onPlayValidTimeBlockEnd");
            Bundle bundle = new Bundle();
            bundle.putParcelable("mediaMetadata", mediaMetadataCompat);
            bundle.putString("sessionId", sessionId);
            bundle.putLong("validPlayTime", validPlayTime);
            bundle.putLong("position", position);
            mediaSession.sendSessionEvent("validPlayTimeBlockEnd", bundle);
        }

        @Override
        public void onPlaybackStateChange(PlaybackStateCompat state) {
            LogUtil.log("audioPlayer:AudioService-onPlaybackStateChange");
            // The state is set on the session first; only playing, paused and stopped change the
            // service's foreground status or notification, other states only update the session.
            mediaSession.setPlaybackState(state);
            switch (state.getState()) {
                case PlaybackStateCompat.STATE_PLAYING:
                    serviceManager.moveServiceToStartedState(state);
                    break;
                case PlaybackStateCompat.STATE_PAUSED:
                    serviceManager.updateNotificationForPause(state);
                    break;
                case PlaybackStateCompat.STATE_STOPPED:
                    serviceManager.moveServiceOutOfStartedState(state);
                    break;
            }
        }

        @Override
        public void onPlayProgressChange(long position, long validPlayTime) {
            Bundle bundle = new Bundle();
            bundle.putLong("position", position);
            bundle.putLong("validPlayTime", validPlayTime);
            mediaSession.sendSessionEvent("progressChange", bundle);
        }

        @Override
        public void onPlaybackCompleted() {
            LogUtil.log("audioPlayer:AudioService-onPlaybackCompleted");
            Bundle bundle = new Bundle();
            // Reports the finished index, leaving the choice of the next track to the receiving
            // controller.
            bundle.putInt("queueIndex", queueIndex);
            mediaSession.sendSessionEvent("completed", bundle);
        }

        /**
         * Handles foreground status and the playback notification, sharing serviceInStartedState
         * with the outer service.
         */
        class ServiceManager {

            private void moveServiceToStartedState(PlaybackStateCompat state) {
                LogUtil.log("audioPlayer:AudioService-moveServiceToStartedState");
                Notification notification = audioNotificationManager.getNotification(audioPlayerManager.getCurrentMedia(), state, getSessionToken());
                // The first play after creation or a stop also starts the service itself, so it
                // keeps running after clients unbind; later plays only refresh the notification.
                if (!serviceInStartedState) {
                    ContextCompat.startForegroundService(AudioService.this, new Intent(AudioService.this, AudioService.class));
                    serviceInStartedState = true;
                }
                // startForeground has to follow startForegroundService promptly; repeating it with
                // the same id replaces the notification.
                startForeground(NOTIFICATION_ID, notification);
            }

            private void updateNotificationForPause(PlaybackStateCompat state) {
                LogUtil.log("audioPlayer:AudioService-updateNotificationForPause");
                Notification notification = audioNotificationManager.getNotification(audioPlayerManager.getCurrentMedia(), state, getSessionToken());
                NotificationManager notificationManager = audioNotificationManager.getNotificationManager();
                // A pause leaves the service in the foreground; only the notification is replaced.
                notificationManager.notify(NOTIFICATION_ID, notification);
                VdsAgent.onNotify(notificationManager, NOTIFICATION_ID, notification);
            }

            private void moveServiceOutOfStartedState(PlaybackStateCompat state) {
                LogUtil.log("audioPlayer:AudioService-moveServiceOutOfStartedState");
                // Removes foreground status together with the notification, then stops the started
                // service; bound clients can still keep it alive.
                stopForeground(true);
                stopSelf();
                // Cleared so the next play starts the service again.
                serviceInStartedState = false;
            }
        }
    }
}
