/*
 * Binds each short video in a list to a row holding a ShortVideoPlayer, a title, collect, like and
 * share controls, and a horizontal strip of recommended videos. onBindViewHolder hands the player
 * to VideoController and attaches several player listeners. User actions from the player overlay
 * or from the row's own views go to the one OnActionListener given by the host, tagged with the
 * bean or the row position. Play time is reported when playback auto-completes or the player is
 * released, and the counter is then reset. Player volume is shared across rows through a
 * preference that is read on each play and written on each volume change.
 */
package com.zenrelin.ahaschool.view.adapter;

import android.content.Context;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.zenrelin.ahaschool.R;
import com.zenrelin.ahaschool.business.bean.ShortMediaBean;
import com.zenrelin.ahaschool.db.SharedPreferenceManager;
import com.zenrelin.ahaschool.framework.App;
import com.zenrelin.ahaschool.util.EventAnalyticsUtil;
import com.zenrelin.ahaschool.util.StringUtil;
import com.zenrelin.ahaschool.view.adapter.component.LinearSpaceItemDecoration;
import com.zenrelin.ahaschool.view.widget.videoplayer.AhaschoolVideoPlayer;
import com.zenrelin.ahaschool.view.widget.videoplayer.ListVideoPlayer;
import com.zenrelin.ahaschool.view.widget.videoplayer.ShortVideoPlayer;
import com.zenrelin.ahaschool.view.widget.videoplayer.VideoController;

import java.util.List;

public class ShortVideoListRecyclerAdapter extends RecyclerView.Adapter<ShortVideoListRecyclerAdapter.ViewHolder> {
    /**
     * Read by adapter position; a null list yields zero rows rather than an exception.
     */
    private List<ShortMediaBean> dataSet;
    private Context context;
    /**
     * May be null; every forward below checks it first, so with no listener the actions are
     * dropped.
     */
    private OnActionListener onActionListener;

    public ShortVideoListRecyclerAdapter(Context context, List<ShortMediaBean> dataSet, OnActionListener onActionListener) {
        this.context = context;
        this.dataSet = dataSet;
        this.onActionListener = onActionListener;
    }

    /**
     * Host callbacks: the first five must be implemented, while the rest default to no-ops so a
     * host overrides only the guide, progress and recommendation events it needs.
     */
    public interface OnActionListener {
        /**
         * Its result becomes the return value of the player's auto-complete callback; with no
         * listener that callback returns true instead.
         */
        boolean onPlayComplete(boolean now);
        void onClickPlay(int position);
        void onCollectionClick(ViewHolder holder, ShortMediaBean bean);
        void onThumbClick(ViewHolder holder, ShortMediaBean bean);
        void onShareClick(ShortMediaBean bean);
        default void onClickPlayNext(int position, boolean now){}
        /**
         * mediaPosition is the adapter row of the player, and position is the play position
         * reported by the player.
         */
        default void onProgress(AhaschoolVideoPlayer ahaschoolVideoPlayer, int mediaPosition, int position, long progress, long duration) {

        }
        default void onClickSubscribe(ShortMediaBean videoBean) {

        }
        default void onClickMoreCourse(ShortMediaBean videoBean) {

        }
        /**
         * mediaPosition is the parent row, position is the tapped entry's index inside that row's
         * recommendation strip.
         */
        default void onRecommendListItemClick(int mediaPosition, int position){

        }
    }

