/*
 * Keeps the current audio course and turns its lessons into an ordered playlist of
 * MediaMetadataCompat entries. A list index matches the queue index used in the session events.
 * AudioBrowserManager reads it for ids by index, first and last checks, and the trial and course
 * fields behind its permission checks. The repeat mode is stored in shared preferences so it
 * survives restarts. A JSON summary of the current or last played lesson is built from the live
 * controller, falling back to lastPlayMetadata.
 */
package com.zenrelin.ahaschool.view.widget.audioplayer;

import android.content.Context;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.text.TextUtils;

import com.zenrelin.ahaschool.business.bean.AudioCourseBean;
import com.zenrelin.ahaschool.business.bean.AudioLessonBean;
import com.zenrelin.ahaschool.db.SharedPreferenceManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class AudioDataManager {

    /**
     * The list is rebuilt in place and getPlayList returns this same object, so holders of the
     * list see every later rebuild.
     */
    private List<MediaMetadataCompat> playList = new ArrayList<>();
    /**
     * Used only by getLastPlayAudioJsonInfo when the controller has no metadata, for example
     * before connecting or after a disconnect.
     */
    private MediaMetadataCompat lastPlayMetadata;

    private AudioCourseBean dataSource;
    private static AudioDataManager instance;

    public static AudioDataManager getInstance() {
        if (instance == null) {
            synchronized (AudioDataManager.class) {
                if (instance == null) {
                    instance = new AudioDataManager();
                }
            }
        }
        return instance;
    }

    private AudioDataManager() {
    }

    public AudioCourseBean getDataSource() {
        return dataSource;
    }

    /**
     * The list is cleared first, so null or a course without audios leaves an empty playlist. Each
     * lesson adds one entry in course order, with the course id, trial flag and last play time
     * stored under custom keys next to the standard ones.
     */
    public void setDataSource(AudioCourseBean audioCourseBean) {
        this.dataSource = audioCourseBean;
        playList.clear();
        if (audioCourseBean != null && audioCourseBean.audios != null) {
            for (AudioLessonBean audioLessonBean : audioCourseBean.audios) {
                MediaMetadataCompat mediaMetadataCompat = new MediaMetadataCompat.Builder()
                        .putString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID, audioLessonBean.id)
                        .putString(MediaMetadataCompat.METADATA_KEY_MEDIA_URI, audioLessonBean.getAudioUrl())
                        .putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_TITLE, audioLessonBean.title)
                        .putLong(MediaMetadataCompat.METADATA_KEY_DURATION, audioLessonBean.duration)
                        .putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_SUBTITLE, audioCourseBean.title)
                        .putString(MediaMetadataCompat.METADATA_KEY_ALBUM_ART_URI, audioCourseBean.picture_url)
                        .putString("android.media.metadata.AUDIO_COURSE_ID", audioCourseBean.id)
                        .putString("android.media.metadata.TRIAL", audioLessonBean.trial)
                        .putBitmap(MediaMetadataCompat.METADATA_KEY_DISPLAY_ICON, audioCourseBean.thumbnail)
                        .putLong("android.media.metadata.LAST_PLAY_TIME", audioLessonBean.last_play_time)
                        .build();
                playList.add(mediaMetadataCompat);
            }
        }
    }

    public List<MediaMetadataCompat> getPlayList() {
        return playList;
    }

    /**
     * index must lie between 0 and size - 1, because List.get throws for any other value.
     */
    public String getAudioIdByIndex(int index) {
        MediaMetadataCompat mediaMetadataCompat = getPlayList().get(index);
        if (mediaMetadataCompat != null) {
            return mediaMetadataCompat.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID);
        } else {
            return "";
        }
    }

    /**
     * This is a linear scan that returns the first entry with a matching id, or null when none
     * matches.
     */
    public MediaMetadataCompat getMediaMetadataById(String mediaId) {
        for (MediaMetadataCompat mediaMetadataCompat : playList) {
            if (TextUtils.equals(mediaMetadataCompat.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID), mediaId)) {
                return mediaMetadataCompat;
            }
        }
        return null;
    }

    /**
     * An empty list counts as being at the end, so hasNext reports false when no course is loaded.
     */
    public boolean isLast(String audioId) {
        if (!playList.isEmpty()) {
            return TextUtils.equals(getAudioIdByIndex(playList.size() - 1), audioId);
        }
        return true;
    }

    /**
     * Likewise, an empty list counts as being at the start.
     */
    public boolean isFirst(String audioId) {
        if (!playList.isEmpty()) {
            return TextUtils.equals(getAudioIdByIndex(0), audioId);
        }
        return true;
    }

    public int getRepeatMode(Context context) {
        // REPEAT_MODE_NONE is the default when nothing has been saved.
        return SharedPreferenceManager.getInt(context, "audioPlayerRepeatMode", PlaybackStateCompat.REPEAT_MODE_NONE);
    }

    public void setRepeatMode(Context context, int repeatMode) {
        SharedPreferenceManager.putInt(context, "audioPlayerRepeatMode", repeatMode);
    }

    public void setLastPlayMetadata(MediaMetadataCompat lastPlayMetadata) {
        this.lastPlayMetadata = lastPlayMetadata;
    }

    /**
     * The session state maps to "playing", "pause" or "stop", and both a missing state and any
     * other state give "stop". The lesson fields come from the live metadata, or else
     * lastPlayMetadata, and are left out when neither exists. Any exception turns the result into
     * an empty string.
     */
    public String getLastPlayAudioJsonInfo() {
        try {
            JSONObject jsonObject = new JSONObject();
            PlaybackStateCompat currentPlaybackState = AudioBrowserManager.getInstance().getCurrentPlaybackState();
            if (currentPlaybackState != null) {
                if (currentPlaybackState.getState() == PlaybackStateCompat.STATE_PLAYING) {
                    jsonObject.put("state", "playing");
                } else if (currentPlaybackState.getState() == PlaybackStateCompat.STATE_PAUSED) {
                    jsonObject.put("state", "pause");
                } else {
                    jsonObject.put("state", "stop");
                }
            } else {
                jsonObject.put("state", "stop");
            }
            MediaMetadataCompat currentMediaMetadata = AudioBrowserManager.getInstance().getCurrentMediaMetadata();
            if (currentMediaMetadata == null) {
                currentMediaMetadata = lastPlayMetadata;
            }
            if (currentMediaMetadata != null) {
                // org.json's put drops a key whose value is null, so metadata without a field
                // leaves that key out of the JSON.
                jsonObject.put("audio_lesson_id", currentMediaMetadata.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID));
                jsonObject.put("audio_course_id", currentMediaMetadata.getString("android.media.metadata.AUDIO_COURSE_ID"));
                jsonObject.put("audio_lesson_title", currentMediaMetadata.getString(MediaMetadataCompat.METADATA_KEY_DISPLAY_TITLE));
                jsonObject.put("audio_course_title", currentMediaMetadata.getString(MediaMetadataCompat.METADATA_KEY_DISPLAY_SUBTITLE));
                jsonObject.put("audio_lesson_picture_url", currentMediaMetadata.getString(MediaMetadataCompat.METADATA_KEY_ALBUM_ART_URI));
            }
            return jsonObject.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
