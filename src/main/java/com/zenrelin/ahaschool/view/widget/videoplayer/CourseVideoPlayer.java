/*
 * Adds lesson overlays to the app player. init binds the layout's views and sends clicks on the
 * diagnosis, cast, setting and exit entries to listeners that may be set later, while the casting
 * panel's pause button and its two bars call TvPlayManager directly. The star list is handled by a
 * CourseVideoPlayerStarListManager that follows the control-view hooks: it is shown with the
 * fullscreen controls and hidden in every other case. Fullscreen is a new instance made through
 * the one-argument constructor, so copyValues carries the listeners, ticks and the panel's texts,
 * visibilities and bar positions between the two players in each direction.
 */
package com.zenrelin.ahaschool.view.widget.videoplayer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.zenrelin.ahaschool.R;
import com.zenrelin.ahaschool.business.bean.TickBean;
import com.zenrelin.ahaschool.listener.OnSimpleAnimatorListener;
import com.zenrelin.ahaschool.third.cling.util.Utils;
import com.zenrelin.ahaschool.util.TvPlayManager;

import java.util.List;

/**
 * Lesson player. Adds the lesson's star list (shown with the fullscreen controls, a star flying in
 * when one is earned), a TV cast entry with a casting panel (the TV's state, position, pause and
 * play, seek and volume), and a network diagnosis entry.
 */
public class CourseVideoPlayer extends AhaschoolVideoPlayer {

    private CourseVideoPlayerStarListManager starListManager;
    /**
     * Kept only so copyValues can pass the same list to the other player; null until setTicks is
     * called.
     */
    private List<TickBean> ticks;
    private TextView tvNetDiagnosis;
    private View tvPlayContainer;
    private TextView tvTvPlayStatus;
    private TextView tvTvPlayPosition;
    private SeekBar sbTvPlayProgress;
    private SeekBar sbTvPlayVolume;
    private OnSimpleAnimatorListener onStarAnimatorListener;
    private View.OnClickListener onClickNetDiagnosisViewListener;
    private View.OnClickListener onClickTvPlayListener;
    private View.OnClickListener onClickExitTvPlayListener;
    private View.OnClickListener onClickSettingListener;

    public CourseVideoPlayer(Context context) {
        super(context);
    }

