/*
 * Shows a paged, pull-to-refresh list of short videos with inline playback, and leaves the actual
 * fetch to subclasses through loadData. The cursor field holds the paging state. initData,
 * pull-to-refresh and reload reset it to empty before calling loadData, while load-more calls
 * loadData with the cursor left by the last response, and getShortVideoListSuccessful clears the
 * list only when the cursor is empty. currentPlayPosition tracks the playing row: onClickPlay and
 * onPlayComplete update it and scroll, and a prepared player that detaches resets it to -1 and
 * releases playback. Collect and thumb taps update the row locally and report through the
 * presenter, and sharing pauses the video until the share dialog is dismissed.
 */
package com.zenrelin.ahaschool.base;

import android.content.res.Configuration;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zenrelin.ahaschool.R;
import com.zenrelin.ahaschool.basic.util.CommonUtil;
import com.zenrelin.ahaschool.business.bean.ShortMediaBean;
import com.zenrelin.ahaschool.business.request.ShareRequest;
import com.zenrelin.ahaschool.business.response.ShortVideoListResponse;
import com.zenrelin.ahaschool.framework.App;
import com.zenrelin.ahaschool.framework.FragmentController;
import com.zenrelin.ahaschool.framework.LoginManager;
import com.zenrelin.ahaschool.presenter.ShortVideoCollectThumbPresenter;
import com.zenrelin.ahaschool.presenter.contract.view.GetShortVideoListBaseView;
import com.zenrelin.ahaschool.util.AnimationUtil;
import com.zenrelin.ahaschool.util.ConfigInfoManager;
import com.zenrelin.ahaschool.util.EventAnalyticsUtil;
import com.zenrelin.ahaschool.util.StringUtil;
import com.zenrelin.ahaschool.util.WechatSdkUtil;
import com.zenrelin.ahaschool.view.adapter.ShortVideoListRecyclerAdapter;
import com.zenrelin.ahaschool.view.adapter.component.LinearFootTailSpaceItemDecoration;
import com.zenrelin.ahaschool.view.fragment.DialogShareFragment;
import com.zenrelin.ahaschool.view.widget.videoplayer.VideoController;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * initView must run before any list callback, because initRecyclerView creates dataSet, the
 * adapter and the refresh layout, and most callbacks use them without null checks.
 */
public abstract class BaseShortVideoListFragment<T extends ShortVideoCollectThumbPresenter> extends BaseMvpFragment<T> implements GetShortVideoListBaseView, ShortVideoListRecyclerAdapter.OnActionListener {
    protected static final String ARG_SERVER_TIMESTAMP = "argServerTimeStamp";

    private SwipeRefreshLayout swipeRefreshLayout;
    protected SwipeRecyclerView recyclerView;
    protected ShortVideoListRecyclerAdapter recyclerAdapter;
    protected DialogShareFragment dialogShareFragment;
    /**
     * Paging token from the last response; when it is empty, the next successful response replaces
     * the list instead of appending to it.
     */
    protected String cursor;
    protected List<ShortMediaBean> dataSet;
    /**
     * Adapter position of the video being played, or -1 when none is playing.
     */
    protected int currentPlayPosition = -1;
    protected long serverTimeStamp;


    /**
     * 子类必须重写这个方法
     */
    protected abstract void loadData();


    @Override
    public void initView(View view) {
        initRecyclerView(view);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        VideoController.releaseAllVideos();
    }


    @Override
    protected void initData() {
        showLoadingView();
        // Clearing the cursor makes the next successful response start a fresh list.
        cursor = "";
        loadData();
    }


    @Override
    protected void onReloadData() {
        initData();
    }


    @Override
    public void getShortVideoListSuccessful(ShortVideoListResponse shortMediaListResponse) {
        hideLoadingView();
        swipeRefreshLayout.setRefreshing(false);
        // A null response still hides the loading indicators but leaves the list and the load-more
        // state as they were.
        if (shortMediaListResponse != null) {
            if (TextUtils.isEmpty(cursor)) {
                dataSet.clear();
            }
            cursor = shortMediaListResponse.cursor;
            // Load-more stays enabled only while the server returns a non-empty cursor, so an
            // empty cursor marks the last page.
            recyclerView.loadMoreFinish(false, !TextUtils.isEmpty(cursor));
            if (shortMediaListResponse.data != null && !shortMediaListResponse.data.isEmpty()) {
                dataSet.addAll(shortMediaListResponse.data);
            }
            recyclerAdapter.notifyDataSetChanged();
            // The empty view depends on the whole list, so an empty later page keeps the rows
            // already shown.
            if (dataSet.isEmpty()) {
                showEmptyDataView(R.drawable.common_empty_data_icon, R.string.common_empty_data_tips);
            } else {
                hideEmptyDataView();
            }
        }
    }


