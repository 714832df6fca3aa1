package com.zenrelin.ahaschool.view.component;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import com.zenrelin.ahaschool.R;
import com.zenrelin.ahaschool.base.AhaschoolHost;
import com.zenrelin.ahaschool.base.BaseActivity;
import com.zenrelin.ahaschool.basic.util.CommonUtil;
import com.zenrelin.ahaschool.business.bean.CourseRoomBean;
import com.zenrelin.ahaschool.business.bean.CourseRoomVideoBean;
import com.zenrelin.ahaschool.business.bean.MediaBean;
import com.zenrelin.ahaschool.business.bean.TickBean;
import com.zenrelin.ahaschool.business.bean.VideoStudyProgressBean;
import com.zenrelin.ahaschool.eventbus.TvPlaySelectDeviceEvent;
import com.zenrelin.ahaschool.framework.App;
import com.zenrelin.ahaschool.framework.FragmentController;
import com.zenrelin.ahaschool.framework.UserInfoManager;
import com.zenrelin.ahaschool.security.VideoSecurityManager;
import com.zenrelin.ahaschool.third.cling.control.TvPlayControl;
import com.zenrelin.ahaschool.util.CommonPageExchange;
import com.zenrelin.ahaschool.util.EventAnalyticsUtil;
import com.zenrelin.ahaschool.util.EventBusUtil;
import com.zenrelin.ahaschool.util.LessonVideoDownloader;
import com.zenrelin.ahaschool.util.LogUtil;
import com.zenrelin.ahaschool.util.TvPlayManager;
import com.zenrelin.ahaschool.view.fragment.CourseVideoSettingFragment;
import com.zenrelin.ahaschool.view.widget.videoplayer.AhaschoolVideoPlayer;
import com.zenrelin.ahaschool.view.widget.videoplayer.CourseVideoPlayer;
import com.zenrelin.ahaschool.view.widget.videoplayer.VideoController;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import cn.jzvd.Jzvd;

/**
 * Plays a lesson (room) in the page's CourseVideoPlayer: from the downloaded file when there is
 * one, otherwise online in the clarity the user chose. It awards the lesson's stars as playback
 * passes them, counts the time watched for upload, turns the player fullscreen with the device,
 * and casts the lesson to a TV.
 */
public class CourseVideoController {

    private final BaseActivity activity;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final VideoOrientationSensorManager orientationSensorManager;

    private CourseVideoPlayer courseVideoPlayer;
    private CourseRoomBean courseRoomBean;
    private List<TickBean> ticks = new ArrayList<>();
    /**
     * Star numbers (1-based) whose animation is running, in the order they were earned.
     */
    private LinkedList<String> pendingStarIds = new LinkedList<>();
    /**
     * Position at the last progress tick, -1 before the first one.
     */
    private long lastProgressPosition = -1;
    private boolean isPlayingVideoFileCache;
    /**
     * Completion waits for a star animation still running, so its star is reported first.
     */
    private boolean isPlayCompletePending;
    private boolean isTvPlayUsed;

    private OnPlayListener onPlayListener;
    private OnTickActivationListener onTickActivationListener;
    private View.OnClickListener onClickNetDiagnosisViewListener;

    public CourseVideoController(BaseActivity activity) {
        this.activity = activity;
        orientationSensorManager = new VideoOrientationSensorManager(activity, VideoController.SCREEN_TYPE_NORMAL);
    }

