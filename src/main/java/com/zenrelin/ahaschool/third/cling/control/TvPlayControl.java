/*
 * Drives playback of one video on a UPnP renderer through ClingPlayControl and reports what was
 * watched. A new video is loaded by setting the transport URI and then sending play; once that
 * succeeds, a single-thread timer polls the TV position every second and turns it into progress,
 * seek, completion and abnormal-stop events for the registered listener. The play state lives in
 * ClingPlayControl as codes 1, 2 and 3 (playing, paused, stopped). Position, length and the seek
 * target are kept here in milliseconds and are shared between the public calls and the timer
 * thread. Each stop uploads the counted watch time and sends an event carrying the lifecycle log
 * gathered since the last startPlayInTV.
 */
package com.zenrelin.ahaschool.third.cling.control;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.zenrelin.ahaschool.util.DateUtil;
import com.zenrelin.ahaschool.business.bean.MembershipInfoBean;
import com.zenrelin.ahaschool.framework.App;
import com.zenrelin.ahaschool.third.cling.control.callback.ControlCallback;
import com.zenrelin.ahaschool.third.cling.control.callback.ControlReceiveCallback;
import com.zenrelin.ahaschool.third.cling.entity.ClingResponse;
import com.zenrelin.ahaschool.third.cling.entity.IResponse;
import com.zenrelin.ahaschool.third.cling.service.manager.ClingManager;
import com.zenrelin.ahaschool.util.EventAnalyticsUtil;
import com.zenrelin.ahaschool.util.LogUtil;
import com.zenrelin.ahaschool.util.TvPlayManager;
import com.zenrelin.ahaschool.view.widget.videoplayer.VideoController;

import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.fourthline.cling.model.ModelUtil;
import org.fourthline.cling.support.model.PositionInfo;

/**
 * 投屏播放的逻辑，是否允许播放由UI层去控制，只控制播放进度
 */
public class TvPlayControl {

    /**
     * Sends the UPnP actions and holds the play state code that every state check here reads.
     */
    private ClingPlayControl clingPlayControl;
    private String videoUrl, roomId, videoGroupId;
    /**
     * Track length in ms, read from the first position poll after a load; 0 means not yet known,
     * and onStop resets it to 0.
     */
    long videoDuration;
    /**
     * isNeedSeek marks a start position still to be applied after a fresh load; the other two
     * record which way the pending seek moves from the current position.
     */
    boolean isNeedSeek, isLeftSeek, isRightSeek;
    /**
     * Target of the pending seek in ms; 0 means no seek is in progress.
     */
    long startDuration;//开始的位置
    /**
     * Last nonzero position in ms reported by the TV.
     */
    long currentTVDuration;
    long validPlayedDuration;//1秒累加1，如果退出投屏则把这个时间上传
    /**
     * When set, the next startPlayInTV reloads the URL even if the same video is playing or
     * paused.
     */
    private boolean playNew;
    /**
     * Created by startTimer and shut down and nulled by onStop, so at most one poll loop runs at a
     * time.
     */
    private ScheduledExecutorService scheduledService = null;
    /**
     * Timestamped lifecycle log; it stays null until the first startPlayInTV, which creates it or
     * clears it.
     */
    private StringBuilder stringBuilder;
    private MembershipInfoBean membershipInfo;
    OnVideoTvControllerListener onVideoTVControllerListener;

    public TvPlayControl() {
        clingPlayControl = new ClingPlayControl();
    }

    /**
     * Resumes only when the URL equals the current one, the state is playing or paused, and no
     * reload was requested; otherwise it loads the video fresh at playPosition (ms).
     */
    public void startPlayInTV(String videoUrl, String roomId, String videoGroupId, MembershipInfoBean membershipInfo, long playPosition) {
        boolean isSimple = isSimpleVideo(videoUrl);
        boolean canContinuePlay = isSimple && (isPlaying() || isPause());
        // Clearing the log first means each later event carries only this session's steps.
        if (stringBuilder == null) {
            stringBuilder = new StringBuilder();
        } else {
            stringBuilder.delete(0, stringBuilder.length());
        }
        writeLifeCycleLog("startPlayInTV");
        if (canContinuePlay && !playNew) {
            playContinue();
        } else {
            playNew = false;
            // Runs before setUp, so the time still counted is uploaded under the previous room and
            // group ids.
            uploadPlayTime();
            setUp(videoUrl, roomId, videoGroupId, membershipInfo);
            playNew(playPosition);
        }
    }

