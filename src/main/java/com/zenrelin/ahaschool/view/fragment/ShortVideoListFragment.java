/*
 * Shows a paged, vertically scrolling list of short videos for one category and adds playback
 * behaviour on top of the base list fragment. While the current row plays, progress callbacks
 * request that row's recommend list once. They also show subscribe or course guides. The
 * presenter's response is stored back into the row that made the request. The next-video action,
 * play completion and recommend-item clicks all go through handlePlayNew, which either moves to
 * another row or swaps the episode inside the current row. After the first successful load, a
 * selected video id can be scrolled to and auto-played once.
 */
package com.zenrelin.ahaschool.view.fragment;

import android.os.Bundle;
import android.text.TextUtils;

import com.zenrelin.ahaschool.R;
import com.zenrelin.ahaschool.base.AhaschoolHost;
import com.zenrelin.ahaschool.base.BaseShortVideoListFragment;
import com.zenrelin.ahaschool.basic.util.CommonUtil;
import com.zenrelin.ahaschool.business.bean.MediaBean;
import com.zenrelin.ahaschool.business.bean.ShortMediaBean;
import com.zenrelin.ahaschool.business.response.ShortVideoListResponse;
import com.zenrelin.ahaschool.framework.App;
import com.zenrelin.ahaschool.framework.LoginManager;
import com.zenrelin.ahaschool.presenter.ShortVideoListPresenter;
import com.zenrelin.ahaschool.presenter.contract.ShortVideoListContract;
import com.zenrelin.ahaschool.util.CommonPageExchange;
import com.zenrelin.ahaschool.util.ConfigInfoManager;
import com.zenrelin.ahaschool.util.EventAnalyticsUtil;
import com.zenrelin.ahaschool.util.ObjectUtil;
import com.zenrelin.ahaschool.view.activity.ShortVideoListActivity;
import com.zenrelin.ahaschool.view.adapter.ShortVideoListRecyclerAdapter;
import com.zenrelin.ahaschool.view.widget.videoplayer.AhaschoolVideoPlayer;
import com.zenrelin.ahaschool.view.widget.videoplayer.ShortVideoPlayer;
import com.zenrelin.ahaschool.view.widget.videoplayer.VideoController;

import java.util.ArrayList;
import java.util.List;

public class ShortVideoListFragment extends BaseShortVideoListFragment<ShortVideoListPresenter> implements ShortVideoListContract.View {

    /**
     * Progress value, on the scale of the player's progress callback, at or above which the
     * recommend list is requested and the subscribe guide may appear.
     */
    private final int SHOW_GUIDE_MIN_PROGRESS = 30;
    /**
     * Milliseconds before the end in which the course guide appears. For example, with duration
     * 120000 and current 95000 the remaining 25000 is at most 30000, so the guide shows.
     */
    private final int SHOW_GUIDE_END_MILLISECOND = 30000;;
    private String categoryId, selectedVideoId;

    private static final String ARG_CATEGORY_ID = "argCategoryId";
    private static final String ARG_SELECTED_VIDEO_ID = "argSelectedVideoId";

    /**
     * Stays true until the first successful list response reaches progressAutoScrollToSelectedId,
     * so the jump to the selected video happens at most once. It is not written to the saved
     * bundle.
     */
    private boolean isInitAction = true;

    /**
     * The row item whose recommend request was sent last; its response is applied to it.
     */
    private ShortMediaBean recommendRequestMediaBean;

    /**
     * The three values are read back in initPageArguments. serverTimeStamp is not declared here,
     * so it is a field of the base fragment.
     */
    public static ShortVideoListFragment getInstance(String categoryId, long serverTimeStamp, String selectedVideoId) {
        ShortVideoListFragment shortVideoListFragment = new ShortVideoListFragment();
        Bundle bundle = new Bundle();
        bundle.putString(ARG_CATEGORY_ID, categoryId);
        bundle.putString(ARG_SELECTED_VIDEO_ID, selectedVideoId);
        bundle.putLong("argServerTimeStamp", serverTimeStamp);
        shortVideoListFragment.setArguments(bundle);
        return shortVideoListFragment;
    }

