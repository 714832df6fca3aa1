/*
 * Wraps one MediaPlayer that plays one MediaMetadataCompat item at a time, and reports everything
 * to a PlaybackInfoListener: state changes, per-second progress, completion and blocks of valid
 * listening time. playFromMedia either resumes the current item or releases the old player, starts
 * a new session id and prepares the new URI asynchronously; the prepared callback then starts
 * playback and seeks to the saved position. A one-thread scheduler ticks every second, adding to
 * validPlayTime while playing; after 30 seconds, or on pause or completion, the block is reported
 * and both counters reset. The tick thread and the caller's thread share mediaPlayer and the
 * counters, which synchronized methods on this instance guard.
 */
package com.zenrelin.ahaschool.view.widget.audioplayer;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.SystemClock;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.text.TextUtils;

import com.zenrelin.ahaschool.util.LogUtil;

import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class AudioPlayerManager {
    /**
     * Tick period in milliseconds; the tick body adds a literal 1000 to both counters, so those
     * counters assume this value.
     */
    private static final int PROGRESS_CALLBACK_INTERVAL = 1000;//上报播放进度的计时器间隔
    /**
     * 30000 ms is 30 ticks of uploadPlayTimer before a block is reported automatically.
     */
    private static final int VALID_PLAY_TIME_BLOCK_END_INTERVAL = 30000;//用户未执行暂停、切歌操作时的上报间隔

    private final Context context;
    private PlaybackInfoListener playbackInfoListener;
    private MediaMetadataCompat currentMedia;
    private MediaPlayer mediaPlayer;
    /**
     * A fresh UUID for each newly loaded item, passed to the listener to group its reports;
     * release sets it to null.
     */
    private String sessionId;
    /**
     * Last state passed to setNewState; getAvailableActions and seekTo read it.
     */
    private int currentState;
    /**
     * Set on completion or stop, so the next playFromMedia reloads the item from the start even
     * when the media id is unchanged.
     */
    private boolean currentMediaPlayedToCompletion;
    //当前上报区间内的有效播放时长
    private long validPlayTime;
    //距上次上报经过的时长
    private int uploadPlayTimer;
    private ScheduledExecutorService progressScheduledService;
    /**
     * Resume position in milliseconds, applied by the prepared callback.
     */
    private long lastPlayTime;
    /**
     * -1 means no pending seek; otherwise it holds a position sought while not playing.
     */
    private long seekWhileNotPlaying = -1;

    public AudioPlayerManager(Context context, PlaybackInfoListener playbackInfoListener) {
        this.context = context;
        this.playbackInfoListener = playbackInfoListener;
    }

    public MediaMetadataCompat getCurrentMedia() {
        return currentMedia;
    }

    public void playFromMedia(MediaMetadataCompat metadata) {
        LogUtil.log("audioPlayer:AudioPlayerManager-playFromMedia");
        if (metadata == null) return;
        // Example: the same media id with no completion only resumes the existing player if it is
        // paused; a different id rebuilds the player.
        boolean isChangedMedia = true;
        if (currentMedia != null && TextUtils.equals(currentMedia.getDescription().getMediaId(), metadata.getDescription().getMediaId()))
            isChangedMedia = false;
        // The metadata value is in seconds, so 90 becomes 90000 ms; MediaMetadataCompat.getLong
        // returns 0 when the key is absent.
        lastPlayTime = metadata.getLong("android.media.metadata.LAST_PLAY_TIME") * 1000;
        // After a completion or stop the same item is treated as new and starts from 0.
        if (currentMediaPlayedToCompletion) {
            currentMediaPlayedToCompletion = false;
            isChangedMedia = true;
            lastPlayTime = 0;
        }
        if (!isChangedMedia) {
            if (!isPlaying())
                play();
            return;
        }
        // Drops any old player and scheduler and resets validPlayTime and uploadPlayTimer, so the
        // new item starts a fresh block.
        release();

        sessionId = UUID.randomUUID().toString();
        currentMedia = metadata;
        // mediaPlayer is null after release, so a new player and scheduler are always created
        // here.
        initMediaPlayer();
        try {
            mediaPlayer.setDataSource(context, Uri.parse(currentMedia.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_URI)));
            // prepareAsync returns at once; playback starts in the prepared listener. Errors are
            // only logged, leaving the player unprepared.
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            LogUtil.logError("音频播放器", e);
        }
    }

    /**
     * Needs a prepared, non-null mediaPlayer; on a released player, mediaPlayer.start would throw
     * a NullPointerException.
     */
    public void play() {
        LogUtil.log("audioPlayer:AudioPlayerManager-play");
        if (!isPlaying()) {
            mediaPlayer.start();
            setNewState(PlaybackStateCompat.STATE_PLAYING);
        }
    }

    public void pause() {
        LogUtil.log("audioPlayer:AudioPlayerManager-pause");
        if (isPlaying()) {
            mediaPlayer.pause();
            setNewState(PlaybackStateCompat.STATE_PAUSED);
        }
        // The block is reported and reset even when the player was already paused.
        onPlayValidTimeBlockEnd();
    }

    public void stop() {
        LogUtil.log("audioPlayer:AudioPlayerManager-stop");
        // The state is published before release, so buildState still reads the position from the
        // live player; STOPPED also sets currentMediaPlayedToCompletion.
        setNewState(PlaybackStateCompat.STATE_STOPPED);
        release();
    }

    public void seekTo(long position) {
        if (mediaPlayer != null) {
            // While not playing, the target is kept so that reported states show it until playback
            // resumes.
            if (!isPlaying()) {
                seekWhileNotPlaying = position;
            }
            mediaPlayer.seekTo((int) position);
            // Republishes the unchanged state so listeners get the new position.
            setNewState(currentState);
        }
    }

    public synchronized boolean isPlaying() {
        return mediaPlayer != null && mediaPlayer.isPlaying();
    }

    private void initMediaPlayer() {
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
            // The prepared listener reports the new session, starts playback, then seeks. Example:
            // duration 300 s and lastPlayTime 320000 ms exceeds 300000, so the seek goes to 0.
            mediaPlayer.setOnPreparedListener(mp -> {
                LogUtil.log("audioPlayer:AudioPlayerManager-prepared");
                playbackInfoListener.onPlayNewStart(currentMedia, sessionId);
                play();
                mp.seekTo((int) (lastPlayTime < 0 || lastPlayTime > currentMedia.getLong(MediaMetadataCompat.METADATA_KEY_DURATION) * 1000 ? 0 : lastPlayTime));
            });
            // Reports completion and closes the block before publishing PAUSED; the flag set last
            // makes the next playFromMedia reload.
            mediaPlayer.setOnCompletionListener(mp -> {
                playbackInfoListener.onPlaybackCompleted();
                onPlayValidTimeBlockEnd();
                setNewState(PlaybackStateCompat.STATE_PAUSED);
                currentMediaPlayedToCompletion = true;
            });
            // stop publishes STOPPED and releases; returning true marks the error handled, so
            // MediaPlayer does not also call the completion listener.
            mediaPlayer.setOnErrorListener((mp, what, extra) -> {
                stop();
                return true;
            });
            // The scheduler lives exactly as long as this player; release shuts it down.
            initProgressScheduledService();
        }
    }

    private void setNewState(int newPlayerState) {
        currentState = newPlayerState;
        if (newPlayerState == PlaybackStateCompat.STATE_STOPPED)
            currentMediaPlayedToCompletion = true;
        playbackInfoListener.onPlaybackStateChange(buildState(currentState));
    }

    private PlaybackStateCompat buildState(int playbackState) {
        long position;
        // Example: seekTo(5000) while paused reports 5000 in every state built until a PLAYING
        // state is built, which clears the pending value.
        if (seekWhileNotPlaying >= 0) {
            position = seekWhileNotPlaying;
            if (playbackState == PlaybackStateCompat.STATE_PLAYING) {
                seekWhileNotPlaying = -1;
            }
        } else {
            position = mediaPlayer == null ? 0 : mediaPlayer.getCurrentPosition();
        }
        PlaybackStateCompat.Builder builder = new PlaybackStateCompat.Builder();
        builder.setActions(getAvailableActions());
        builder.setState(playbackState, position, 1.0f, SystemClock.elapsedRealtime());
        return builder.build();
    }

    @PlaybackStateCompat.Actions
    private long getAvailableActions() {
        // Play-from-media, search and skip actions are offered in every state; the switch adds the
        // state-specific ones.
        long actions = PlaybackStateCompat.ACTION_PLAY_FROM_MEDIA_ID
                | PlaybackStateCompat.ACTION_PLAY_FROM_SEARCH
                | PlaybackStateCompat.ACTION_SKIP_TO_NEXT
                | PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS;
        switch (currentState) {
            case PlaybackStateCompat.STATE_STOPPED:
                actions |= PlaybackStateCompat.ACTION_PLAY
                        | PlaybackStateCompat.ACTION_PAUSE;
                break;
            case PlaybackStateCompat.STATE_PAUSED:
                actions |= PlaybackStateCompat.ACTION_PLAY
                        | PlaybackStateCompat.ACTION_STOP;
                break;
            case PlaybackStateCompat.STATE_PLAYING:
                actions |= PlaybackStateCompat.ACTION_STOP
                        | PlaybackStateCompat.ACTION_PAUSE
                        | PlaybackStateCompat.ACTION_SEEK_TO;
                break;
            default:
                actions |= PlaybackStateCompat.ACTION_PLAY
                        | PlaybackStateCompat.ACTION_PLAY_PAUSE
                        | PlaybackStateCompat.ACTION_STOP
                        | PlaybackStateCompat.ACTION_PAUSE;
        }
        return actions;
    }

    private synchronized void release() {
        LogUtil.log("audioPlayer:AudioPlayerManager-release");
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        if (progressScheduledService != null) {
            progressScheduledService.shutdown();
            progressScheduledService = null;
        }
        onPlayValidTimeBlockEnd();
        sessionId = null;
    }

    private void initProgressScheduledService() {
        progressScheduledService = Executors.newScheduledThreadPool(1);
        // uploadPlayTimer counts every tick, playing or not, while validPlayTime grows only while
        // playing, and the progress callback receives the value before the increment.
        progressScheduledService.scheduleAtFixedRate(() -> {
            synchronized (AudioPlayerManager.this) {
                uploadPlayTimer += 1000;
                if (isPlaying()) {
                    playbackInfoListener.onPlayProgressChange(mediaPlayer.getCurrentPosition(), validPlayTime);
                    validPlayTime += 1000;
                }
                if (uploadPlayTimer >= VALID_PLAY_TIME_BLOCK_END_INTERVAL)
                    onPlayValidTimeBlockEnd();
            }
        }, 0, PROGRESS_CALLBACK_INTERVAL, TimeUnit.MILLISECONDS);
    }

    /**
     * The listener is called only with both an item and a live player; the counters are always
     * reset.
     */
    private synchronized void onPlayValidTimeBlockEnd() {
        if (currentMedia != null && mediaPlayer != null)
            playbackInfoListener.onPlayValidTimeBlockEnd(currentMedia, sessionId, validPlayTime, mediaPlayer.getCurrentPosition());
        uploadPlayTimer = 0;
        validPlayTime = 0;
    }

    public interface PlaybackInfoListener {

        void onPlayNewStart(MediaMetadataCompat mediaMetadataCompat, String sessionId);

        void onPlaybackStateChange(PlaybackStateCompat playbackStateCompat);

        /**
         * In the tick body the second argument receives validPlayTime, the valid play time so far
         * in the current block, not the media length.
         */
        void onPlayProgressChange(long progress, long duration);

        void onPlayValidTimeBlockEnd(MediaMetadataCompat mediaMetadataCompat, String sessionId, long duration, long progress);

        void onPlaybackCompleted();
    }
}