    @Override
    public void getShortVideoListFail(String errorMsg) {
        hideLoadingView();
        swipeRefreshLayout.setRefreshing(false);
        // With no rows shown, the error takes over the screen. Otherwise the rows stay, the error
        // is shown as a toast, and load-more is re-armed with the unchanged cursor so the same
        // page can be retried.
        if (dataSet.isEmpty()) {
            showEmptyDataView(R.drawable.common_no_net_icon, errorMsg);
        } else {
            CommonUtil.showToast(App.getInstance().getApplicationContext(), errorMsg);
            recyclerView.loadMoreFinish(false, !TextUtils.isEmpty(cursor));
        }
    }


    @Override
    public void onCollectionClick(ShortVideoListRecyclerAdapter.ViewHolder viewHolder, ShortMediaBean bean) {
        progressVideoCollection(viewHolder, bean);
    }


    @Override
    public void onThumbClick(ShortVideoListRecyclerAdapter.ViewHolder viewHolder, ShortMediaBean bean) {
        progressVideoThumb(viewHolder, bean);
    }


    @Override
    public void onShareClick(ShortMediaBean bean) {
        // Paused here and resumed by the dismiss listener set in showShareDialog.
        VideoController.pause();
    }


    @Override
    public boolean onPlayComplete(boolean isFullScreen) {
        // Advances only while a next row exists. For example, with 5 rows, finishing row 3 moves
        // to row 4, finishing row 4 stops, and -1 moves to row 0. The method returns true in every
        // case.
        if (dataSet != null && currentPlayPosition < dataSet.size() - 1) {
            currentPlayPosition++;
            smoothMoveToPosition(currentPlayPosition);
            progressAutoPlay(currentPlayPosition);
        }
        return true;
    }


    @Override
    public void onClickPlay(int position) {
        currentPlayPosition = position;
        smoothMoveToPosition(currentPlayPosition);
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // The share dialog is dismissed before the framework handles the new configuration.
        hideShareDialog();
        super.onConfigurationChanged(newConfig);
    }


    /**
     * Records the position at once, then looks up its view holder after 500 ms; if the row has no
     * bound holder by then, nothing starts.
     */
    protected void progressAutoPlay(final int position) {
        this.currentPlayPosition = position;
        if (recyclerView != null) {
            recyclerView.postDelayed(() -> {
                RecyclerView.ViewHolder videoViewHolder = recyclerView.findViewHolderForAdapterPosition(position);
                if (videoViewHolder != null) {
                    VideoController.start(((ShortVideoListRecyclerAdapter.ViewHolder) videoViewHolder).videoPlayer);
                }
            }, 500);
        }
    }


    protected void showShareDialog(BaseActivity baseActivity, ShortMediaBean shortMediaBean) {
        // Returns without logging or showing anything when either argument is null.
        if (baseActivity == null || shortMediaBean == null) {
            return;
        }
        EventAnalyticsUtil.onEventShortVideoShare(baseActivity.getApplicationContext(), shortMediaBean.title);
        dialogShareFragment = DialogShareFragment.getInstance(new ShareRequest(
                shortMediaBean.title,
                getString(R.string.short_video_list_share_content),
                generateShareUrl(shortMediaBean.id),
                shortMediaBean.cover_url));
        dialogShareFragment.setOnProgressShareListener((shareTarget, shareRequest) -> {
            WechatSdkUtil.doShare(baseActivity, shareTarget, shareRequest);

            // A share target of "0" is reported as "wechat" and any other target as
            // "wechat_timeline".
            EventAnalyticsUtil.onEventShortVideoShareChannel(baseActivity.getApplicationContext(),
                    TextUtils.equals(shareTarget, "0") ? "wechat" : "wechat_timeline",
                    shortMediaBean.title, shortMediaBean.id);

            return true;
        });
        // Resumes the video paused by onShareClick, whichever way the dialog closes.
        dialogShareFragment.setOnDialogDismissListener(dialogInterface -> VideoController.resume());
        FragmentController.showDialogFragment(getChildFragmentManager(), dialogShareFragment);
    }