    @Override
    protected void initPageArguments(Bundle bundle) {
        super.initPageArguments(bundle);
        if(bundle != null) {
            categoryId = bundle.getString(ARG_CATEGORY_ID);
            serverTimeStamp = bundle.getLong("argServerTimeStamp");
            selectedVideoId = bundle.getString(ARG_SELECTED_VIDEO_ID);
        }
    }

    /**
     * Writes the same keys that initPageArguments reads, so a restored fragment requests the same
     * category and time stamp again.
     */
    @Override
    protected void savePageArguments(Bundle bundle) {
        super.savePageArguments(bundle);
        if(bundle != null) {
            bundle.putString(ARG_CATEGORY_ID, categoryId);
            bundle.putLong("argServerTimeStamp", serverTimeStamp);
            bundle.putString(ARG_SELECTED_VIDEO_ID, selectedVideoId);
        }
    }

    @Override
    protected void initInject() {
        getFragmentComponent().inject(this);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_short_video_list;
    }

    @Override
    protected void loadData() {
        // cursor and serverTimeStamp are base-class fields, so paging state is kept there.
        presenter.getShortVideoList(serverTimeStamp,cursor,categoryId);
    }

    @Override
    public void getShortVideoListSuccessful(ShortVideoListResponse shortVideoListResponse) {
        // The base call runs first, so dataSet already holds the new items when the selected video
        // is searched for.
        super.getShortVideoListSuccessful(shortVideoListResponse);
        if (shortVideoListResponse != null) {
            // 刷新完成，处理跳转事件
            progressAutoScrollToSelectedId();
        }
    }

    @Override
    public void onShareClick(ShortMediaBean shortMediaBean) {
        super.onShareClick(shortMediaBean);
        showShareDialog((ShortVideoListActivity) getActivity(), shortMediaBean);
    }

    @Override
    public void onProgress(AhaschoolVideoPlayer videoPlayer, int state, int progress, long current, long duration) {
        // The state argument is compared with the row position. Only callbacks for the row that is
        // currently playing, and only while it plays, drive the recommend request and the guides.
        if(state == currentPlayPosition && VideoController.isPlaying(videoPlayer)) {
            handleLoadRecommendVideo(progress);
            handleCourseGuideShow(progress, current, duration);
        }
    }

    @Override
    public boolean onPlayComplete(boolean isAutoCompleted) {
        ShortMediaBean currentPlayMediaBean = getCurrentPlayMediaBean();
        // If the row has a later recommend episode, that episode plays in the same row and false
        // is returned. For example, with recommend_position 1 and 3 items, 2 < 3, so index 2
        // plays. Otherwise the base completion handling runs.
        if (currentPlayMediaBean != null && currentPlayMediaBean.recommend_video_list != null && (currentPlayMediaBean.recommend_position + 1) < currentPlayMediaBean.recommend_video_list.size()) {
            handlePlayNew(currentPlayPosition, currentPlayMediaBean.recommend_position + 1);
            return false;
        }
        return super.onPlayComplete(isAutoCompleted);
    }

    @Override
    public void onClickPlayNext(int position, boolean shouldQuitFullScreen) {
        // Only the upper bound of position is checked here.
        if (dataSet != null && position < dataSet.size() && dataSet.get(position) != null) {
            ShortMediaBean shortMediaBean = dataSet.get(position);
            EventAnalyticsUtil.onEventShortVideoPlayNextClick(getContext().getApplicationContext(),shortMediaBean.id,shortMediaBean.title,shortMediaBean.trace_id);
            // The next recommend episode in the same row takes priority. Otherwise the next row
            // plays at its own stored recommend_position, and fullscreen is left first when the
            // caller asks.
            if(shortMediaBean.recommend_video_list != null && (shortMediaBean.recommend_position + 1) < shortMediaBean.recommend_video_list.size()) {
                handlePlayNew(position, shortMediaBean.recommend_position + 1);
            } else {
                int newPosition = position + 1;
                if(newPosition < dataSet.size()) {
                    if(shouldQuitFullScreen && getCurrentShortVideoPlayer() != null) {
                        getCurrentShortVideoPlayer().onFullscreenOrientationToggle();
                    }
                    handlePlayNew(newPosition, dataSet.get(newPosition).recommend_position);
                }
            }
        }
    }

