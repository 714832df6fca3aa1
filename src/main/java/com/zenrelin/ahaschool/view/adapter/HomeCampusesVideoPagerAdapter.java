/*
 * Builds one ViewPager page per CourseMediaBean, each with a list-mode video player, a title, a
 * source line and a buy button. All pages share one volume value. A player applies it when
 * prepared, and a volume change on any page writes it back and forwards it to the outer volume
 * listener. The first switch to fullscreen, if the user has not changed the volume, raises the
 * shared volume to full and notifies the outer screen listener once. Taps on the buy button go to
 * the item click listener with the bean and its page position.
 */
package com.zenrelin.ahaschool.view.adapter;

import android.content.Context;
import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenrelin.ahaschool.R;
import com.zenrelin.ahaschool.business.bean.CourseMediaBean;
import com.zenrelin.ahaschool.framework.UserInfoManager;
import com.zenrelin.ahaschool.listener.OnRecyclerViewItemClickListener;
import com.zenrelin.ahaschool.util.DeviceUtil;
import com.zenrelin.ahaschool.util.EventAnalyticsUtil;
import com.zenrelin.ahaschool.view.widget.videoplayer.AhaschoolVideoPlayer;
import com.zenrelin.ahaschool.view.widget.videoplayer.ListVideoPlayer;
import com.zenrelin.ahaschool.view.widget.videoplayer.VideoController;

import java.util.List;

public class HomeCampusesVideoPagerAdapter extends PagerAdapter {

    private Context context;
    private List<CourseMediaBean> dataSet;
    /**
     * Volume shared by every page; it is updated from player callbacks and applied to each player
     * in onPrepared.
     */
    private float currentVolume;
    /**
     * Cleared after the first fullscreen switch that qualifies, so the full-volume step runs at
     * most once per adapter.
     */
    private boolean isFirstClickFullScreen;
    /**
     * Set once the user changes the volume on any page; from then on it blocks the
     * first-fullscreen volume step.
     */
    private boolean isVolumeChanged;
    private AhaschoolVideoPlayer.OnClickMobileNetPlayListener onClickMobileNetPlayListener;
    private ListVideoPlayer.OnVolumeChangeListener onVolumeChangeListener;
    private ListVideoPlayer.OnPlayScreenChangedListener onPlayScreenChangedListener;
    private OnRecyclerViewItemClickListener<CourseMediaBean> recyclerViewClickListener;

    public HomeCampusesVideoPagerAdapter(Context context, List<CourseMediaBean> dataSet, float currentVolume, boolean isFirstClickFullScreen, OnRecyclerViewItemClickListener<CourseMediaBean> recyclerViewClickListener, ListVideoPlayer.OnVolumeChangeListener onVolumeChangeListener, ListVideoPlayer.OnPlayScreenChangedListener onPlayScreenChangedListener, AhaschoolVideoPlayer.OnClickMobileNetPlayListener onClickMobileNetPlayListener) {
        this.context = context;
        this.dataSet = dataSet;
        this.currentVolume = currentVolume;
        this.isFirstClickFullScreen = isFirstClickFullScreen;
        this.recyclerViewClickListener = recyclerViewClickListener;
        this.onPlayScreenChangedListener = onPlayScreenChangedListener;
        this.onClickMobileNetPlayListener = onClickMobileNetPlayListener;
        this.onVolumeChangeListener = onVolumeChangeListener;
    }

