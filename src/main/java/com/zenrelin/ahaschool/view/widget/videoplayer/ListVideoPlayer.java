/*
 * Adds a compact in-list control bar to AhaschoolVideoPlayer, with play, volume and fullscreen
 * buttons. The bar's clicks pass through the shared onClick, which forwards them to the base start
 * button, the volume setter or the fullscreen toggle. Overrides keep the bar's icons in step with
 * the base player's state. The bar is shown only while non-fullscreen controls are shown.
 * Listeners are told about volume toggles and about entering or leaving fullscreen.
 */
package com.zenrelin.ahaschool.view.widget.videoplayer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.zenrelin.ahaschool.R;

import java.io.Serializable;

/**
 * 列表视频播放器
 */
public class ListVideoPlayer extends AhaschoolVideoPlayer {

    private ImageView ivPlayInList;
    private ImageView ivVolume;
    private FrameLayout flListControlContainer;
    private OnPlayScreenChangedListener onPlayScreenChangedListener;
    private OnVolumeChangeListener onVolumeChangeListener;
    public ListVideoPlayer(Context context) {
        super(context);
    }

    public ListVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_list_video_player;
    }

    @Override
    public void init(Context context) {
        super.init(context);
        flListControlContainer = findViewById(R.id.fl_video_player_list_control_container);
        ivPlayInList = findViewById(R.id.iv_video_player_play_in_list);
        ivPlayInList.setOnClickListener(this);
        ivVolume = findViewById(R.id.iv_video_player_volume);
        ivVolume.setOnClickListener(this);
        // The base fullscreen button acts like the in-list one, so both clicks reach
        // onFullscreenOrientationToggle through onClick.
        fullscreenButton.setOnClickListener(v -> {
            VdsAgent.lambdaOnClick(v);
            findViewById(R.id.iv_video_player_fullscreen_in_list).performClick();
        });
        findViewById(R.id.iv_video_player_fullscreen_in_list).setOnClickListener(this);
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        // The base handler runs first, so its own ids are handled before the list-only ids below.
        super.onClick(view);
        int id = view.getId();
        if (id == R.id.iv_video_player_play_in_list) {
            // Delegates to the base start button, so play and pause logic stays in one place.
            startButton.performClick();
        } else if (id == R.id.iv_video_player_volume) {
            // Restarts the auto-hide timer so the controls stay up after the tap.
            startDismissControlViewTimer();
            // A selected icon means sound is on. Tapping while selected sets volume 0, otherwise
            // 1.
            setVolumes(ivVolume.isSelected() ? 0 : 1);
            if (onVolumeChangeListener != null) {
                // setVolumes has already updated the selection, so this reports the new volume.
                // After muting, selected is false and 0 is reported.
                onVolumeChangeListener.onVolumeChange(ivVolume.isSelected() ? 1 : 0);
            }
        } else if (id == R.id.iv_video_player_fullscreen_in_list) {
            onFullscreenOrientationToggle();
        }
    }

    @Override
    public void startWindowFullscreen(int orientation) {
        super.startWindowFullscreen(orientation);
        if (onPlayScreenChangedListener != null) {
            onPlayScreenChangedListener.onPlayInFullscreen();
        }
    }

    @Override
    protected void onQuitFullscreen() {
        super.onQuitFullscreen();
        if (onPlayScreenChangedListener != null) {
            onPlayScreenChangedListener.onPlayInList();
        }
    }

    /**
     * 设置播放器音量
     *
     * @param left  音量
     */
    @Override
    public void setVolumes(float left) {
        super.setVolumes(left);
        // Keeps the volume icon's selected state in step with every volume change, including ones
        // made outside onClick.
        ivVolume.setSelected(left > 0);
    }

    @Override
    protected void updateStartImageOnPlaying() {
        super.updateStartImageOnPlaying();
        ivPlayInList.setImageResource(R.drawable.video_list_pause_icon);
    }

    @Override
    protected void updateStartImageOnComplete() {
        super.updateStartImageOnComplete();
        // Completed and other states both show the play icon. Only the playing state shows pause.
        ivPlayInList.setImageResource(R.drawable.video_list_play_icon);
    }

    @Override
    protected void updateStartImageOnOther() {
        super.updateStartImageOnOther();
        ivPlayInList.setImageResource(R.drawable.video_list_play_icon);
    }

    @Override
    protected void hideAllControlView() {
        super.hideAllControlView();
        flListControlContainer.setVisibility(View.GONE);
    }

    /**
     * 当前是否显示控制View
     * @return  true已显示，false未显示
     */
    @Override
    protected boolean isControlViewVisibility() {
        // Counts the list bar as visible controls, so a visible bar alone makes this return true.
        return super.isControlViewVisibility() || flListControlContainer.getVisibility() == View.VISIBLE;
    }

    @Override
    protected void onShowFullscreenControlView() {
        super.onShowFullscreenControlView();
        // The list bar is hidden in fullscreen, where the base fullscreen controls take its place.
        flListControlContainer.setVisibility(View.GONE);
    }

    @Override
    protected void onShowNonFullscreenControlView() {
        super.onShowNonFullscreenControlView();
        flListControlContainer.setVisibility(View.VISIBLE);
    }

    public void setOnPlayScreenChangedListener(OnPlayScreenChangedListener onPlayScreenChangedListener) {
        this.onPlayScreenChangedListener = onPlayScreenChangedListener;
    }

    public void setOnVolumeChangeListener(OnVolumeChangeListener onVolumeChangeListener) {
        this.onVolumeChangeListener = onVolumeChangeListener;
    }

    protected boolean isPlayOnList() {
        // True for any currentScreen value other than 2 and 0.
        return currentScreen != 2 && currentScreen != 0;
    }

    /**
     * Both callbacks have empty defaults, so an implementer overrides only the one it needs.
     */
    public interface OnPlayScreenChangedListener extends Serializable {

        default void onPlayInFullscreen() {

        }

        default void onPlayInList() {

        }
    }

    public interface OnVolumeChangeListener extends Serializable {

        /**
         * Receives 1 when sound was just turned on and 0 when it was muted.
         */
        void onVolumeChange(float volume);
    }
}