    public void pausePlayInTV() {
        if (clingPlayControl != null) {
            LogUtil.log("TvPlay pausePlayInTV");
            clingPlayControl.pause(new ControlCallback() {
                @Override
                public void success(IResponse response) {
                    LogUtil.log("TvPlay pause success");
                    // The paused state is set only after the TV confirms the pause.
                    onPause();
                }

                @Override
                public void fail(IResponse response) {
                    LogUtil.log("TvPlay  pause fail:");
                }
            });
        }
    }

    public void stopPlayInTV() {
        writeLifeCycleLog("stopPlayInTV");
        if (clingPlayControl != null) {
            LogUtil.log("TvPlay stopPlayInTV");
            // onStop runs on both success and failure of stop, so local state always ends as
            // stopped.
            TvPlayManager.getInstance().unregisterReceiver();
            clingPlayControl.stop(new ControlCallback() {
                @Override
                public void success(IResponse response) {
                    LogUtil.log("TvPlay stop success");
                    onStop();
                }

                @Override
                public void fail(IResponse response) {
                    LogUtil.log("TvPlay stop fail:");
                    onStop();
                }
            });
        }
    }

    /**
     * Maps a 0 to 100 slider percent onto the known length, e.g. 50% of 600000 ms seeks to 300000
     * ms.
     */
    public void seek(int percent) {
        //用户滑到最后，自动完播
        if (percent == 100 && videoDuration != 0) {
            // Setting the position to the full length makes onStop report the video as complete.
            currentTVDuration = videoDuration;
            writeLifeCycleLog("onSeekStop--");
            onStop();
            return;
        }
        // Without a known length this is 0, which the last line turns into a seek to 1000 ms.
        long seekPosition = (long) (videoDuration * (percent / 100f));
        //如果最后5秒进行跳转，让剩下的视频自动播放完
        if (videoDuration > 0 && videoDuration - seekPosition <= 5000) {
            // Example: length 100000 and 97% give 97000, which leaves 3000 ms, so the seek goes to
            // 92000 instead.
            seekPosition -= 5000;
        }
        // Zero or negative targets become 1000 ms.
        seek(seekPosition <= 0 ? 1000 : seekPosition);
    }

    public void setVolume(int volume) {
        if (clingPlayControl != null) {
            clingPlayControl.setVolume(volume, new ControlCallback() {
                @Override
                public void success(IResponse response) {
                    LogUtil.log("TvPlay volume success");
                }

                @Override
                public void fail(IResponse response) {
                    LogUtil.log("TvPlay volume fail");
                }
            });
        }
    }

    /**
     * 切换清晰度
     *
     * @param clarity
     */
    public void changeVideoClarity(String clarity) {
        // The argument is the URL of the stream in the new clarity; the same URL does nothing.
        if (!TextUtils.equals(videoUrl, clarity)) {
            writeLifeCycleLog("changeVideoClarity");
            videoUrl = clarity;
            // Reloads at the current position; positions over 2000 ms become a pending seek that
            // the timer applies.
            playNew(getCurrentTVDuration());
        }
    }

    public void onPlay() {
        // Skipping when already playing keeps the listener from getting repeated onPlay calls.
        if (getCurrentState() == 1) {
            return;
        }
        writeLifeCycleLog("onPlay--");
        if (clingPlayControl != null) {
            clingPlayControl.setCurrentState(1);
        }
        if (onVideoTVControllerListener != null) {
            onVideoTVControllerListener.onPlay();
        }
    }

    public void onPause() {
        if (clingPlayControl != null) {
            clingPlayControl.setCurrentState(2);
        }
        if (onVideoTVControllerListener != null) {
            onVideoTVControllerListener.onPause();
        }
    }

    public void onStop() {
        // The guard makes stop handling run once, though stopPlayInTV, seek and the timer can all
        // reach it.
        if (getCurrentState() == 3) {
            return;
        }
        writeLifeCycleLog("onStop--");
        uploadPlayTime();
        onEventTvPlay(2, null);
        if (scheduledService != null) {
            scheduledService.shutdown();
            scheduledService = null;
        }
        if (clingPlayControl != null) {
            clingPlayControl.setCurrentState(3);
        }
        if (onVideoTVControllerListener != null) {
            // Complete means within 3000 ms of the end, e.g. length 600000 and position 597500
            // gives true; an unknown length gives false.
            onVideoTVControllerListener.onStop(videoDuration > 0 && currentTVDuration >= (videoDuration - 3000));
        }
        // Cleared so the next load reads the track length again.
        videoDuration = 0;
    }