    /**
     * Sets the page's player up for the room and starts it. Called again for the same room (the
     * local copy, then the server's), a player already started keeps playing.
     */
    public void init(View contentView, CourseRoomBean courseRoomBean) {
        this.courseRoomBean = courseRoomBean;
        courseVideoPlayer = contentView.findViewById(R.id.video_player);
        if (courseVideoPlayer == null || courseRoomBean == null) {
            return;
        }
        initPlayerListeners();
        initTicks();

        MediaBean mediaBean;
        File cacheFile = getVideoCacheFile();
        isPlayingVideoFileCache = cacheFile != null;
        if (isPlayingVideoFileCache) {
            // Downloaded files are kept encrypted and are opened only while they play; they are
            // stored under the room number.
            LessonVideoDownloader.getInstance().decrypt(courseRoomBean.room_no);
            mediaBean = new MediaBean(cacheFile.getAbsolutePath());
            if (onPlayListener != null) {
                onPlayListener.onPlayVideoFileCache();
            }
        } else {
            // Online, every clarity of the record is offered; the player starts on the chosen one.
            mediaBean = new MediaBean(courseRoomBean.record != null ? VideoSecurityManager.decryptVideoUrl(courseRoomBean.record.video_url) : null);
            if (courseRoomBean.record != null) {
                mediaBean.fluent_video_url = VideoSecurityManager.decryptVideoUrl(courseRoomBean.record.fluent_video_url);
                mediaBean.high_video_url = VideoSecurityManager.decryptVideoUrl(courseRoomBean.record.high_video_url);
            }
            if (onPlayListener != null) {
                onPlayListener.onPlayOnlineVideo();
            }
        }
        mediaBean.id = courseRoomBean.id;
        mediaBean.title = courseRoomBean.title;
        mediaBean.cover_url = courseRoomBean.pic_url;
        mediaBean.last_play_time = courseRoomBean.last_play_time;
        VideoController.setUp(courseVideoPlayer, mediaBean, VideoController.SCREEN_TYPE_NORMAL,
                () -> EventAnalyticsUtil.onEventCourseVideoPlay(activity.getApplicationContext(), this.courseRoomBean));
        courseVideoPlayer.setValidPlayTimeEnable(true);
        if (courseVideoPlayer.currentState == Jzvd.CURRENT_STATE_NORMAL && !isInTvPlay()) {
            VideoController.start(courseVideoPlayer);
        }
    }

    public void onActivityStart() {
        orientationSensorManager.enable();
    }

    public void onActivityStop() {
        orientationSensorManager.disable();
    }

    /**
     * Pauses for the page going to the background or a dialog; resume() restores the state it
     * had.
     */
    public void stop() {
        // A video still preparing has no media player yet to pause.
        if (isCurrentPlayer() && courseVideoPlayer.currentState != Jzvd.CURRENT_STATE_PREPARING) {
            VideoController.pause();
        }
    }

    public void resume() {
        if (isCurrentPlayer() && !isInTvPlay()) {
            VideoController.resume();
        }
    }

    /**
     * Pauses a playing video as the pause button does; it stays paused on resume.
     */
    public void pause() {
        if (courseVideoPlayer != null && VideoController.isPlaying(courseVideoPlayer)) {
            AhaschoolVideoPlayer currentVideoPlayer = VideoController.getCurrentVideoPlayer();
            if (currentVideoPlayer != null) {
                currentVideoPlayer.startButton.performClick();
            }
        }
    }

    /**
     * Ends playback of the current room: its watched time is uploaded, the video released, star
     * animations dropped and a downloaded file encrypted again.
     */
    public void release() {
        uploadValidPlayedDuration();
        if (isCurrentPlayer()) {
            VideoController.releaseAllVideos();
        }
        if (courseVideoPlayer != null) {
            courseVideoPlayer.releaseStarList();
        }
        if (isPlayingVideoFileCache && courseRoomBean != null) {
            LessonVideoDownloader.getInstance().encrypt(courseRoomBean.room_no);
            isPlayingVideoFileCache = false;
        }
        pendingStarIds.clear();
        isPlayCompletePending = false;
        lastProgressPosition = -1;
    }

    /**
     * Milliseconds watched not yet uploaded: on the phone, plus on the TV while casting was used.
     */
    public long getValidPlayedDuration() {
        long validPlayedDuration = courseVideoPlayer != null ? courseVideoPlayer.getValidPlayTime() : 0;
        if (isTvPlayUsed) {
            // The TV counts one per second of progress.
            validPlayedDuration += TvPlayManager.getInstance().getValidPlayedDuration() * 1000;
        }
        return validPlayedDuration;
    }