    @Override
    public void onClickSubscribe(ShortMediaBean shortMediaBean) {
        // The membership page always opens. The analytics event fires only when id, title and
        // trace_id are all non-empty.
        CommonPageExchange.showWebView(new AhaschoolHost(this),"", ConfigInfoManager.getInstance().getMembershipSubscribeUrl("app_WantKnowPage_Video_TobeMember"));
        if(shortMediaBean != null && !TextUtils.isEmpty(shortMediaBean.id) && !TextUtils.isEmpty(shortMediaBean.title) && !TextUtils.isEmpty(shortMediaBean.trace_id)) {
            EventAnalyticsUtil.onEventShortVideoMembershipClick(getContext().getApplicationContext(),shortMediaBean.id,shortMediaBean.title,shortMediaBean.trace_id);
        }
    }

    @Override
    public void onClickMoreCourse(ShortMediaBean shortMediaBean) {
        // When the login check returns false, a toast is shown and neither the course page nor the
        // event is triggered.
        if (!LoginManager.progressIsLoginAndShowPage(getActivity())) {
            CommonUtil.showToast(App.getInstance().getApplicationContext(), R.string.login_first);
            return;
        }
        if(shortMediaBean != null) {
            if(!TextUtils.isEmpty(shortMediaBean.course_id)) {
                CommonPageExchange.goAttendClassPage(new AhaschoolHost(this),shortMediaBean.course_id);
            }
            if(!TextUtils.isEmpty(shortMediaBean.id) && !TextUtils.isEmpty(shortMediaBean.title) && !TextUtils.isEmpty(shortMediaBean.trace_id)) {
                EventAnalyticsUtil.onEventShortVideoMoreButtonClick(getContext().getApplicationContext(), shortMediaBean.id, shortMediaBean.title, shortMediaBean.course_id, shortMediaBean.course_title, shortMediaBean.trace_id);
            }
        }
    }

    @Override
    public void onRecommendListItemClick(int position, int newPosition) {
        handlePlayNew(position, newPosition);
    }