    public boolean isSimpleVideo(String videoUrl) {
        // True when the given URL equals the one last set up; per TextUtils.equals, two nulls also
        // count as equal.
        return TextUtils.equals(this.videoUrl, videoUrl);
    }

    public boolean isPlaying() {
        return getCurrentState() == 1;
    }

    public boolean isPause() {
        return getCurrentState() == 2;
    }

    public long getCurrentTVDuration() {
        return currentTVDuration;
    }

    public long getValidPlayedDuration() {
        return validPlayedDuration;
    }

    /**
     * The video's length as the TV reported it, 0 until it has.
     */
    public long getVideoDuration() {
        return videoDuration;
    }

    public void setOnVideoTVControllerListener(OnVideoTvControllerListener onVideoTVControllerListener) {
        this.onVideoTVControllerListener = onVideoTVControllerListener;
    }

    public void setPlayNew(boolean playNew) {
        this.playNew = playNew;
    }

    /**
     * Loads the URI and only then sends play, because play needs the new transport URI on the
     * renderer; failure of either step is reported with status 0 and the UPnP response, then
     * onError.
     */
    @SuppressLint("WrongConstant")
    private void playNew(long playPosition) {
        writeLifeCycleLog("playNew");
        if (clingPlayControl != null && !TextUtils.isEmpty(videoUrl)) {
            clingPlayControl.setAVTransportURI(videoUrl, new ControlCallback() {

                @Override
                public void success(IResponse response) {
                    writeLifeCycleLog("setAVTransportURISuccess");
                    clingPlayControl.play(new ControlCallback() {
                        @Override
                        public void success(IResponse response) {
                            writeLifeCycleLog("playNewSuccess");
                            LogUtil.log("TvPlay playNew success " + playPosition);
                            onPlayNewSuccess();
                            // Start positions up to 2000 ms play from the beginning; larger ones
                            // are stored for the timer to seek to once playing.
                            if (playPosition > 2000) {
                                isNeedSeek = true;
                                startDuration = playPosition;
                            }
                        }

                        @Override
                        public void fail(IResponse response) {
                            LogUtil.log("TvPlay playNew fail:");
                            writeLifeCycleLog("playNewFail");
                            if (response != null) {
                                // The failure response is expected to be a ClingResponse; any
                                // other type would throw ClassCastException here.
                                ClingResponse clingResponse = (ClingResponse) response;
                                onEventTvPlay(0, "" + clingResponse.getUpnpResponse());
                            }
                            if (onVideoTVControllerListener != null) {
                                onVideoTVControllerListener.onError();
                            }
                        }
                    });
                }

                @Override
                public void fail(IResponse response) {
                    writeLifeCycleLog("setAVTransportURIFail");
                    if (response != null) {
                        ClingResponse clingResponse = (ClingResponse) response;
                        onEventTvPlay(0, "" + clingResponse.getUpnpResponse());
                    }
                    if (onVideoTVControllerListener != null) {
                        onVideoTVControllerListener.onError();
                    }
                }
            });
        }
    }

    public void playContinue() {
        writeLifeCycleLog("playContinue");
        if (clingPlayControl != null) {
            clingPlayControl.play(new ControlCallback() {

                @Override
                public void success(IResponse response) {
                    writeLifeCycleLog("playContinueSuccess");
                    LogUtil.log("TvPlay play Continue success");
                    onPlay();
                }

                @Override
                public void fail(IResponse response) {
                    writeLifeCycleLog("playContinueFail");
                    LogUtil.log("TvPlay  play Continue fail:");
                }
            });
        }
    }

    /**
     * Returns -1 when there is no play control, which matches none of the playing, paused or
     * stopped codes.
     */
    public int getCurrentState() {
        if (clingPlayControl != null) {
            return clingPlayControl.getCurrentState();
        }
        return -1;
    }