    /**
     * Uploads the time watched on the phone and starts counting again. Time on the TV is uploaded
     * by the TV control itself.
     */
    public void uploadValidPlayedDuration() {
        if (courseVideoPlayer == null) {
            return;
        }
        long validPlayTime = courseVideoPlayer.getValidPlayTime();
        courseVideoPlayer.resetValidPlayTime();
        if (validPlayTime <= 0 || courseRoomBean == null || courseRoomBean.video_group == null) {
            return;
        }
        Integer roomId;
        Integer videoGroupId;
        try {
            roomId = Integer.valueOf(courseRoomBean.id);
            videoGroupId = Integer.valueOf(courseRoomBean.video_group.id);
        } catch (NumberFormatException e) {
            LogUtil.logError("upload course play time", e);
            return;
        }
        long position = isCurrentPlayer() ? VideoController.getPosition() : 0;
        long duration = isCurrentPlayer() ? VideoController.getDuration() : 0;
        int clarityId = isPlayingVideoFileCache && courseRoomBean.videoCacheBean != null
                ? courseRoomBean.videoCacheBean.clarityId
                : VideoController.getClarityIdValueByText(activity.getApplicationContext());
        // tv_screen 0: watched on the phone; source 1 and play type 1 as opposed to the TV's
        // source 2.
        EventAnalyticsUtil.onEventCourseVideoPlayTime(activity.getApplicationContext(), 0, roomId, videoGroupId,
                validPlayTime, 1, clarityId, UserInfoManager.getInstance().getUserMembershipInfo(),
                position / 1000, 1, duration);
    }

    public void setOnPlayListener(OnPlayListener onPlayListener) {
        this.onPlayListener = onPlayListener;
    }

    public void setOnTickActivationListener(OnTickActivationListener onTickActivationListener) {
        this.onTickActivationListener = onTickActivationListener;
    }

    public void setOnClickNetDiagnosisViewListener(View.OnClickListener onClickNetDiagnosisViewListener) {
        this.onClickNetDiagnosisViewListener = onClickNetDiagnosisViewListener;
    }

    /**
     * The room's online URL in the chosen clarity (fluent, standard or high), falling back to the
     * standard one when that clarity is missing. Null for a room without a recorded video.
     */
    public String getOnlineVideoUrl() {
        if (courseRoomBean == null || courseRoomBean.record == null) {
            return null;
        }
        CourseRoomVideoBean record = courseRoomBean.record;
        int clarityId = VideoController.getClarityIdValueByText(activity.getApplicationContext());
        String videoUrl = record.video_url;
        if (clarityId == 1 && !TextUtils.isEmpty(record.fluent_video_url)) {
            videoUrl = record.fluent_video_url;
        } else if (clarityId == 3 && !TextUtils.isEmpty(record.high_video_url)) {
            videoUrl = record.high_video_url;
        }
        return VideoSecurityManager.decryptVideoUrl(videoUrl);
    }

    /**
     * Shows the network diagnosis entry on the player.
     */
    public void showNetDiagnosisView() {
        CourseVideoPlayer currentPlayer = getCurrentCoursePlayer();
        if (currentPlayer != null) {
            currentPlayer.showNetDiagnosisView();
        }
    }

    /**
     * Stops casting and lets the TV connection go; the page is being left.
     */
    public void releaseTvController() {
        EventBusUtil.unregister(this);
        if (isTvPlayUsed) {
            TvPlayManager.getInstance().addTVControllerListener(null);
            TvPlayManager.getInstance().stop();
            TvPlayManager.getInstance().release();
            isTvPlayUsed = false;
        }
    }

