/*
 * Static front end over the JZVD player library and AhaschoolVideoPlayer. It sets players up with
 * a 16:9 ratio and a cover image, drives playback through the library's global current player, and
 * reads state from that player. Most queries go through getCurrentVideoPlayer and return false, 0
 * or null when no AhaschoolVideoPlayer is current. It also holds small helpers for saved progress,
 * network checks and the stored clarity setting.
 */
package com.zenrelin.ahaschool.view.widget.videoplayer;

import android.content.Context;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;

import cn.jzvd.JZMediaManager;
import cn.jzvd.JZUtils;
import cn.jzvd.JzvdMgr;
import cn.jzvd.JzvdStd;

import com.zenrelin.ahaschool.R;
import com.zenrelin.ahaschool.business.bean.MediaBean;
import com.zenrelin.ahaschool.db.SharedPreferenceManager;
import com.zenrelin.ahaschool.util.PictureUtil;

public class VideoController {

    public static final int SCREEN_TYPE_NORMAL = 0;
    public static final int SCREEN_TYPE_LIST = 1;

    public static void setUp(AhaschoolVideoPlayer videoPlayer, MediaBean videoBean, int screen, AhaschoolVideoPlayer.OnEventAnalyticsListener eventAnalyticsListener){
        // The 16:9 ratio is set after the player's setUp. The cover is requested only when
        // cover_url is non-empty, so an empty URL leaves the thumbnail unchanged.
        videoPlayer.setUp(videoBean, screen, eventAnalyticsListener);
        videoPlayer.widthRatio = 16;
        videoPlayer.heightRatio = 9;
        if (!TextUtils.isEmpty(videoBean.cover_url)) {
            PictureUtil.loadNetPictureToImageView(videoPlayer.thumbImageView, videoBean.cover_url, "1", null);
        }
    }

    public static void setUpOnList(ListVideoPlayer videoPlayer, MediaBean videoBean, int positionInList, AhaschoolVideoPlayer.OnEventAnalyticsListener eventAnalyticsListener){
        setUpOnList(videoPlayer, videoBean, positionInList, eventAnalyticsListener, null);
    }

    /**
     * 设置播放器内嵌入列表中的数据
     * @param videoPlayer
     * @param videoBean
     * @param positionInList
     * @param imageResourceId 占位图
     */
    public static void setUpOnList(ListVideoPlayer videoPlayer, MediaBean videoBean, int positionInList, AhaschoolVideoPlayer.OnEventAnalyticsListener eventAnalyticsListener, Integer imageResourceId){
        // Uses the list screen type, then records the row position on the player.
        setUp(videoPlayer, videoBean, VideoController.SCREEN_TYPE_LIST, eventAnalyticsListener);
        videoPlayer.positionInList = positionInList;
        // Applied after setUp, so the placeholder replaces whatever setUp left in the thumbnail at
        // this point.
        if(imageResourceId != null) videoPlayer.thumbImageView.setImageResource(imageResourceId);
    }

    public static void releaseAllVideos(){
        JzvdStd.releaseAllVideos();
    }

    public static void start(AhaschoolVideoPlayer ahaschoolVideoPlayer) {
        if (ahaschoolVideoPlayer != null) {
            // Starts playback by simulating a tap on the start button, so it takes the same path
            // as a user tap.
            ahaschoolVideoPlayer.startButton.performClick();
        }
    }

    public static void resume(){
        JzvdStd.goOnPlayOnResume();
    }

    public static void pause(){
        JzvdStd.goOnPlayOnPause();
    }

    public static boolean backPress(AppCompatActivity appCompatActivity){
        return AhaschoolVideoPlayer.backPress(appCompatActivity);
    }

    public static boolean isWifiConnected(Context context){
        return JZUtils.isWifiConnected(context);
    }

    public static boolean isNetTipDialogShowed(){
        return AhaschoolVideoPlayer.WIFI_TIP_DIALOG_SHOWED;
    }

    public static boolean isFullScreen(){
        // screen 2: fullscreen window
        return getCurrentVideoPlayer() != null && getCurrentVideoPlayer().currentScreen == 2;
    }