    @Override
    public int getCount() {
        // A null list shows no pages.
        return dataSet != null ? dataSet.size() : 0;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // The page object is the root view that instantiateItem returned, so it can be removed
        // directly.
        container.removeView((View) object);
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // attachToRoot is false because the view is added to the container explicitly further
        // down.
        View view = LayoutInflater.from(context).inflate(R.layout.pager_item_home_campuses_video, container, false);
        CourseMediaBean videoBean = dataSet.get(position);
        // A null entry still yields an inflated page, just without player setup or text.
        if (videoBean != null) {
            ListVideoPlayer videoPlayer = view.findViewById(R.id.video_player);
            videoPlayer.setIsFullscreenPortrait(false);
            videoPlayer.setOnPlayerStatusChangedListener(new AhaschoolVideoPlayer.OnPlayerStatusChangedListener() {
                @Override
                public void onPrepared(AhaschoolVideoPlayer player) {
                    // Each player starts at the shared volume once prepared, so a level chosen on
                    // one page carries over to pages prepared later.
                    ListVideoPlayer listVideoPlayer = (ListVideoPlayer) player;
                    listVideoPlayer.setVolumes(currentVolume);
                }

                @Override
                public boolean onPlayAutoComplete(boolean isListComplete) {
                    return true;
                }

                @Override
                public void onRelease() {
                    // Saved playback progress for this video's URL is cleared when the player
                    // releases.
                    VideoController.clearSavedProgress(context.getApplicationContext(), videoBean.video_url);
                }
            });
            // The lambda parameter shadows the field, hence the qualified assignment; the new
            // level is kept for other pages and passed to the outer listener.
            videoPlayer.setOnVolumeChangeListener(currentVolume -> {
                isVolumeChanged = true;
                HomeCampusesVideoPagerAdapter.this.currentVolume = currentVolume;
                if (onVolumeChangeListener != null) {
                    onVolumeChangeListener.onVolumeChange(HomeCampusesVideoPagerAdapter.this.currentVolume);
                }
            });
            videoPlayer.setOnPlayScreenChangedListener(new ListVideoPlayer.OnPlayScreenChangedListener() {
                @Override
                public void onPlayInFullscreen() {
                    // Acts only on the first fullscreen switch and only if the user never changed
                    // the volume. With the flag true and no change, it sets 1f, applies it,
                    // notifies, and clears the flag so later switches do nothing.
                    if (isFirstClickFullScreen && !isVolumeChanged) {
                        isFirstClickFullScreen = false;
                        currentVolume = 1f;//设置为全屏声音
                        videoPlayer.setVolumes(currentVolume);
                        if(onPlayScreenChangedListener != null){
                            onPlayScreenChangedListener.onPlayInFullscreen();
                        }
                    }
                }

                @Override
                public void onPlayInList() {

                }
            });
            // Only stores full volume in the shared field; a player gets it the next time
            // setVolumes(currentVolume) runs, as in onPrepared.
            videoPlayer.setOnClickMobileNetPlayListener(() -> {
                currentVolume = 1f;//设置为全屏声音
                if(onClickMobileNetPlayListener != null){
                    onClickMobileNetPlayListener.onClickMobileNetPlay();
                }
            });
            // The callback given here logs a play event for this video's title through
            // onPlayEvent.
            VideoController.setUpOnList(videoPlayer, videoBean, position, () -> onPlayEvent(videoBean.title));
            TextView videoTitleText = view.findViewById(R.id.tv_home_campuses_video_title);
            videoTitleText.setText(videoBean.title);
            TextView videoFromText = view.findViewById(R.id.tv_home_campuses_video_from);
            // The source line fills the string resource with the course name and sequence.
            videoFromText.setText(context.getString(R.string.home_campuses_video_from, videoBean.course_name, videoBean.sequence));
            View buyCourseButton = view.findViewById(R.id.tv_home_campuses_video_buy_course);
            buyCourseButton.setOnClickListener(v -> {
                if(recyclerViewClickListener != null){
                    recyclerViewClickListener.onRecyclerViewClick(videoBean, position);
                }
            });
        }
        // Tagging the view with its position lets a page view be matched back to its index.
        view.setTag(position);
        container.addView(view);
        return view;
    }

    private void onPlayEvent(String title){
        EventAnalyticsUtil.onEventHomeCampusesVideoPlay(context.getApplicationContext(), title);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // An identity check is enough because instantiateItem returns the page view itself as the
        // key object.
        return (view == object);
    }

}