    /**
     * A device was chosen on the device list page: the lesson continues on it from where the phone
     * was.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTvPlaySelectDevice(TvPlaySelectDeviceEvent event) {
        EventBusUtil.unregister(this);
        if (courseRoomBean == null || courseVideoPlayer == null) {
            return;
        }
        TvPlayManager tvPlayManager = TvPlayManager.getInstance();
        isTvPlayUsed = true;
        tvPlayManager.selectDevice(tvPlayManager.currentSelectedDevice);
        if (!tvPlayManager.isSelectDevice()) {
            return;
        }
        long position = isCurrentPlayer() ? VideoController.getPosition() : courseRoomBean.last_play_time * 1000L;
        pause();
        tvPlayManager.addTVControllerListener(tvControllerListener);
        showTvPlayStatus(R.string.course_video_player_tv_play_connecting);
        tvPlayManager.playNew(getOnlineVideoUrl(), courseRoomBean.id,
                courseRoomBean.video_group != null ? courseRoomBean.video_group.id : null,
                UserInfoManager.getInstance().getUserMembershipInfo(), position);
    }

    private void initPlayerListeners() {
        courseVideoPlayer.setOnPlayerStatusChangedListener(new AhaschoolVideoPlayer.OnPlayerStatusChangedListener() {
            @Override
            public void onProgress(AhaschoolVideoPlayer player, int progress, long position, long duration) {
                handleStarProgress(position, duration);
            }

            @Override
            public boolean onPlayAutoComplete(boolean isFullscreen) {
                // The last star sits at the very end, which a progress tick may never report.
                if (ticks.size() - getCheckedTickCount() == 1 && lastProgressPosition >= 0) {
                    activateNextStar();
                }
                // The page reloads for the next lesson, so it is told after the player finished.
                if (pendingStarIds.isEmpty()) {
                    mainHandler.post(CourseVideoController.this::notifyPlayComplete);
                } else {
                    isPlayCompletePending = true;
                }
                return true;
            }
        });
        courseVideoPlayer.setOnStarAnimatorListener(() -> {
            String starId = pendingStarIds.poll();
            if (starId != null && onTickActivationListener != null) {
                onTickActivationListener.onTickActivation(starId);
            }
            if (isPlayCompletePending && pendingStarIds.isEmpty()) {
                isPlayCompletePending = false;
                notifyPlayComplete();
            }
        });
        courseVideoPlayer.setOnClickNetDiagnosisViewListener(v -> {
            if (onClickNetDiagnosisViewListener != null) {
                onClickNetDiagnosisViewListener.onClick(v);
            }
        });
        courseVideoPlayer.setOnClickTvPlayListener(v -> {
            // Registered only while the device list is open; the choice arrives as an event.
            EventBusUtil.register(this);
            CommonPageExchange.goTvPlayDeviceListPage(new AhaschoolHost(activity), getOnlineVideoUrl(),
                    courseRoomBean != null ? courseRoomBean.room_no : null);
        });
        courseVideoPlayer.setOnClickSettingListener(v -> {
            if (courseRoomBean != null) {
                FragmentController.showFragment(activity.getSupportFragmentManager(), CourseVideoSettingFragment.getInstance(courseRoomBean));
            }
        });
        courseVideoPlayer.setOnClickExitTvPlayListener(v -> {
            TvPlayManager.getInstance().stop();
            hideTvPlayView();
        });
    }

    /**
     * One tick per star of the lesson, the earned ones checked. Without watch permission or stars
     * the list is empty.
     */
    private void initTicks() {
        ticks = new ArrayList<>();
        VideoStudyProgressBean lessonStar = courseRoomBean.lesson_star;
        if (courseRoomBean.hasWatchPermission() && lessonStar != null && lessonStar.lesson_star_sum > 0) {
            for (int i = 0; i < lessonStar.lesson_star_sum; i++) {
                TickBean tickBean = new TickBean();
                tickBean.checked = i < lessonStar.lesson_star_user_acquired;
                ticks.add(tickBean);
            }
        }
        courseVideoPlayer.setTicks(ticks);
    }

    /**
     * The stars are spread evenly over the video: star k of n is earned when playback passes
     * k/n of the duration (the last one at the end). Only watching through the point counts; a
     * jump over it (more than 2 s between ticks) does not.
     */
    private void handleStarProgress(long position, long duration) {
        int nextIndex = getCheckedTickCount();
        if (nextIndex < ticks.size() && duration > 0 && lastProgressPosition >= 0) {
            long starPosition = duration * (nextIndex + 1) / ticks.size();
            if (lastProgressPosition < starPosition && position >= starPosition && position - lastProgressPosition <= 2000) {
                activateNextStar();
            }
        }
        lastProgressPosition = position;
    }

    private void activateNextStar() {
        int nextIndex = getCheckedTickCount();
        if (nextIndex >= ticks.size()) {
            return;
        }
        ticks.get(nextIndex).checked = true;
        pendingStarIds.add(String.valueOf(nextIndex + 1));
        CourseVideoPlayer currentPlayer = getCurrentCoursePlayer();
        if (currentPlayer != null) {
            currentPlayer.gettingStar();
        }
    }