    private void initRecyclerView(View rootView) {
        swipeRefreshLayout = rootView.findViewById(R.id.swipe_refresh_layout);
        swipeRefreshLayout.setColorSchemeColors(ContextCompat.getColor(getContext(), R.color.primary_blue));

        recyclerView = rootView.findViewById(R.id.recycler_view);
        recyclerView.setHasFixedSize(false);
        recyclerView.setItemAnimator(null);
        recyclerView.setAutoLoadMore(true);
        recyclerView.addItemDecoration(new LinearFootTailSpaceItemDecoration((int) getResources().getDimension(R.dimen.text_spacing_large)));

        // The adapter holds this same list object, so every later change to dataSet has to be
        // followed by a notify call on the adapter.
        dataSet = new ArrayList<>();
        recyclerAdapter = new ShortVideoListRecyclerAdapter(getContext(), dataSet, this);
        recyclerView.setAdapter(recyclerAdapter);
        recyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(@NonNull View view) {
            }

            @Override
            public void onChildViewDetachedFromWindow(@NonNull View view) {
                // Playback stops only when a prepared player leaves the window outside fullscreen;
                // an idle row detaching, or any row detaching while fullscreen is active, leaves
                // the video alone.
                if (VideoController.isPrepared(view.findViewById(R.id.video_player)) && !VideoController.isFullScreen()) {
                    currentPlayPosition = -1;
                    VideoController.releaseAllVideos();
                }
            }
        });
        // Refresh resets paging like initData but does not show the loading view, since the swipe
        // spinner is already showing.
        swipeRefreshLayout.setOnRefreshListener(() -> {
            cursor = "";
            loadData();
        });
        // Load-more reuses loadData, and the subclass reads the current cursor to request the next
        // page.
        recyclerView.setLoadMoreListener(this::loadData);
    }


    private void progressVideoCollection(ShortVideoListRecyclerAdapter.ViewHolder viewHolder, ShortMediaBean inMediaBean) {
        // A user who is not logged in gets a toast and nothing else happens: no animation and no
        // request.
        if (!LoginManager.progressIsLoginAndShowPage(getActivity())) {
            CommonUtil.showToast(App.getInstance().getApplicationContext(), R.string.login_first);
            return;
        }
        AnimationUtil.collectThumbAnimation(viewHolder.ivCollectionIcon);
        if (inMediaBean != null) {
            // The status sent and stored on the bean follows the icon's selected state as read
            // after the animation call: selected gives "1", otherwise "2". The animation runs even
            // when the bean is null.
            presenter.shortVideoCollection(inMediaBean.id, viewHolder.ivCollectionIcon.isSelected() ? "1" : "2");
            inMediaBean.collect_status = viewHolder.ivCollectionIcon.isSelected() ? "1" : "2";
        }
    }


    private void progressVideoThumb(ShortVideoListRecyclerAdapter.ViewHolder viewHolder, ShortMediaBean inMediaBean) {
        if (!LoginManager.progressIsLoginAndShowPage(getActivity())) {
            CommonUtil.showToast(App.getInstance().getApplicationContext(), R.string.login_first);
            return;
        }
        if (inMediaBean != null) {
            AnimationUtil.collectThumbAnimation(viewHolder.ivThumbIcon);
            // The count moves by +1 when the icon is selected and by -1 otherwise; for example,
            // thumbup_num "12" is passed with 1 when selected. The result is shown, sent with the
            // status, and written back to the bean so a rebind shows the same values.
            String thumbUpCount = StringUtil.numberIncrement(inMediaBean.thumbup_num, viewHolder.ivThumbIcon.isSelected() ? 1 : -1);
            viewHolder.tvThumbCount.setText(StringUtil.formatThumbCount(thumbUpCount));
            presenter.shortVideoThumb(inMediaBean.id, viewHolder.ivThumbIcon.isSelected() ? "1" : "2");
            inMediaBean.thumbup_status = viewHolder.ivThumbIcon.isSelected() ? "1" : "2";
            inMediaBean.thumbup_num = thumbUpCount;
        }
    }


    private void hideShareDialog() {
        // The reference is cleared only when the dialog was visible; a dialog that is not visible
        // stays referenced.
        if (dialogShareFragment != null && dialogShareFragment.isVisible()) {
            dialogShareFragment.dismissAllowingStateLoss();
            dialogShareFragment = null;
        }
    }


    private String generateShareUrl(String videoId) {
        // Builds the web domain followed by "want-know/", with the video id set as the
        // small_video_id query parameter.
        return StringUtil.replaceUrlQuery(ConfigInfoManager.getInstance().getWebDomain() + "want-know/", "small_video_id", videoId);
    }


    protected void smoothMoveToPosition(final int position) {
        if (recyclerView != null && recyclerView.getLayoutManager() != null) {
            // The cast assumes a LinearLayoutManager and fails for any other layout manager.
            LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
            int firstItem = manager.findFirstVisibleItemPosition();
            int lastItem = manager.findLastVisibleItemPosition();
            // Three cases, for example with rows 3 to 5 visible. Target 2 scrolls by position.
            // Target 4 is child index 4 - 3 = 1, and the list scrolls by that child's top so it
            // aligns with the list top. Target 6 scrolls by the bottom edge of row 5, which brings
            // the row just below the visible ones to the top.
            if (position < firstItem) {
                recyclerView.smoothScrollToPosition(position);
            } else if (position <= lastItem) {
                int movePosition = position - firstItem;
                if (movePosition >= 0 && movePosition < recyclerView.getChildCount()) {
                    if (recyclerView.getChildAt(movePosition) != null) {
                        int top = recyclerView.getChildAt(movePosition).getTop();
                        recyclerView.smoothScrollBy(0, top);
                    }
                }
            } else {
                View targetView = manager.findViewByPosition(lastItem);
                if (targetView != null) {
                    recyclerView.smoothScrollBy(0, targetView.getTop() + targetView.getHeight());
                }
            }
        }
    }
}