    /**
     * Records the target and its direction before sending, e.g. current 60000 and target 30000
     * differ by over 2000 ms, so isLeftSeek is set.
     */
    private void seek(final long playPosition) {
        writeLifeCycleLog("seek");
        startDuration = playPosition;
        if (startDuration > currentTVDuration + 2000) {
            isRightSeek = true;
        }
        if (startDuration < currentTVDuration - 2000) {
            isLeftSeek = true;
        }
        if (clingPlayControl != null) {
            clingPlayControl.seek((int) startDuration, new ControlCallback() {

                // Clearing isNeedSeek stops the timer from re-sending this seek each tick.
                @SuppressLint("WrongConstant")
                @Override
                public void success(IResponse response) {
                    writeLifeCycleLog("seekSuccess");
                    LogUtil.log("TvPlay seek success " + startDuration);
                    isNeedSeek = false;
                }

                @Override
                public void fail(IResponse response) {
                    writeLifeCycleLog("seekFail");
                    LogUtil.log("TvPlay seek fail");
                    // Clearing the target ends the timer's seek handling, so normal progress
                    // updates resume.
                    startDuration = 0;
                }
            });
        }
    }

    private void startTimer() {
        // A second call while a timer exists returns here, keeping a single poll loop.
        if (scheduledService == null) {
            scheduledService = new ScheduledThreadPoolExecutor(1);
        } else {
            return;
        }
        // Polls every second with no initial delay.
        scheduledService.scheduleAtFixedRate(() -> {
            // Polls are skipped unless the state is playing, so paused or stopped sessions send no
            // requests.
            if (getCurrentState() != 1) {
                return;
            }
            clingPlayControl.getPositionInfo(new ControlReceiveCallback() {
                @SuppressLint("WrongConstant")
                @Override
                public void receive(IResponse response) {
                    PositionInfo positionInfo = (PositionInfo) response.getResponse();
                    if (positionInfo != null) {
                        // fromTimeString gives seconds, so the position becomes ms, e.g. 0:01:30
                        // gives 90000.
                        long tvDuration = ModelUtil.fromTimeString(positionInfo.getRelTime()) * 1000;
                        // When RelCount is positive and the position plus one second exceeds it,
                        // the current seek target is sent again and the tick ends.
                        if (positionInfo.getRelCount() > 0 && tvDuration + 1000 > positionInfo.getRelCount()) {//容错一个心跳，重新跳转播放
                            writeLifeCycleLog("tvDuration-" + tvDuration + "relCount-" + positionInfo.getRelCount());
                            seek(startDuration);
                            return;
                        }
                        // The first poll after a load only records the length and reports no
                        // progress.
                        if (videoDuration == 0) {
                            videoDuration = ModelUtil.fromTimeString(positionInfo.getTrackDuration()) * 1000;
                            return;
                        }
                        // Positions more than 2000 ms past the known length are ignored for that
                        // tick.
                        if (tvDuration - 2000 > videoDuration) {
                            writeLifeCycleLog("tvDuration-" + tvDuration + "videoDuration-" + videoDuration);
                            return;
                        }
                        // A zero position after more than two counted progress ticks, with no seek
                        // pending, is treated as playback ending abnormally.
                        if (tvDuration == 0 && getValidPlayedDuration() > 2 && startDuration == 0) {//已经播放了2秒以上，中间异常，返回了进度0，则停止
                            LogUtil.log("TvPlay 退出投屏 ----  ");
                            writeLifeCycleLog("playAbnormalStop");
                            stopPlayInTV();
                            return;
                        }
                        // While a seek is pending, the TV position is held back until it comes
                        // within 2000 ms of the target in the seek's direction, and meanwhile the
                        // listener is given the target so the UI stays there.
                        if (startDuration != 0) {
                            //有seek的进度
                            if (isNeedSeek) {
                                //重新跳转
                                seek(startDuration);
                            }
                            if (isRightSeek && startDuration - tvDuration > 2000) {
                                //向后拖动
                                if (onVideoTVControllerListener != null) {
                                    onVideoTVControllerListener.onPosition(startDuration);
                                }
                                return;
                            }
                            if (isLeftSeek && tvDuration - startDuration > 2000) {
                                //向左拖动
                                if (onVideoTVControllerListener != null) {
                                    onVideoTVControllerListener.onPosition(startDuration);
                                }
                                return;
                            }
                            // The TV has reached the target, or the move was under 2000 ms, so the
                            // seek state is cleared and normal tracking resumes.
                            isLeftSeek = isRightSeek = false;
                            startDuration = 0;
                        }
                        //进度时间有变动才更新
                        if (currentTVDuration != tvDuration && tvDuration != 0) {
                            // Counts one per tick where the position moved, roughly one per second
                            // of playback, and a repeated or zero position adds nothing.
                            validPlayedDuration += 1;
                            currentTVDuration = tvDuration;
                            if (onVideoTVControllerListener != null) {
                                onVideoTVControllerListener.onPosition(currentTVDuration);
                            }
                            // Reaching within 2000 ms of the end stops playback, which onStop then
                            // reports as complete because its limit is 3000 ms.
                            if (videoDuration != 0 && currentTVDuration >= (videoDuration - 2000)) {
                                //自动播放完成
                                LogUtil.log("TvPlay auto complete stop ----  ");
                                writeLifeCycleLog("autoComplete");
                                stopPlayInTV();
                            }
                        }
                    }
                }

                @Override
                public void success(IResponse response) {
                }

                @Override
                public void fail(IResponse response) {
                }
            });
        }, 0, 1, TimeUnit.SECONDS);
    }