    public CourseVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_course_video_player;
    }

    @Override
    public void init(Context context) {
        // The findViewById calls below depend on super.init having already inflated the layout
        // named by getLayoutId.
        super.init(context);
        // The star manager reports the end of each star animation; it goes to whoever listens on
        // this player at that time.
        starListManager = new CourseVideoPlayerStarListManager(this, () -> {
            if (onStarAnimatorListener != null) {
                onStarAnimatorListener.onAnimationEnd();
            }
        });
        tvNetDiagnosis = findViewById(R.id.tv_course_video_player_net_diagnosis);
        // Each listener field is read when the click happens, so one set later, or taken over in
        // copyValues, works without binding the view again.
        tvNetDiagnosis.setOnClickListener(v -> {
            VdsAgent.lambdaOnClick(v);
            if (onClickNetDiagnosisViewListener != null) {
                onClickNetDiagnosisViewListener.onClick(v);
            }
        });
        findViewById(R.id.tv_course_video_player_tv_play).setOnClickListener(v -> {
            VdsAgent.lambdaOnClick(v);
            if (onClickTvPlayListener != null) {
                onClickTvPlayListener.onClick(v);
            }
        });
        findViewById(R.id.tv_course_video_player_setting).setOnClickListener(v -> {
            VdsAgent.lambdaOnClick(v);
            if (onClickSettingListener != null) {
                onClickSettingListener.onClick(v);
            }
        });
        tvPlayContainer = findViewById(R.id.ll_course_video_player_tv_play_container);
        tvTvPlayStatus = findViewById(R.id.tv_course_video_player_tv_play_status);
        findViewById(R.id.tv_course_video_player_tv_play_exit).setOnClickListener(v -> {
            VdsAgent.lambdaOnClick(v);
            if (onClickExitTvPlayListener != null) {
                onClickExitTvPlayListener.onClick(v);
            }
        });
        // the casting panel's controls act on the TV
        tvTvPlayPosition = findViewById(R.id.tv_course_video_player_tv_play_position);
        sbTvPlayProgress = findViewById(R.id.sb_course_video_player_tv_play_progress);
        sbTvPlayVolume = findViewById(R.id.sb_course_video_player_tv_play_volume);
        findViewById(R.id.tv_course_video_player_tv_play_pause).setOnClickListener(v -> {
            VdsAgent.lambdaOnClick(v);
            // One button toggles on the TV's reported state: it pauses while isInTvPlay is true
            // and otherwise resumes.
            if (TvPlayManager.getInstance().isInTvPlay()) {
                TvPlayManager.getInstance().pause();
            } else {
                TvPlayManager.getInstance().playContinue();
            }
        });
        // One listener serves both bars and tells them apart by identity. It acts only when the
        // finger lifts, so a drag sends a single command. Progress set from code never reaches
        // onStopTrackingTouch, so the updates in setTvPlayPosition and copyValues send nothing to
        // the TV.
        SeekBar.OnSeekBarChangeListener onTvPlayBarReleased = new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (seekBar == sbTvPlayVolume) {
                    TvPlayManager.getInstance().setVolume(seekBar.getProgress());
                } else {
                    // setTvPlayPosition fills this bar with a percent, so seek receives a value on
                    // that scale.
                    TvPlayManager.getInstance().seek(seekBar.getProgress());
                }
            }
        };
        sbTvPlayProgress.setOnSeekBarChangeListener(onTvPlayBarReleased);
        sbTvPlayVolume.setOnSeekBarChangeListener(onTvPlayBarReleased);
    }

    /**
     * The lesson's stars; checked ones are already earned. An empty list keeps the star list
     * hidden.
     */
    public void setTicks(List<TickBean> ticks) {
        this.ticks = ticks;
        starListManager.setTicks(ticks);
    }

    /**
     * Lights the next star with its animation. In fullscreen the star list is brought up for it.
     */
    public void gettingStar() {
        if (currentScreen == SCREEN_WINDOW_FULLSCREEN) {
            // In fullscreen the list is shown before the star animation starts. Outside fullscreen
            // its visibility is left unchanged.
            starListManager.handleStarListVisible();
        }
        starListManager.gettingStar();
    }

    public void releaseStarList() {
        starListManager.release();
    }

    public void setOnStarAnimatorListener(OnSimpleAnimatorListener onStarAnimatorListener) {
        this.onStarAnimatorListener = onStarAnimatorListener;
    }

    public void showNetDiagnosisView() {
        tvNetDiagnosis.setVisibility(VISIBLE);
    }

    public void setOnClickNetDiagnosisViewListener(View.OnClickListener onClickNetDiagnosisViewListener) {
        this.onClickNetDiagnosisViewListener = onClickNetDiagnosisViewListener;
    }

    public void setOnClickTvPlayListener(View.OnClickListener onClickTvPlayListener) {
        this.onClickTvPlayListener = onClickTvPlayListener;
    }

    public void setOnClickExitTvPlayListener(View.OnClickListener onClickExitTvPlayListener) {
        this.onClickExitTvPlayListener = onClickExitTvPlayListener;
    }

    public void setOnClickSettingListener(View.OnClickListener onClickSettingListener) {
        this.onClickSettingListener = onClickSettingListener;
    }

    /**
     * Covers the video with the casting panel, showing the given status and the TV's volume.
     */
    public void showTvPlayView(String status) {
        tvTvPlayStatus.setText(status);
        tvPlayContainer.setVisibility(VISIBLE);
        // A negative volume is not applied, so the bar keeps its last position.
        if (TvPlayManager.getInstance().getVolume() >= 0) {
            sbTvPlayVolume.setProgress(TvPlayManager.getInstance().getVolume());
        }
    }

    /**
     * Where the TV is in the video, in milliseconds of its length (0 while unknown).
     */
    public void setTvPlayPosition(long position, long duration) {
        // Both values are cast to int before formatting. A position too large for an int would
        // wrap around.
        tvTvPlayPosition.setText(Utils.getStringTime((int) position) + " / " + Utils.getStringTime((int) duration));
        // With a zero duration the bar is left as it was, which also avoids dividing by zero.
        if (duration > 0) {
            // The multiplication comes before the division so the long math keeps small fractions.
            // For example, 30000 of 120000 ms gives 3000000 / 120000 = 25, while 30000 / 120000
            // alone would truncate to 0.
            sbTvPlayProgress.setProgress((int) (position * 100 / duration));
        }
    }

    public void hideTvPlayView() {
        tvPlayContainer.setVisibility(GONE);
    }

    @Override
    protected void onShowFullscreenControlView() {
        super.onShowFullscreenControlView();
        // Reached from setAllControlsVisiblity when the bottom controls are shown in fullscreen,
        // so the stars appear together with those controls.
        starListManager.handleStarListVisible();
    }

    @Override
    protected void onShowNonFullscreenControlView() {
        super.onShowNonFullscreenControlView();
        starListManager.handleStarListInvisible();
    }

    @Override
    protected void hideAllControlView() {
        super.hideAllControlView();
        // Also reached from dissmissControlView and before the library hides its controls, so the
        // stars disappear whenever the controls do.
        starListManager.handleStarListInvisible();
    }

    /**
     * The copy shows the same stars, panels and reports to the same listeners.
     */
    @Override
    protected void copyValues(AhaschoolVideoPlayer jzvd) {
        super.copyValues(jzvd);
        // The copy is built from getClass(), so both sides are normally course players. A plain
        // AhaschoolVideoPlayer partner gets only the base values.
        if (jzvd instanceof CourseVideoPlayer) {
            CourseVideoPlayer courseVideoPlayer = (CourseVideoPlayer) jzvd;
            onStarAnimatorListener = courseVideoPlayer.onStarAnimatorListener;
            onClickNetDiagnosisViewListener = courseVideoPlayer.onClickNetDiagnosisViewListener;
            onClickTvPlayListener = courseVideoPlayer.onClickTvPlayListener;
            onClickExitTvPlayListener = courseVideoPlayer.onClickExitTvPlayListener;
            onClickSettingListener = courseVideoPlayer.onClickSettingListener;
            // Goes through setTicks so this player's own manager rebuilds its list, rather than
            // only the field changing.
            setTicks(courseVideoPlayer.ticks);
            // Each instance has its own inflated views, so their visibility and text are copied by
            // value.
            tvNetDiagnosis.setVisibility(courseVideoPlayer.tvNetDiagnosis.getVisibility());
            tvTvPlayStatus.setText(courseVideoPlayer.tvTvPlayStatus.getText());
            tvPlayContainer.setVisibility(courseVideoPlayer.tvPlayContainer.getVisibility());
            tvTvPlayPosition.setText(courseVideoPlayer.tvTvPlayPosition.getText());
            // These setProgress calls do not fire onStopTrackingTouch, so copying the bar
            // positions sends no seek or volume to the TV.
            sbTvPlayProgress.setProgress(courseVideoPlayer.sbTvPlayProgress.getProgress());
            sbTvPlayVolume.setProgress(courseVideoPlayer.sbTvPlayVolume.getProgress());
        }
    }
}
