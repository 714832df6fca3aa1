package com.zenrelin.ahaschool.view.widget.videoplayer;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import cn.jzvd.JZDataSource;
import cn.jzvd.JZMediaManager;
import cn.jzvd.JZUserAction;
import cn.jzvd.JZUserActionStd;
import cn.jzvd.JZUtils;
import cn.jzvd.Jzvd;
import cn.jzvd.JzvdMgr;
import cn.jzvd.JzvdStd;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.zenrelin.ahaschool.R;
import com.zenrelin.ahaschool.business.bean.MediaBean;
import com.zenrelin.ahaschool.db.SharedPreferenceManager;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * The app's video player on top of JzvdStd. It plays a MediaBean, reports its state to an
 * OnPlayerStatusChangedListener, counts the time actually watched, and opens fullscreen as a copy
 * of itself (the library's second floor) in a chosen orientation. Subclasses add their own
 * controls through the control-view and start-image hooks.
 */
public class AhaschoolVideoPlayer extends JzvdStd {

    /**
     * The video being played; shared with the caller, so changes to the bean show on the next
     * fill or playNew.
     */
    protected MediaBean mediaBean;
    private OnPlayerStatusChangedListener onPlayerStatusChangedListener;
    private OnClickMobileNetPlayListener onClickMobileNetPlayListener;
    private OnEventAnalyticsListener onEventAnalyticsListener;
    /**
     * Fullscreen opened from the fullscreen button is portrait when true, landscape otherwise.
     */
    private boolean isFullscreenPortrait;
    /**
     * Last volume set through setVolumes; 1 (full) until then.
     */
    private float currentVolume = 1f;
    /**
     * Shared with this player's fullscreen copy, so both add to and read the same watched time.
     */
    private ValidPlayTimeCounter validPlayTimeCounter = new ValidPlayTimeCounter();

    public AhaschoolVideoPlayer(Context context) {
        super(context);
    }

    public AhaschoolVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Back press for the given activity: it leaves fullscreen (or the tiny window) only when the
     * current player belongs to that activity, so a page in the background never closes another
     * page's fullscreen. True when the press was used.
     */
    public static boolean backPress(AppCompatActivity appCompatActivity) {
        Jzvd currentJzvd = JzvdMgr.getCurrentJzvd();
        if (appCompatActivity == null || currentJzvd == null
                || JZUtils.getAppCompActivity(currentJzvd.getContext()) != appCompatActivity) {
            return false;
        }
        return Jzvd.backPress();
    }

    /**
     * Plays videoBean's standard URL, titled with its title. The next start begins at its
     * last_play_time (seconds); 0 starts from the beginning.
     */
    public void setUp(MediaBean videoBean, int screen, OnEventAnalyticsListener eventAnalyticsListener) {
        this.mediaBean = videoBean;
        this.onEventAnalyticsListener = eventAnalyticsListener;
        setUp(createDataSource(videoBean), screen);
        // Set every time, so a recycled player does not keep the previous video's start point.
        seekToInAdvance = videoBean.last_play_time * 1000L;
    }

    /**
     * One source per clarity the bean has (fluent, standard, high), starting on the clarity last
     * chosen; the standard URL alone when the bean has no other.
     */
    private JZDataSource createDataSource(MediaBean videoBean) {
        if (TextUtils.isEmpty(videoBean.fluent_video_url) && TextUtils.isEmpty(videoBean.high_video_url)) {
            return new JZDataSource(videoBean.getVideoUrl(), videoBean.title);
        }
        String standard = getContext().getString(R.string.video_clarity_standard);
        LinkedHashMap<String, String> urls = new LinkedHashMap<>();
        if (!TextUtils.isEmpty(videoBean.fluent_video_url)) {
            urls.put(getContext().getString(R.string.video_clarity_fluent), videoBean.fluent_video_url);
        }
        urls.put(standard, videoBean.getVideoUrl());
        if (!TextUtils.isEmpty(videoBean.high_video_url)) {
            urls.put(getContext().getString(R.string.video_clarity_high), videoBean.high_video_url);
        }
        JZDataSource dataSource = new JZDataSource(urls, videoBean.title);
        ArrayList<String> clarities = new ArrayList<>(urls.keySet());
        int chosen = clarities.indexOf(SharedPreferenceManager.getString(getContext().getApplicationContext(), "videoClarity", standard));
        dataSource.currentUrlIndex = chosen >= 0 ? chosen : clarities.indexOf(standard);
        return dataSource;
    }

    /**
     * A clarity picked from the player's list; it is kept (by its text, as
     * VideoController.getClarityIdValueByText reads it) for later videos and downloads.
     */
    @Override
    public void changeUrl(int urlMapIndex, long seekToInAdvance) {
        super.changeUrl(urlMapIndex, seekToInAdvance);
        SharedPreferenceManager.putString(getContext().getApplicationContext(), "videoClarity", jzDataSource.getCurrentKey().toString());
    }

    public MediaBean getMediaBean() {
        return mediaBean;
    }

    public void setOnPlayerStatusChangedListener(OnPlayerStatusChangedListener onPlayerStatusChangedListener) {
        this.onPlayerStatusChangedListener = onPlayerStatusChangedListener;
    }

    public void setOnClickMobileNetPlayListener(OnClickMobileNetPlayListener onClickMobileNetPlayListener) {
        this.onClickMobileNetPlayListener = onClickMobileNetPlayListener;
    }

    public void setIsFullscreenPortrait(boolean isFullscreenPortrait) {
        this.isFullscreenPortrait = isFullscreenPortrait;
    }

    /**
     * Watched time is counted only while enabled.
     */
    public void setValidPlayTimeEnable(boolean isValidPlayTimeEnable) {
        validPlayTimeCounter.enable = isValidPlayTimeEnable;
    }

    /**
     * Milliseconds actually played since the last reset. Jumps (seeks) and pauses do not count.
     */
    public long getValidPlayTime() {
        return validPlayTimeCounter.time;
    }

    public void resetValidPlayTime() {
        validPlayTimeCounter.time = 0;
    }

    /**
     * Sets the playing volume, 0 (mute) to 1. It reaches the media only while this player's URL is
     * the one loaded; it is kept either way and carried to the fullscreen copy.
     */
    public void setVolumes(float left) {
        currentVolume = left;
        if (jzDataSource != null && JZMediaManager.instance().jzMediaInterface != null
                && jzDataSource.containsTheUrl(JZMediaManager.getCurrentUrl())) {
            try {
                JZMediaManager.instance().jzMediaInterface.setVolume(left, left);
            } catch (RuntimeException e) {
                // The media player is not prepared (or already released); nothing plays to set.
                e.printStackTrace();
            }
        }
    }

    @Override
    public void startWindowFullscreen() {
        startWindowFullscreen(isFullscreenPortrait ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : FULLSCREEN_ORIENTATION);
    }

    /**
     * Opens fullscreen in the given screen orientation. Already in fullscreen, only the
     * orientation changes.
     */
    public void startWindowFullscreen(int orientation) {
        if (currentScreen == SCREEN_WINDOW_FULLSCREEN) {
            JZUtils.setRequestedOrientation(getContext(), orientation);
            return;
        }
        hideSupportActionBar(getContext());
        ViewGroup contentView = JZUtils.scanForActivity(getContext()).findViewById(Window.ID_ANDROID_CONTENT);
        View old = contentView.findViewById(R.id.jz_fullscreen_id);
        if (old != null) {
            contentView.removeView(old);
        }
        textureViewContainer.removeView(JZMediaManager.textureView);
        try {
            Constructor<? extends AhaschoolVideoPlayer> constructor = getClass().getConstructor(Context.class);
            AhaschoolVideoPlayer fullscreenPlayer = constructor.newInstance(getContext());
            fullscreenPlayer.setId(R.id.jz_fullscreen_id);
            contentView.addView(fullscreenPlayer, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            fullscreenPlayer.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
            // The bean comes first so a subclass can fill its views from it during setUp; the
            // rest is copied after setUp, which would otherwise reset it.
            fullscreenPlayer.mediaBean = mediaBean;
            fullscreenPlayer.setUp(jzDataSource, SCREEN_WINDOW_FULLSCREEN);
            fullscreenPlayer.copyValues(this);
            fullscreenPlayer.setState(currentState);
            fullscreenPlayer.addTextureView();
            JzvdMgr.setSecondFloor(fullscreenPlayer);
            JZUtils.setRequestedOrientation(getContext(), orientation);
            onStateNormal();
            fullscreenPlayer.progressBar.setSecondaryProgress(progressBar.getSecondaryProgress());
            fullscreenPlayer.startProgressTimer();
            CLICK_QUIT_FULLSCREEN_TIME = System.currentTimeMillis();
            fullscreenPlayer.onEnterFullscreen();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Playback comes back from the fullscreen copy: its state (listeners, volume, subclass views)
     * is taken over before the library moves the video here.
     */
    @Override
    public void playOnThisJzvd() {
        Jzvd secondFloor = JzvdMgr.getSecondFloor();
        if (secondFloor instanceof AhaschoolVideoPlayer) {
            copyValues((AhaschoolVideoPlayer) secondFloor);
        }
        super.playOnThisJzvd();
        onQuitFullscreen();
    }

    /**
     * The fullscreen icon: leaves fullscreen when in it, otherwise opens it. A finished video does
     * nothing, as with the library's fullscreen button.
     */
    public void onFullscreenOrientationToggle() {
        if (currentState == CURRENT_STATE_AUTO_COMPLETE) {
            return;
        }
        if (currentScreen == SCREEN_WINDOW_FULLSCREEN) {
            backPress(JZUtils.getAppCompActivity(getContext()));
        } else {
            onEvent(JZUserAction.ON_ENTER_FULLSCREEN);
            startWindowFullscreen();
        }
    }

    /**
     * True while this player is fullscreen and its activity is in a landscape orientation.
     */
    protected boolean isFullscreenLandscapeOrientation(AppCompatActivity activity) {
        if (currentScreen != SCREEN_WINDOW_FULLSCREEN || activity == null) {
            return false;
        }
        int orientation = activity.getRequestedOrientation();
        return orientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                || orientation == ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE
                || orientation == ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
                || orientation == ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE;
    }

    /**
     * Called on the fullscreen copy once it shows. Subclasses switch their views to fullscreen.
     */
    protected void onEnterFullscreen() {
    }

    /**
     * Called on the original player once playback is back on it.
     */
    protected void onQuitFullscreen() {
    }

    /**
     * Takes over the other player's listeners, settings, watched-time counter and volume. Used in
     * both directions between a player and its fullscreen copy.
     */
    protected void copyValues(AhaschoolVideoPlayer jzvd) {
        mediaBean = jzvd.mediaBean;
        onPlayerStatusChangedListener = jzvd.onPlayerStatusChangedListener;
        onClickMobileNetPlayListener = jzvd.onClickMobileNetPlayListener;
        onEventAnalyticsListener = jzvd.onEventAnalyticsListener;
        isFullscreenPortrait = jzvd.isFullscreenPortrait;
        widthRatio = jzvd.widthRatio;
        heightRatio = jzvd.heightRatio;
        positionInList = jzvd.positionInList;
        validPlayTimeCounter = jzvd.validPlayTimeCounter;
        setVolumes(jzvd.currentVolume);
    }

    @Override
    public void onPrepared() {
        super.onPrepared();
        if (onPlayerStatusChangedListener != null) {
            onPlayerStatusChangedListener.onPrepared(this);
        }
        if (onEventAnalyticsListener != null) {
            onEventAnalyticsListener.onPrepared();
        }
    }

    @Override
    public void onStatePreparing() {
        super.onStatePreparing();
        validPlayTimeCounter.lastPosition = -1;
    }

    @Override
    public void changeUrl(JZDataSource jzDataSource, long seekToInAdvance) {
        super.changeUrl(jzDataSource, seekToInAdvance);
        validPlayTimeCounter.lastPosition = -1;
    }

    @Override
    public void onStatePlaying() {
        super.onStatePlaying();
        if (onPlayerStatusChangedListener != null) {
            onPlayerStatusChangedListener.onPlay(this);
        }
    }

    @Override
    public void onProgress(int progress, long position, long duration) {
        super.onProgress(progress, position, duration);
        countValidPlayTime(position);
        if (onPlayerStatusChangedListener != null) {
            onPlayerStatusChangedListener.onProgress(this, progress, position, duration);
        }
    }

    /**
     * The listener decides first: false means it goes on in this player (e.g. plays the next
     * video here), so the library's completion (leaving fullscreen, releasing the media) is
     * skipped.
     */
    @Override
    public void onAutoCompletion() {
        if (onPlayerStatusChangedListener != null
                && !onPlayerStatusChangedListener.onPlayAutoComplete(currentScreen == SCREEN_WINDOW_FULLSCREEN)) {
            return;
        }
        super.onAutoCompletion();
    }

    /**
     * The library calls this when the player is released (another video starts, or all are
     * released).
     */
    @Override
    public void onCompletion() {
        super.onCompletion();
        if (onPlayerStatusChangedListener != null) {
            onPlayerStatusChangedListener.onRelease();
        }
    }

    /**
     * On a mobile network: playing once allowed lets every later video play without asking until
     * the app restarts.
     */
    @Override
    public void showWifiDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setMessage(getResources().getString(R.string.tips_not_wifi));
        builder.setPositiveButton(getResources().getString(R.string.tips_not_wifi_confirm), (dialog, which) -> {
            VdsAgent.lambdaOnDialogClick(dialog, which);
            dialog.dismiss();
            onEvent(JZUserActionStd.ON_CLICK_START_WIFIDIALOG);
            startVideo();
            WIFI_TIP_DIALOG_SHOWED = true;
            if (onClickMobileNetPlayListener != null) {
                onClickMobileNetPlayListener.onClickMobileNetPlay();
            }
        });
        builder.setNegativeButton(getResources().getString(R.string.tips_not_wifi_cancel), (dialog, which) -> {
            VdsAgent.lambdaOnDialogClick(dialog, which);
            dialog.dismiss();
            clearFloatScreen();
        });
        builder.setOnCancelListener(dialog -> dialog.dismiss());
        builder.create().show();
    }

    @Override
    public void updateStartImage() {
        if (currentState == CURRENT_STATE_PLAYING) {
            updateStartImageOnPlaying();
        } else if (currentState == CURRENT_STATE_AUTO_COMPLETE) {
            updateStartImageOnComplete();
        } else {
            updateStartImageOnOther();
        }
    }

    protected void updateStartImageOnPlaying() {
        startButton.setVisibility(VISIBLE);
        startButton.setImageResource(R.drawable.jz_click_pause_selector);
        replayTextView.setVisibility(GONE);
    }

    protected void updateStartImageOnComplete() {
        startButton.setVisibility(VISIBLE);
        startButton.setImageResource(R.drawable.jz_click_replay_selector);
        replayTextView.setVisibility(VISIBLE);
    }

    /**
     * Every state other than playing and complete; an error hides the start button.
     */
    protected void updateStartImageOnOther() {
        if (currentState == CURRENT_STATE_ERROR) {
            startButton.setVisibility(INVISIBLE);
        } else {
            startButton.setImageResource(R.drawable.jz_click_play_selector);
        }
        replayTextView.setVisibility(GONE);
    }

    /**
     * Every UI change of the library ends here. Shown controls call the fullscreen or
     * non-fullscreen hook; hidden ones first let subclasses hide their own controls, then the
     * library's values are applied as given.
     */
    @Override
    public void setAllControlsVisiblity(int topCon, int bottomCon, int startBtn, int loadingPro, int thumbImg, int bottomPro, int retryLayout) {
        if (bottomCon == VISIBLE) {
            super.setAllControlsVisiblity(topCon, bottomCon, startBtn, loadingPro, thumbImg, bottomPro, retryLayout);
            if (currentScreen == SCREEN_WINDOW_FULLSCREEN) {
                onShowFullscreenControlView();
            } else {
                onShowNonFullscreenControlView();
            }
        } else {
            hideAllControlView();
            super.setAllControlsVisiblity(topCon, bottomCon, startBtn, loadingPro, thumbImg, bottomPro, retryLayout);
        }
    }

    protected void onShowFullscreenControlView() {
    }

    protected void onShowNonFullscreenControlView() {
    }

    /**
     * Hides the controls, leaving the thin bottom progress bar (except in the tiny window).
     */
    protected void hideAllControlView() {
        bottomContainer.setVisibility(INVISIBLE);
        topContainer.setVisibility(INVISIBLE);
        startButton.setVisibility(INVISIBLE);
        if (clarityPopWindow != null) {
            clarityPopWindow.dismiss();
        }
        if (currentScreen != SCREEN_WINDOW_TINY) {
            bottomProgressBar.setVisibility(VISIBLE);
        }
    }

    protected boolean isControlViewVisibility() {
        return bottomContainer.getVisibility() == VISIBLE;
    }

    /**
     * The auto-hide timer's end; not in the idle, error or complete states.
     */
    @Override
    public void dissmissControlView() {
        if (currentState != CURRENT_STATE_NORMAL && currentState != CURRENT_STATE_ERROR && currentState != CURRENT_STATE_AUTO_COMPLETE) {
            post(this::hideAllControlView);
        }
    }

    /**
     * A tap on the video shows or hides the controls, judged by isControlViewVisibility so
     * subclass controls count.
     */
    @Override
    public void onClickUiToggle() {
        boolean isControlVisible = isControlViewVisibility();
        if (!isControlVisible) {
            setSystemTimeAndBattery();
            if (jzDataSource != null && jzDataSource.getCurrentKey() != null) {
                clarity.setText(jzDataSource.getCurrentKey().toString());
            }
        }
        if (currentState == CURRENT_STATE_PREPARING) {
            changeUiToPreparing();
            if (!isControlViewVisibility()) {
                setSystemTimeAndBattery();
            }
        } else if (currentState == CURRENT_STATE_PLAYING) {
            if (isControlVisible) {
                changeUiToPlayingClear();
            } else {
                changeUiToPlayingShow();
            }
        } else if (currentState == CURRENT_STATE_PAUSE) {
            if (isControlVisible) {
                changeUiToPauseClear();
            } else {
                changeUiToPauseShow();
            }
        }
    }

    /**
     * Adds the played span between two progress ticks. Spans over 2 s are jumps, not watching.
     */
    private void countValidPlayTime(long position) {
        if (validPlayTimeCounter.enable) {
            long delta = position - validPlayTimeCounter.lastPosition;
            if (validPlayTimeCounter.lastPosition >= 0 && delta > 0 && delta <= 2000) {
                validPlayTimeCounter.time += delta;
            }
        }
        validPlayTimeCounter.lastPosition = position;
    }

    private static class ValidPlayTimeCounter {
        boolean enable;
        long time;
        /**
         * Position at the last progress tick, -1 when a new video is being prepared.
         */
        long lastPosition = -1;
    }

    /**
     * Player events. Every method has an empty default, so a listener implements only those it
     * needs.
     */
    public interface OnPlayerStatusChangedListener {

        default void onPrepared(AhaschoolVideoPlayer player) {
        }

        /**
         * Playback starts or resumes.
         */
        default void onPlay(AhaschoolVideoPlayer player) {
        }

        /**
         * The video played to its end. Return false when the listener goes on playing in this
         * player; true lets the player finish (and leave fullscreen).
         */
        default boolean onPlayAutoComplete(boolean isFullscreen) {
            return true;
        }

        default void onRelease() {
        }

        /**
         * @param progress percent played, 0 to 100
         * @param position milliseconds
         * @param duration milliseconds
         */
        default void onProgress(AhaschoolVideoPlayer player, int progress, long position, long duration) {
        }
    }

    /**
     * The user chose to play on a mobile network.
     */
    public interface OnClickMobileNetPlayListener {

        void onClickMobileNetPlay();
    }

    /**
     * Told each time the video is prepared, to count a play.
     */
    public interface OnEventAnalyticsListener {

        void onPrepared();
    }

    /**
     * The same listener under the name older callers use.
     */
    public interface OnMediaPreparedListener extends OnEventAnalyticsListener {
    }
}