    private void onPlayNewSuccess() {
        // Zeroing both stops the previous video's values from reaching the new one and makes the
        // first poll read the new length.
        currentTVDuration = 0;
        videoDuration = 0;
        // Starts polling only if no timer exists yet.
        startTimer();
        onStart();
        ClingManager.getInstance().registerAVTransport(App.getInstance());
        ClingManager.getInstance().registerRenderingControl(App.getInstance());
    }

    private void onStart() {
        if (onVideoTVControllerListener != null) {
            onVideoTVControllerListener.onStart();
        }
        onPlay();
    }

    private void setUp(String videoUrl, String roomId, String videoGroupId, MembershipInfoBean membershipInfo) {
        this.videoUrl = videoUrl;
        this.roomId = roomId;
        this.videoGroupId = videoGroupId;
        this.membershipInfo = membershipInfo;
    }

    private void uploadPlayTime() {
        // Uploads only when both ids are set; they must be decimal integers, because
        // Integer.parseInt throws on any other text.
        if (!TextUtils.isEmpty(roomId) && !TextUtils.isEmpty(videoGroupId)) {
            LogUtil.log("TvPlay 视频：" + roomId + " 观看了----" + getValidPlayedDuration() + "秒");
            // 上传视频播放信息到服务器
            EventAnalyticsUtil.onEventCourseVideoPlayTime(
                    App.getInstance().getApplicationContext(),
                    1,
                    Integer.parseInt(roomId),
                    Integer.parseInt(videoGroupId),
                    getValidPlayedDuration() * 1000,
                    2,
                    VideoController.getClarityIdValueByText(App.getInstance()),
                    membershipInfo,
                    currentTVDuration / 1000,
                    1,
                    videoDuration);
        }
        // The counter is zeroed even when nothing was uploaded, so the next session starts from
        // zero.
        validPlayedDuration = 0;
    }

    /**
     * Status 0 is sent on load failure and 2 on stop, together with the log text gathered so far.
     */
    private void onEventTvPlay(int status, String message) {
        EventAnalyticsUtil.onEventTvPlay(App.getInstance().getApplicationContext(),
                TvPlayManager.getInstance().getSelectDevice(),
                status,
                roomId,
                videoGroupId,
                videoUrl,
                message,
                stringBuilder != null ? stringBuilder.toString() : null);
    }

    final void writeLifeCycleLog(String logCause) {
        // Entries are dropped until startPlayInTV has created the log; each one is a millisecond
        // timestamp, three spaces, the cause and a newline.
        if (stringBuilder != null && !TextUtils.isEmpty(logCause)) {
            stringBuilder.append(DateUtil.getCurrentDateTime("yyyy-MM-dd HH:mm:ss SSS")
                    + "   " + logCause + "\n");
        }
    }

    /**
     * Receives the play state changes and positions in ms that TvPlayControl derives from the TV.
     */
    public interface OnVideoTvControllerListener {
        void onStart();

        /**
         * 继续播放
         */
        void onPlay();

        /**
         * 投屏时暂停视频
         */
        void onPause();

        /**
         * isComplete is true when the last position was within 3000 ms of a known length.
         */
        void onStop(boolean isComplete);

        /**
         * 自动播放位置进度
         *
         * @param position
         */
        void onPosition(long position);

        void onError();
    }
}
