/*
 * Connects the app's UI to AudioService through a single shared MediaBrowserCompat. connect()
 * binds to the service, and the connection callback builds a MediaControllerCompat, registers for
 * controller updates and subscribes to the browser root. Controller callbacks republish metadata,
 * playback state and custom session events on EventBus. The transport methods do nothing until the
 * controller exists. play() and the automatic track changes are gated by canPlay, which checks
 * lesson permission and the mobile-data preference and posts AudioPlayBlockedEvent when it
 * refuses. Decisions about the next track read the playlist held by AudioDataManager.
 */
package com.zenrelin.ahaschool.view.widget.audioplayer;

import android.content.ComponentName;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.zenrelin.ahaschool.business.bean.AudioCourseBean;
import com.zenrelin.ahaschool.db.SharedPreferenceManager;
import com.zenrelin.ahaschool.eventbus.AudioMetadataChangedEvent;
import com.zenrelin.ahaschool.eventbus.AudioPlayBlockedEvent;
import com.zenrelin.ahaschool.eventbus.AudioPlayCompleteEvent;
import com.zenrelin.ahaschool.eventbus.AudioPlayProgressChangedEvent;
import com.zenrelin.ahaschool.eventbus.AudioPlaybackStateChangedEvent;
import com.zenrelin.ahaschool.eventbus.AudioServiceConnectedEvent;
import com.zenrelin.ahaschool.framework.App;
import com.zenrelin.ahaschool.framework.Build;
import com.zenrelin.ahaschool.service.AudioService;
import com.zenrelin.ahaschool.util.EventAnalyticsUtil;
import com.zenrelin.ahaschool.util.LogUtil;
import com.zenrelin.ahaschool.util.NetworkUtil;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class AudioBrowserManager {

    /**
     * The application context is used because this singleton outlives any screen, so it must not
     * hold on to one.
     */
    private final Context context = App.getInstance().getApplicationContext();

    private MediaBrowserCompat mediaBrowser;
    private MediaControllerCompat mediaController;
    private MediaBrowserConnectionCallback connectionCallback = new MediaBrowserConnectionCallback();
    private MediaControllerCallback controllerCallback = new MediaControllerCallback();
    private MediaBrowserSubscriptionCallback subscriptionCallback = new MediaBrowserSubscriptionCallback();

    /**
     * This is the last id passed to canPlay, recorded even when the check fails. play() falls back
     * to it when the controller has no metadata yet.
     */
    private String pretreatmentAudioId;
    /**
     * Set true by the "completed" session event and false by "restart". isCurrentPlayComplete
     * combines it with the reported position.
     */
    private boolean isPlayComplete;

    private static AudioBrowserManager instance;

    /**
     * Creates the one shared instance on first use.
     */
    public static AudioBrowserManager getInstance() {
        if (instance == null) {
            synchronized (AudioBrowserManager.class) {
                if (instance == null) {
                    instance = new AudioBrowserManager();
                }
            }
        }
        return instance;
    }

    private AudioBrowserManager() {
    }

    /**
     * The first call creates the browser and starts an asynchronous connect. Later calls, once a
     * controller exists, replay the current metadata and state and post the connected event, so
     * subscribers that arrive late get the current snapshot. If the browser exists but the
     * controller does not yet, the call does nothing.
     */
    public void connect() {
        if (mediaBrowser == null) {
            mediaBrowser = new MediaBrowserCompat(context, new ComponentName(context, AudioService.class), connectionCallback, null);
            mediaBrowser.connect();
        } else if (mediaController != null) {
            controllerCallback.onMetadataChanged(mediaController.getMetadata());
            controllerCallback.onPlaybackStateChanged(mediaController.getPlaybackState());
            EventBus.getDefault().post(new AudioServiceConnectedEvent());
        }
    }

    /**
     * The callback is unregistered before the controller is dropped. Nulling both fields lets the
     * next connect() build a fresh browser.
     */
    public void disconnect() {
        if (mediaController != null) {
            mediaController.unregisterCallback(controllerCallback);
            mediaController = null;
        }
        if (mediaBrowser != null) {
            mediaBrowser.disconnect();
            mediaBrowser = null;
        }
    }

    public void play() {
        if (mediaController != null && mediaController.getTransportControls() != null) {
            // The current session item is preferred. Before any metadata exists, the id from the
            // last canPlay call is used.
            String audioId = mediaController.getMetadata() != null ? mediaController.getMetadata().getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID) : pretreatmentAudioId;
            if (canPlay(audioId)) {
                mediaController.getTransportControls().play();
            }
        }
    }

    public void pause() {
        if (mediaController != null && mediaController.getTransportControls() != null) {
            mediaController.getTransportControls().pause();
        }
    }

    public void stop() {
        if (mediaController != null && mediaController.getTransportControls() != null) {
            mediaController.getTransportControls().stop();
        }
    }

    public void skipToPrevious() {
        if (mediaController != null && mediaController.getTransportControls() != null) {
            mediaController.getTransportControls().skipToPrevious();
        }
    }

    public void skipToNext() {
        if (mediaController != null && mediaController.getTransportControls() != null) {
            mediaController.getTransportControls().skipToNext();
        }
    }

    public void skipToItem(String audioId) {
        if (mediaController != null && mediaController.getTransportControls() != null) {
            mediaController.getTransportControls().playFromMediaId(audioId, null);
        }
    }

    public void seekTo(long position) {
        if (mediaController != null && mediaController.getTransportControls() != null) {
            // position is in seconds and the session expects milliseconds, so 90 becomes 90000.
            mediaController.getTransportControls().seekTo(position * 1000L);
        }
    }

    /**
     * After stopping, the playlist is emptied. From then on, hasPrevious and hasNext return false,
     * because isFirst and isLast report true for an empty list.
     */
    public void release() {
        stop();
        AudioDataManager.getInstance().setDataSource(null);
    }

    /**
     * Returns false without a controller or metadata. Otherwise it is true unless the current id
     * matches the first playlist entry.
     */
    public boolean hasPrevious() {
        if (mediaController != null) {
            MediaMetadataCompat mediaMetadataCompat = mediaController.getMetadata();
            if (mediaMetadataCompat != null) {
                return !AudioDataManager.getInstance().isFirst(mediaMetadataCompat.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID));
            }
        }
        return false;
    }

    /**
     * Mirrors hasPrevious against the last playlist entry.
     */
    public boolean hasNext() {
        if (mediaController != null) {
            MediaMetadataCompat mediaMetadataCompat = mediaController.getMetadata();
            if (mediaMetadataCompat != null) {
                return !AudioDataManager.getInstance().isLast(mediaMetadataCompat.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID));
            }
        }
        return false;
    }

    public MediaMetadataCompat getCurrentMediaMetadata() {
        return mediaController != null ? mediaController.getMetadata() : null;
    }

    public PlaybackStateCompat getCurrentPlaybackState() {
        return mediaController != null ? mediaController.getPlaybackState() : null;
    }

    public boolean isPlaying() {
        return getCurrentPlaybackState() != null && getCurrentPlaybackState().getState() == PlaybackStateCompat.STATE_PLAYING;
    }

    /**
     * Needs the completion flag and also the stored duration, in seconds, to be no more than the
     * position converted from milliseconds. For example, duration 300 and position 300500 ms give
     * 300 <= 300, which is true.
     */
    public boolean isCurrentPlayComplete() {
        MediaMetadataCompat currentMediaMetadata = getCurrentMediaMetadata();
        PlaybackStateCompat currentPlaybackState = getCurrentPlaybackState();
        return currentPlaybackState != null && currentMediaMetadata != null &&
                isPlayComplete &&
                currentMediaMetadata.getLong(MediaMetadataCompat.METADATA_KEY_DURATION) <= currentPlaybackState.getPosition() / 1000L;
    }

    public boolean isListPlayComplete() {
        return isCurrentPlayComplete() && !hasNext();
    }

    /**
     * A null or empty id is refused without any event. A lesson missing from the playlist skips
     * the permission check. The mobile-network check applies to every non-empty id, whatever its
     * permission.
     */
    public boolean canPlay(String audioId) {
        this.pretreatmentAudioId = audioId;
        if (TextUtils.isEmpty(audioId)) {
            return false;
        } else {
            AudioCourseBean audioCourseBean = AudioDataManager.getInstance().getDataSource();
            if (audioCourseBean != null && !audioCourseBean.hasPermission()) {
                MediaMetadataCompat mediaMetadataCompat = AudioDataManager.getInstance().getMediaMetadataById(audioId);
                // Without course permission, a lesson that is in the playlist can play only when
                // its trial value is "1". Otherwise the refusal is posted with code "2".
                if (mediaMetadataCompat != null && !TextUtils.equals(mediaMetadataCompat.getString("android.media.metadata.TRIAL"), "1")) {
                    EventBus.getDefault().post(new AudioPlayBlockedEvent("2", audioId));
                    return false;
                }
            }
        }
        // On a mobile network, playback is refused with code "1" until the preference flag holds
        // any non-empty value.
        if (NetworkUtil.isMobileNetAvailable(context) &&
                TextUtils.isEmpty(SharedPreferenceManager.getString(context, "audioPlayerWifiRequiredFlag"))) {
            EventBus.getDefault().post(new AudioPlayBlockedEvent("1", audioId));
            return false;
        }
        return true;
    }

    class MediaBrowserConnectionCallback extends MediaBrowserCompat.ConnectionCallback {

        @Override
        public void onConnected() {
            // Replaying metadata and state right after registering pushes the initial snapshot to
            // subscribers. If building the controller throws, the error is only printed and the
            // subscription below still runs.
            try {
                mediaController = new MediaControllerCompat(context, mediaBrowser.getSessionToken());
                mediaController.registerCallback(controllerCallback);
                controllerCallback.onMetadataChanged(mediaController.getMetadata());
                controllerCallback.onPlaybackStateChanged(mediaController.getPlaybackState());
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The connected event is posted from onChildrenLoaded once this subscription answers,
            // not directly here.
            mediaBrowser.subscribe(mediaBrowser.getRoot(), subscriptionCallback);
        }
    }

    class MediaControllerCallback extends MediaControllerCompat.Callback {
        @Override
        public void onMetadataChanged(MediaMetadataCompat metadata) {
            EventBus.getDefault().post(new AudioMetadataChangedEvent(metadata));
        }

        @Override
        public void onPlaybackStateChanged(PlaybackStateCompat state) {
            EventBus.getDefault().post(new AudioPlaybackStateChangedEvent(state));
        }

        @Override
        public void onSessionEvent(String event, Bundle extras) {
            // Unrecognised event names fall through the switch and are ignored.
            switch (event) {
                // A track starting over clears the completion flag and reports an analytics play
                // event when the extras carry metadata.
                case "restart": {
                    isPlayComplete = false;
                    MediaMetadataCompat mediaMetadata = extras.getParcelable("mediaMetadata");
                    if (mediaMetadata != null) {
                        String audioId = mediaMetadata.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID);
                        EventAnalyticsUtil.onEventAudioLessonPlay(context.getApplicationContext(), extras.getString("sessionId"), mediaMetadata.getString("android.media.metadata.AUDIO_COURSE_ID"), audioId);
                    }
                }
                break;
                // The complete event reports whether this was the last track. Repeat-one replays
                // the same index, and any other repeat mode moves to the next index. At the final
                // index audioId stays null, so canPlay refuses and playback stops. For example, in
                // a five-item list, queueIndex 2 leads to index 3, while queueIndex 4 leads
                // nowhere.
                case "completed": {
                    isPlayComplete = true;
                    EventBus.getDefault().post(new AudioPlayCompleteEvent(!hasNext()));
                    String audioId = null;
                    int repeatMode = AudioDataManager.getInstance().getRepeatMode(context);
                    int currentPosition = extras.getInt("queueIndex");
                    if (repeatMode == PlaybackStateCompat.REPEAT_MODE_ONE) {
                        audioId = AudioDataManager.getInstance().getAudioIdByIndex(currentPosition);
                    } else {
                        if (currentPosition < AudioDataManager.getInstance().getPlayList().size() - 1) {
                            audioId = AudioDataManager.getInstance().getAudioIdByIndex(++currentPosition);
                        }
                    }
                    if (canPlay(audioId)) {
                        skipToItem(audioId);
                    }
                }
                break;
                // Sends the accumulated valid play time and position to analytics, together with
                // the app type and publish channel.
                case "validPlayTimeBlockEnd": {
                    MediaMetadataCompat mediaMetadata = extras.getParcelable("mediaMetadata");
                    if (mediaMetadata != null) {
                        String audioId = mediaMetadata.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID);
                        long validPlayTime = extras.getLong("validPlayTime");
                        EventAnalyticsUtil.onEventAudioLessonPlayTime(context.getApplicationContext(), extras.getString("sessionId"), mediaMetadata.getString("android.media.metadata.AUDIO_COURSE_ID"), audioId, validPlayTime, extras.getLong("position"), Build.getAppType(), Build.getPublishChannel());
                    }
                }
                break;
                // Forwards the service's position and valid play time values unchanged to
                // subscribers.
                case "progressChange": {
                    EventBus.getDefault().post(new AudioPlayProgressChangedEvent(extras.getLong("position"), extras.getLong("validPlayTime")));
                }
                break;
                // The service supplies the target queue index, and the move is re-checked with
                // canPlay so that a blocked lesson is never started by next or previous.
                case "toNext":
                case "toPrevious": {
                    int currentPosition = extras.getInt("queueIndex");
                    String audioId = AudioDataManager.getInstance().getAudioIdByIndex(currentPosition);
                    if (canPlay(audioId)) {
                        skipToItem(audioId);
                    }
                }
                break;
            }

        }

        @Override
        public void onSessionDestroyed() {
            LogUtil.log("audioPlayer:AudioBrowserManager-onSessionDestroyed");
            // Posting a null state tells subscribers that no playback state is available any more.
            onPlaybackStateChanged(null);
        }
    }

    class MediaBrowserSubscriptionCallback extends MediaBrowserCompat.SubscriptionCallback {

        @Override
        public void onChildrenLoaded(@NonNull String parentId, @NonNull List<MediaBrowserCompat.MediaItem> children) {
            // The loaded children are not used. The callback only signals that the connection is
            // ready, and only once a controller was built.
            if (mediaController == null) {
                return;
            } else {
                EventBus.getDefault().post(new AudioServiceConnectedEvent());
                return;
            }
        }
    }
}