    public static boolean isPrepared(AhaschoolVideoPlayer ahaschoolVideoPlayer){
        // Returns true for any of states 1, 2, 3, 5 and 6. Any other state, or a null player,
        // gives false.
        return ahaschoolVideoPlayer != null && (ahaschoolVideoPlayer.currentState == 3
                || ahaschoolVideoPlayer.currentState == 1
                || ahaschoolVideoPlayer.currentState == 2
                || ahaschoolVideoPlayer.currentState == 5
                || ahaschoolVideoPlayer.currentState == 6);
    }

    public static boolean isPlaying(AhaschoolVideoPlayer ahaschoolVideoPlayer){
        // Needs the given player's source to contain the URL the media manager is playing. The
        // state that is checked is the global current player's, not necessarily the given
        // player's.
        return ahaschoolVideoPlayer != null && ahaschoolVideoPlayer.jzDataSource.containsTheUrl(JZMediaManager.getCurrentUrl())
                && getCurrentVideoPlayer() != null
                && getCurrentVideoPlayer().currentState == 3;
    }

    public static void setFullscreenOrientation(int fullscreenOrientation){
        // Throttled to one call per 2000 ms, e.g. a call 1500 ms after the last one is ignored.
        // The timestamp is updated even when no player is current.
        if(System.currentTimeMillis() - AhaschoolVideoPlayer.lastAutoFullscreenTime > 2000){
            if(getCurrentVideoPlayer() != null) {
                getCurrentVideoPlayer().startWindowFullscreen(fullscreenOrientation);
            }
            AhaschoolVideoPlayer.lastAutoFullscreenTime = System.currentTimeMillis();
        }
    }

    public static void seekTo(long position){
        if(getCurrentVideoPlayer() != null){
            // Seeks through the shared media manager, but only when an AhaschoolVideoPlayer is
            // current.
            JZMediaManager.seekTo(position);
        }
    }

    public static void saveSeekProgress(Context context, String url, long progress){
        // An empty or null URL is ignored instead of being used as a storage key.
        if(!TextUtils.isEmpty(url)) JZUtils.saveProgress(context, url, progress);
    }

    public static void clearSavedProgress(Context context, String url){
        if(!TextUtils.isEmpty(url)) JZUtils.clearSavedProgress(context, url);
    }

    public static long getDuration(){
        long duration = 0;
        if(getCurrentVideoPlayer() != null) duration = getCurrentVideoPlayer().getDuration();
        return duration;
    }

    public static long getPosition(){
        long currentPosition = 0;
        if(getCurrentVideoPlayer() != null) currentPosition = getCurrentVideoPlayer().getCurrentPositionWhenPlaying();
        return currentPosition;
    }

    public static AhaschoolVideoPlayer getCurrentVideoPlayer(){
        // Returns null when there is no current player or it is another Jzvd type, so callers only
        // need a null check.
        if(JzvdMgr.getCurrentJzvd() != null && JzvdMgr.getCurrentJzvd() instanceof  AhaschoolVideoPlayer)
            return (AhaschoolVideoPlayer) JzvdMgr.getCurrentJzvd();
        return null;
    }

    public static AhaschoolVideoPlayer getCurrentFirstFloor(){
        if(JzvdMgr.getFirstFloor() != null && JzvdMgr.getFirstFloor() instanceof  AhaschoolVideoPlayer)
            return (AhaschoolVideoPlayer) JzvdMgr.getFirstFloor();
        return null;
    }

    public static int getClarityIdValueByText(Context context){
        // Reads the stored clarity label, which defaults to the standard label. Fluent maps to 1,
        // high to 3, and standard or any unrecognized label to 2.
        String clarityText = SharedPreferenceManager.getString(context.getApplicationContext(), "videoClarity", context.getString(R.string.video_clarity_standard));
        int value = 2;
        if(TextUtils.equals(clarityText, context.getString(R.string.video_clarity_fluent))){
            value = 1;
        }else if(TextUtils.equals(clarityText, context.getString(R.string.video_clarity_high))){
            value = 3;
        }
        return value;
    }
}