    private int getCheckedTickCount() {
        int count = 0;
        for (TickBean tick : ticks) {
            if (tick.checked) {
                count++;
            }
        }
        return count;
    }

    private void notifyPlayComplete() {
        if (onPlayListener != null) {
            onPlayListener.onPlayComplete();
        }
    }

    /**
     * The downloaded file of this room, when it exists on disk.
     */
    private File getVideoCacheFile() {
        if (courseRoomBean.videoCacheBean == null || TextUtils.isEmpty(courseRoomBean.videoCacheBean.fileName)) {
            return null;
        }
        File file = new File(courseRoomBean.videoCacheBean.fileDirectory, courseRoomBean.videoCacheBean.fileName);
        return file.exists() ? file : null;
    }

    /**
     * True while this page's player holds the loaded video (it stays the first floor while its
     * fullscreen copy shows).
     */
    private boolean isCurrentPlayer() {
        return courseVideoPlayer != null && VideoController.getCurrentFirstFloor() == courseVideoPlayer;
    }

    /**
     * The fullscreen copy while fullscreen, otherwise the page's player.
     */
    private CourseVideoPlayer getCurrentCoursePlayer() {
        AhaschoolVideoPlayer currentVideoPlayer = VideoController.getCurrentVideoPlayer();
        if (currentVideoPlayer instanceof CourseVideoPlayer && isCurrentPlayer()) {
            return (CourseVideoPlayer) currentVideoPlayer;
        }
        return courseVideoPlayer;
    }

    private boolean isInTvPlay() {
        return isTvPlayUsed && (TvPlayManager.getInstance().isInTvPlay() || TvPlayManager.getInstance().isInTvPause());
    }

    private void showTvPlayStatus(int statusResId) {
        CourseVideoPlayer currentPlayer = getCurrentCoursePlayer();
        if (currentPlayer != null) {
            String deviceName = TvPlayManager.getInstance().getSelectDeviceName();
            currentPlayer.showTvPlayView(activity.getString(statusResId, deviceName != null ? deviceName : ""));
        }
    }

    private void hideTvPlayView() {
        CourseVideoPlayer currentPlayer = getCurrentCoursePlayer();
        if (currentPlayer != null) {
            currentPlayer.hideTvPlayView();
        }
    }

    /**
     * TV events come from the TV control's own threads, so each is handled on the main thread.
     */
    private final TvPlayControl.OnVideoTvControllerListener tvControllerListener = new TvPlayControl.OnVideoTvControllerListener() {
        @Override
        public void onStart() {
            mainHandler.post(() -> showTvPlayStatus(R.string.course_video_player_tv_play_playing));
        }

        @Override
        public void onPlay() {
            mainHandler.post(() -> showTvPlayStatus(R.string.course_video_player_tv_play_playing));
        }

        @Override
        public void onPause() {
            mainHandler.post(() -> showTvPlayStatus(R.string.course_video_player_tv_play_paused));
        }

        @Override
        public void onStop(boolean isComplete) {
            mainHandler.post(() -> {
                hideTvPlayView();
                // Played to the end on the TV counts as the lesson finished.
                if (isComplete) {
                    notifyPlayComplete();
                }
            });
        }

        @Override
        public void onPosition(long position) {
            mainHandler.post(() -> {
                CourseVideoPlayer currentPlayer = getCurrentCoursePlayer();
                if (currentPlayer != null) {
                    currentPlayer.setTvPlayPosition(position, TvPlayManager.getInstance().getTvPlayDuration());
                }
            });
        }

        @Override
        public void onError() {
            mainHandler.post(() -> {
                hideTvPlayView();
                CommonUtil.showToast(App.getInstance().getApplicationContext(), R.string.course_video_player_tv_play_fail);
            });
        }
    };

    public interface OnPlayListener {

        /**
         * The lesson played to its end.
         */
        void onPlayComplete();

        /**
         * The downloaded file is played.
         */
        void onPlayVideoFileCache();

        void onPlayOnlineVideo();
    }

    public interface OnTickActivationListener {

        /**
         * A star was earned and its animation ended.
         *
         * @param starId the star's number in the lesson, from "1"
         */
        void onTickActivation(String starId);
    }
}