    /**
     * Looks up each row view once per inflated item, so binding only sets content and listeners.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public ShortVideoPlayer videoPlayer;
        public TextView tvTitle;
        public ImageView ivCollectionIcon;
        public TextView tvThumbCount;
        private LinearLayout llThumbContainer;
        public ImageView ivThumbIcon;
        private ImageView ivShare;
        public RecyclerView rvRecommend;

        public ViewHolder(View itemView) {
            super(itemView);
            videoPlayer = itemView.findViewById(R.id.video_player);
            tvTitle = itemView.findViewById(R.id.tv_short_video_title);
            ivCollectionIcon = itemView.findViewById(R.id.iv_short_video_collection_icon);
            tvThumbCount = itemView.findViewById(R.id.tv_short_video_thumb_count);
            llThumbContainer = itemView.findViewById(R.id.ll_short_video_thumb_container);
            ivThumbIcon = itemView.findViewById(R.id.iv_short_video_list_thumb_icon);
            ivShare = itemView.findViewById(R.id.iv_short_video_share);
            rvRecommend = itemView.findViewById(R.id.rv_short_video_recommend);
            // Done once per holder instead of on every bind, so a recycled row never stacks a
            // second spacing decoration; nested scrolling is off so the inner strip does not pass
            // nested scroll events to the outer list.
            rvRecommend.setNestedScrollingEnabled(false);
            rvRecommend.addItemDecoration(new LinearSpaceItemDecoration((int) App.getInstance().getResources().getDimension(R.dimen.activity_margin)));
            // Sets the strip's width to the screen width through its layout params, before the row
            // is first laid out.
            rvRecommend.getLayoutParams().width = App.getInstance().screenWidth;
        }

    }

    @Override
    @NonNull
    public ViewHolder onCreateViewHolder(@NonNull final ViewGroup parent, final int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_item_short_video, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder viewHolder, final int position) {
        final ShortMediaBean videoBean = dataSet.get(position);
        if (videoBean != null) {
            // The prepared callback sends a play event with the bean's title, id and type each
            // time the player reports its media prepared.
            VideoController.setUpOnList(viewHolder.videoPlayer, videoBean, position, new ListVideoPlayer.OnMediaPreparedListener() {
                @Override
                public void onPrepared() {
                    EventAnalyticsUtil.onEventShortVideoPlay(context.getApplicationContext(), videoBean.title, videoBean.id, videoBean.type);
                }
            });
            // Turns on the valid-play-time counter that the completion and release callbacks below
            // read and then reset.
            viewHolder.videoPlayer.setValidPlayTimeEnable(true);
            // Guide buttons on the player forward the bound bean, or the row position for
            // play-next, to the host listener.
            viewHolder.videoPlayer.setOnGuideOperationListener(new ShortVideoPlayer.OnGuideOperationListener() {
                @Override
                public void onClickSubscribe() {
                    if (onActionListener != null) {
                        onActionListener.onClickSubscribe(videoBean);
                    }
                }

                @Override
                public void onClickMoreCourse() {
                    if (onActionListener != null) {
                        onActionListener.onClickMoreCourse(videoBean);
                    }
                }

                @Override
                public void onClickPlayNext(boolean now) {
                    if (onActionListener != null) {
                        onActionListener.onClickPlayNext(position, now);
                    }
                }
            });
            viewHolder.videoPlayer.setOnActionListener(new ShortVideoPlayer.OnActionListener() {
                @Override
                public void onClickThumb() {
                    // Overlay buttons reuse the row's own click handlers through callOnClick, so
                    // the like, collect and share logic set at the end of this bind runs the same
                    // way from either place.
                    viewHolder.llThumbContainer.callOnClick();
                }

                @Override
                public void onClickCollect() {
                    viewHolder.ivCollectionIcon.callOnClick();
                }

                @Override
                public void onClickShare() {
                    viewHolder.ivShare.callOnClick();
                }

                @Override
                public void onClickPlay() {
                    if (onActionListener != null) {
                        onActionListener.onClickPlay(position);
                    }
                }
            });
            viewHolder.videoPlayer.setOnPlayerStatusChangedListener(new AhaschoolVideoPlayer.OnPlayerStatusChangedListener() {
                @Override
                public void onPlay(AhaschoolVideoPlayer ahaschoolVideoPlayer) {
                    // Volume chosen in any row is reapplied on every play, falling back to full
                    // volume 1.0 when nothing has been saved.
                    float playerVolume = SharedPreferenceManager.getFloat(context.getApplicationContext(), "shortVideoPlayerVolume", 1.0f);
                    viewHolder.videoPlayer.setVolumes(playerVolume);
                }

                @Override
                public boolean onPlayAutoComplete(boolean now) {
                    // Reports the counted play time and duration, then clears the counter so a
                    // replay in the same row starts counting from zero.
                    EventAnalyticsUtil.onEventShortVideoPlayTime(context.getApplicationContext(), videoBean.id, videoBean.title, viewHolder.videoPlayer.getValidPlayTime(), videoBean.type, viewHolder.videoPlayer.getDuration() );
                    viewHolder.videoPlayer.resetValidPlayTime();
                    if (onActionListener != null) {
                        return onActionListener.onPlayComplete(now);
                    }
                    return true;
                }

                @Override
                public void onRelease() {
                    // Release also reports, so playback stopped before the end is still logged,
                    // and the reset stops a later completion from reporting the same time again.
                    EventAnalyticsUtil.onEventShortVideoPlayTime(context.getApplicationContext(), videoBean.id, videoBean.title, viewHolder.videoPlayer.getValidPlayTime(), videoBean.type, viewHolder.videoPlayer.getDuration());
                    viewHolder.videoPlayer.resetValidPlayTime();
                }

                @Override
                public void onProgress(AhaschoolVideoPlayer ahaschoolVideoPlayer, int playPosition, long progress, long duration) {
                    if(onActionListener!=null){
                        // Reorders the arguments: the row position goes first as mediaPosition,
                        // followed by the player's own play position.
                        onActionListener.onProgress(ahaschoolVideoPlayer, position, playPosition, progress, duration);
                    }
                }
            });
            viewHolder.videoPlayer.setOnVolumeChangeListener(new ShortVideoPlayer.OnVolumeChangeListener() {
                @Override
                public void onVolumeChange(float currentVolumes) {
                    // Persisted under the same key that onPlay reads, so the next video played in
                    // any row starts at this volume.
                    SharedPreferenceManager.putFloat(context.getApplicationContext(), "shortVideoPlayerVolume", currentVolumes);
                }
            });
            viewHolder.tvTitle.setText(videoBean.title);
            if(videoBean.isCourseVideo()){//课程视频隐藏收藏，分享，点赞
                viewHolder.ivShare.setVisibility(View.GONE);
                viewHolder.ivCollectionIcon.setVisibility(View.GONE);
                viewHolder.llThumbContainer.setVisibility(View.GONE);
            }else {
                // Visibility is set back to VISIBLE here because a recycled holder may last have
                // shown a course video with these controls hidden.
                viewHolder.ivShare.setVisibility(View.VISIBLE);
                viewHolder.ivCollectionIcon.setVisibility(View.VISIBLE);
                viewHolder.ivCollectionIcon.setSelected(videoBean.isCollected());
                viewHolder.llThumbContainer.setVisibility(View.VISIBLE);
                // Thumb count text comes from StringUtil.formatThumbCount applied to thumbup_num;
                // the like icon's selected state marks whether the user has already liked it.
                viewHolder.tvThumbCount.setText(StringUtil.formatThumbCount(videoBean.thumbup_num));
                viewHolder.ivThumbIcon.setSelected(videoBean.isThumbed());
            }
            // A null or empty recommendation list hides the strip entirely.
            if(videoBean.recommend_video_list!=null&&!videoBean.recommend_video_list.isEmpty()) {
                viewHolder.rvRecommend.setVisibility(View.VISIBLE);
                // An existing adapter is reused only when it was built for the same list and row
                // position, and then only its highlighted id is changed.
                Pair<Object, Integer> recommendKey = new Pair<>(videoBean.recommend_video_list, position);
                // Pair equality compares the list by equals and the position by value, so
                // rebinding row 3 with an equal list keeps its adapter and only moves the
                // highlight, while a holder last used for row 3 now bound to row 4 fails the check
                // and gets a new adapter.
                if (viewHolder.rvRecommend.getAdapter() != null && recommendKey.equals(viewHolder.rvRecommend.getTag())) {
                    ShortVideoRecommendListAdapter adapter = (ShortVideoRecommendListAdapter) viewHolder.rvRecommend.getAdapter();
                    adapter.setShortVideoId(videoBean.id);
                    adapter.notifyDataSetChanged();
                } else {
                    viewHolder.rvRecommend.setTag(recommendKey);
                    // A tapped recommendation reports the parent row position together with the
                    // entry's index in the strip.
                    viewHolder.rvRecommend.setAdapter(new ShortVideoRecommendListAdapter(videoBean.id, videoBean.recommend_video_list, (videoBean1, position1) -> {
                        if(onActionListener!=null){
                            onActionListener.onRecommendListItemClick(position, position1);
                        }
                    }));
                }
            }else{
                // Clearing the adapter also forces a new one on the next bind, because the reuse
                // check above requires a non-null adapter even if the old tag still matches.
                viewHolder.rvRecommend.setAdapter(null);
                viewHolder.rvRecommend.setVisibility(View.GONE);
            }
            // Listeners are replaced on every bind so they capture this row's bean and holder, not
            // those from an earlier use of the recycled view.
            viewHolder.llThumbContainer.setOnClickListener(v -> {
                VdsAgent.lambdaOnClick(v);
                if (onActionListener != null) {
                    onActionListener.onThumbClick(viewHolder, videoBean);
                }
            });
            viewHolder.ivCollectionIcon.setOnClickListener(v -> {
                VdsAgent.lambdaOnClick(v);
                if (onActionListener != null) {
                    onActionListener.onCollectionClick(viewHolder, videoBean);
                }
            });
            viewHolder.ivShare.setOnClickListener(v -> {
                VdsAgent.lambdaOnClick(v);
                if (onActionListener != null) {
                    onActionListener.onShareClick(videoBean);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return dataSet == null ? 0 : dataSet.size();
    }
}