    @Override
    public void getShortVideoRecommendListSuccessful(List<ShortMediaBean> list) {
        // The pending bean is taken and cleared before anything else, so each response is applied
        // once and only to the row that asked.
        ShortMediaBean currentPlayMediaBean = recommendRequestMediaBean;
        recommendRequestMediaBean = null;
        // recommend_video_list is non-null here because handleLoadRecommendVideo set it to an
        // empty list. A null or empty response leaves it empty, and since it is no longer null the
        // row is not requested again.
        if (currentPlayMediaBean != null && list != null && !list.isEmpty() && currentPlayMediaBean.recommend_video_list != null) {
            try {
                // A clone of the row's own video goes to index 0, so recommend_position indexes
                // into the list [original, rec1, rec2, ...]. A response of 3 items becomes a list
                // of 4.
                list.add(0, currentPlayMediaBean.clone());
                currentPlayMediaBean.recommend_video_list.clear();
                currentPlayMediaBean.recommend_video_list.addAll(list);
                // The row is looked up again because its position may have changed since the
                // request. At -1 only the data is updated.
                int requestPosition = dataSet != null ? dataSet.indexOf(currentPlayMediaBean) : -1;
                if (requestPosition >= 0) {
                    recyclerAdapter.notifyItemChanged(requestPosition);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            EventAnalyticsUtil.onEventShortVideoRecommendListShow(getContext().getApplicationContext(),currentPlayMediaBean.id,currentPlayMediaBean.title,currentPlayMediaBean.trace_id);
        }
    }

    /**
     * 更新观看权限并重新渲染页面
     */
    public void updateWatchPermission() {
        // Every row is rebound so permission-dependent views are redrawn. In fullscreen, the
        // current player's guide view is hidden first.
        if(VideoController.isFullScreen() && getCurrentShortVideoPlayer() != null) {
            getCurrentShortVideoPlayer().hideGuideView();
        }
        if (recyclerAdapter != null) {
            recyclerAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 加载推荐视频数据
     */
    private void handleLoadRecommendVideo(int progress) {
        // 加载推荐数据
        ShortMediaBean currentPlayMediaBean = getCurrentPlayMediaBean();
        // Replacing null with an empty list marks the row as requested, so later progress
        // callbacks do not send the request again. The presenter also receives the next row's
        // video id from getNextShortVideoId.
        if (progress >= SHOW_GUIDE_MIN_PROGRESS && currentPlayMediaBean != null && !TextUtils.isEmpty(currentPlayMediaBean.id) && currentPlayMediaBean.recommend_video_list == null) {
            currentPlayMediaBean.recommend_video_list = new ArrayList<>();
            recommendRequestMediaBean = currentPlayMediaBean;
            presenter.getShortVideoRecommendList(currentPlayMediaBean.id, presenter.getNextShortVideoId(dataSet, currentPlayPosition));
        }
    }

    /**
     * 展示"更多课程"
     * @param currentProgress 当前播放进度
     * @param currentPosition 当前播放进度-millisecond
     * @param duration 当前视频的总播放时长
     */
    private void handleCourseGuideShow(int currentProgress, long currentPosition, long duration) {
        ShortMediaBean currentPlayMediaBean = getCurrentPlayMediaBean();
        if(currentPlayMediaBean != null && currentPlayMediaBean.isCourseVideo() && getCurrentShortVideoPlayer() != null) {
            // 展示引导购买的弹层
            if (currentProgress >= SHOW_GUIDE_MIN_PROGRESS && !currentPlayMediaBean.hasCoursePermission() && !hasWatchPermission()) {
                getCurrentShortVideoPlayer().startButton.performClick();
                // The resume time is stored in whole seconds, for example 45500 ms becomes 45.
                // When the position has reached the duration, 0 is stored so the video restarts.
                currentPlayMediaBean.setLastPlayTime(VideoController.getPosition() >= VideoController.getDuration() ? 0 : (int) (VideoController.getPosition() / 1000));
                getCurrentShortVideoPlayer().showSubscribeGuideViewShow();
                EventAnalyticsUtil.onEventShortVideoOpenMembershipShow(getContext().getApplicationContext(),currentPlayMediaBean.course_id, currentPlayMediaBean.course_title, currentPlayMediaBean.trace_id);
            }
            // The course guide appears only for viewers with permission, only within the last
            // 30000 ms, and not while it is already showing.
            if (currentPosition > 0 && (duration - currentPosition) <= SHOW_GUIDE_END_MILLISECOND && !getCurrentShortVideoPlayer().isCourseGuideShow() && (currentPlayMediaBean.hasCoursePermission() || hasWatchPermission())) {
                getCurrentShortVideoPlayer().showCourseGuideViewShow();
                EventAnalyticsUtil.onEventShortVideoMoreVideoShow(getContext().getApplicationContext(),currentPlayMediaBean.course_id, currentPlayMediaBean.course_title, currentPlayMediaBean.trace_id);
            }
        }
    }

    /**
     * 播放新的单集，可能是推荐列表的点击或推荐列表的自动播放
     * @param position short-video list position
     * @param newPosition short-video recommend list position
     */
    private void handlePlayNew(int position, int newPosition) {
        // There are two cases. For a different row, that row is first reset to the requested
        // episode if needed and then auto-played. For the same row with a different episode, play
        // time for the outgoing episode is reported, its resume point is saved, the bean is reset
        // and playNew restarts the player. The same episode in the same row only sends the event
        // and scrolls.
        if(dataSet != null && position < dataSet.size()) {
            ShortMediaBean shortMediaBean = dataSet.get(position);
            // The holder is null when the row is not laid out. In that case the same-row swap and
            // the recommend scroll are skipped.
            ShortVideoListRecyclerAdapter.ViewHolder currentViewHolder = (ShortVideoListRecyclerAdapter.ViewHolder) recyclerView.findViewHolderForAdapterPosition(position);
            if (shortMediaBean == null) {
                return;
            }
            smoothMoveToPosition(position);
            if(currentPlayPosition != position) {
                if(shortMediaBean.recommend_position != newPosition) {
                    shortMediaBean.resetShortVideoBean(newPosition);
                    if (recyclerAdapter != null) {
                        recyclerAdapter.notifyItemChanged(position);
                    }
                }
                progressAutoPlay(position);
            } else if(currentViewHolder != null && newPosition != shortMediaBean.recommend_position) {
                EventAnalyticsUtil.onEventShortVideoPlayTime(getContext().getApplicationContext(),
                        shortMediaBean.id, shortMediaBean.title, currentViewHolder.videoPlayer.getValidPlayTime(), shortMediaBean.type, currentViewHolder.videoPlayer.getDuration());
                currentViewHolder.videoPlayer.resetValidPlayTime();
                shortMediaBean.setLastPlayTime(VideoController.getPosition() >= VideoController.getDuration() ? 0 : (int) (VideoController.getPosition() / 1000));
                shortMediaBean.resetShortVideoBean(newPosition);
                if (recyclerAdapter != null) {
                    recyclerAdapter.notifyItemChanged(position);
                }
                if (getCurrentShortVideoPlayer() != null) {
                    getCurrentShortVideoPlayer().playNew();
                }
            }
            onEventRecommendVideoPlay(shortMediaBean, newPosition);
            progressRecommendListScroll(currentViewHolder, newPosition);
        }
    }

    /**
     * 推荐列表滚动到指定位置
     */
    private void progressRecommendListScroll(ShortVideoListRecyclerAdapter.ViewHolder currentViewHolder, int newPosition) {
        if(currentViewHolder != null && currentViewHolder.rvRecommend != null) {
            currentViewHolder.rvRecommend.smoothScrollToPosition(newPosition);
        }
    }

    private void onEventRecommendVideoPlay(ShortMediaBean shortMediaBean, int newPosition) {
        // The event names the row's original video at index 0 as the source and the chosen episode
        // as the target. The target type is "room" when that episode is a course video.
        if(shortMediaBean.recommend_video_list != null && !shortMediaBean.recommend_video_list.isEmpty()) {
            ShortMediaBean recommendFirstItem = shortMediaBean.recommend_video_list.get(0);
            ShortMediaBean recommendCurrentItem = shortMediaBean.recommend_video_list.get(newPosition);
            if(recommendFirstItem != null && recommendCurrentItem != null) {
                EventAnalyticsUtil.onEventShortVideoRecommendVideoPlay(getContext().getApplicationContext(),
                        recommendFirstItem.id, recommendFirstItem.title,
                        recommendCurrentItem.isCourseVideo() ? "room" : "shortvideo",
                        recommendCurrentItem.trace_id, recommendCurrentItem.id, recommendCurrentItem.title);
            }
        }
    }

    private ShortVideoPlayer getCurrentShortVideoPlayer() {
        // The player is taken from the VideoController. The result is null when no player is
        // active or when it is not a ShortVideoPlayer.
        if (VideoController.getCurrentVideoPlayer() != null && VideoController.getCurrentVideoPlayer() instanceof ShortVideoPlayer) {
            return (ShortVideoPlayer) VideoController.getCurrentVideoPlayer();
        }
        return null;
    }

    private ShortMediaBean getCurrentPlayMediaBean() {
        // -1 means no row is playing. An out-of-range position also yields null.
        return dataSet != null && currentPlayPosition != -1 && currentPlayPosition < dataSet.size() ? dataSet.get(currentPlayPosition) : null;
    }

    private boolean hasWatchPermission() {
        // Watch permission is kept on the host activity. The result is false when the fragment is
        // detached or hosted elsewhere.
        return getActivity() != null && getActivity() instanceof ShortVideoListActivity ? ((ShortVideoListActivity) getActivity()).hasWatchPermission : false;
    }

    /**
     * 自动滚动并进行播放
     */
    private void progressAutoScrollToSelectedId() {
        if(isInitAction) {
            isInitAction = false;
            // The selected video is looked for only when categoryId is "0" and the selected id is
            // non-empty. The first matching row is scrolled to without animation and auto-played.
            if(ObjectUtil.equals(categoryId, "0") && !TextUtils.isEmpty(selectedVideoId)) {
                for (MediaBean mediaBean : dataSet) {
                    if (mediaBean != null && ObjectUtil.equals(selectedVideoId, mediaBean.id)) {
                        int scrollToPosition = dataSet.indexOf(mediaBean);
                        recyclerView.scrollToPosition(scrollToPosition);
                        progressAutoPlay(scrollToPosition);
                        break;
                    }
                }
            }
        }
    }
}
