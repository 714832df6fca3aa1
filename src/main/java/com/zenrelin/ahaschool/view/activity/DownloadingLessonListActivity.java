/*
 * Shows the lesson videos still waiting or downloading and lets the user start or pause the whole
 * queue from a list header. The presenter fills dataSet with the initial list. After that,
 * main-thread EventBus download events look entries up by lesson id through
 * presenter.getDownloadBeanById and then replace, append or remove them. Each status event also
 * switches the header button between start and pause, and the Boolean tag on its icon records
 * which action a tap performs. Deletions are sent to the presenter and confirmed by
 * LessonDeleteEvent, which removes the entry and calls deleteSuccessful.
 */
package com.zenrelin.ahaschool.view.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.zenrelin.ahaschool.R;
import com.zenrelin.ahaschool.business.bean.download.LessonDownloadBean;
import com.zenrelin.ahaschool.eventbus.download.BaseLessonDownloadEvent;
import com.zenrelin.ahaschool.eventbus.download.LessonCompletedEvent;
import com.zenrelin.ahaschool.eventbus.download.LessonDeleteEvent;
import com.zenrelin.ahaschool.eventbus.download.LessonDownloadingEvent;
import com.zenrelin.ahaschool.eventbus.download.LessonErrorEvent;
import com.zenrelin.ahaschool.eventbus.download.LessonPendingEvent;
import com.zenrelin.ahaschool.eventbus.download.LessonReadyEvent;
import com.zenrelin.ahaschool.eventbus.download.LessonStartEvent;
import com.zenrelin.ahaschool.eventbus.download.LessonStopEvent;
import com.zenrelin.ahaschool.presenter.DownloadingLessonListPresenter;
import com.zenrelin.ahaschool.presenter.contract.DownloadingLessonListContract;
import com.zenrelin.ahaschool.util.LessonVideoDownloader;
import com.zenrelin.ahaschool.view.adapter.BaseDownloadListAdapter;
import com.zenrelin.ahaschool.view.adapter.DownloadingLessonListAdapter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 下载课程视频列表
 */

public class DownloadingLessonListActivity extends BaseDownloadListActivity<DownloadingLessonListPresenter> implements DownloadingLessonListContract.View {

    /**
     * Created in createAdapter and handed to the adapter; event handlers change this list by index
     * and then call notifyList or notifyItem.
     */
    private List<LessonDownloadBean> dataSet;
    private ConstraintLayout clButtonContainer;
    private TextView tvButton;
    private ImageView ivButton;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_downloading_lesson_list;
    }

    @Override
    protected void initInject() {
        getActivityComponent().inject(this);
    }

    @Override
    protected void initView() {
        super.initView();
        initRecyclerHeader();
    }

    private void initRecyclerHeader() {
        // Inflated with the list as parent but not attached, so layout params come from the list
        // while addHeaderView does the attaching.
        View headerView = getLayoutInflater().inflate(R.layout.view_downloading_lesson_list_header, recyclerView, false);
        recyclerView.addHeaderView(headerView);
        clButtonContainer = headerView.findViewById(R.id.cl_downloading_list_button_container);
        ivButton = headerView.findViewById(R.id.iv_downloading_list_button);
        tvButton = headerView.findViewById(R.id.tv_downloading_list_button);
        // The header starts in the start state until an event reports download activity.
        setButtonShowStart(true);
        clButtonContainer.setOnClickListener(v -> {
            VdsAgent.lambdaOnClick(v);
            // The tag is true when the button shows start, so a tap starts the queue, and false
            // when it shows pause, so a tap stops it.
            if (ivButton.getTag() instanceof Boolean) {
                updateListDownloadStatus((Boolean) ivButton.getTag());
            }
        });
    }

    @Override
    protected BaseDownloadListAdapter createAdapter() {
        // dataSet is null until the base class calls createAdapter, which is why isDataEmpty also
        // checks for null.
        dataSet = new ArrayList<>();
        return new DownloadingLessonListAdapter(this, dataSet);
    }

    @Override
    protected void initData() {
        super.initData();
        showLoadingView();
        presenter.getDownloadingLessonList();
    }

    @Override
    protected void onSingleDelete(int position) {
        presenter.deleteSingleData(dataSet, position);
    }

    @Override
    protected void onMultipleDelete() {
        showProgressDialog(R.string.download_delete_progress);
        // The progress dialog stays open until a LessonDeleteEvent marked isLast arrives.
        presenter.deleteMultipleData(dataSet, adapter.getSelectedItems());
    }

    @Override
    protected boolean isDataEmpty() {
        return dataSet == null || dataSet.isEmpty();
    }

    @Override
    protected void changeListEditStatus() {
        super.changeListEditStatus();
        // All three header views are disabled together while the list is in edit mode and
        // re-enabled when it leaves it.
        clButtonContainer.setEnabled(!adapter.isEditStatus());
        tvButton.setEnabled(!adapter.isEditStatus());
        ivButton.setEnabled(!adapter.isEditStatus());
    }

    @Override
    protected void deleteSuccessful() {
        super.deleteSuccessful();
        // After any removal the button returns to start, and the whole header button is hidden
        // only when no lessons are left.
        setButtonShowStart(true);
        if (isDataEmpty()) {
            clButtonContainer.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onListItemClick(int position) {
        // Taps whose position is not below dataSet.size() are ignored.
        if (position < dataSet.size()) {
            LessonVideoDownloader.getInstance().handleLesson(dataSet.get(position));
        }
    }

    @Override
    public void getDownloadingLessonListSuccessful(List<LessonDownloadBean> downloadingLessonList) {
        // The list update and the loading view are moved onto the UI thread; a null result keeps
        // the current entries but still hides the loading view.
        runOnUiThread(() -> {
            hideLoadingView();
            if (downloadingLessonList != null) {
                dataSet.clear();
                dataSet.addAll(downloadingLessonList);
                notifyList();
            }
        });
    }

    /**
     * 课程等待下载
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public synchronized void onLessonPendingEvent(LessonPendingEvent lessonEvent) {
        // A pending lesson that is not yet in the list is appended at the end; one already present
        // has its entry replaced in place.
        if (presenter.getDownloadBeanById(dataSet, lessonEvent.lessonId) == null) {
            dataSet.add(lessonEvent.lessonDownloadBean);
            notifyList();
        } else {
            changeDownloadItemStatus(lessonEvent);
        }
        setButtonShowStart(false);
    }

    /**
     * 课程下载开始
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public synchronized void onLessonStartEvent(LessonStartEvent lessonEvent) {
        changeDownloadItemStatus(lessonEvent);
        setButtonShowStart(false);
    }

    /**
     * 课程下载准备
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public synchronized void onLessonReadyEvent(LessonReadyEvent lessonEvent) {
        changeDownloadItemStatus(lessonEvent);
        setButtonShowStart(false);
    }

    /**
     * 课程下载中
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public synchronized void onLessonDownloadingEvent(LessonDownloadingEvent lessonEvent) {
        // The event's speed is copied onto the bean that then replaces the list entry.
        lessonEvent.lessonDownloadBean.speed = lessonEvent.speed;
        changeDownloadItemStatus(lessonEvent);
        setButtonShowStart(false);
    }

    /**
     * 课程下载停止
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public synchronized void onLessonStopEvent(LessonStopEvent lessonEvent) {
        changeDownloadItemStatus(lessonEvent);
        setButtonShowStart(true);
    }

    /**
     * 课程下载失败
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLessonErrorEvent(LessonErrorEvent lessonEvent) {
        changeDownloadItemStatus(lessonEvent);
        setButtonShowStart(true);
    }

    /**
     * 课程下载完成
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLessonCompletedEvent(LessonCompletedEvent lessonEvent) {
        LessonDownloadBean lessonDownloadBean = presenter.getDownloadBeanById(dataSet, lessonEvent.lessonId);
        // If the id is not found, indexOf gives -1 and the event is ignored.
        int index = dataSet.indexOf(lessonDownloadBean);
        if (index != -1) {
            dataSet.remove(index);
            if (adapter != null && adapter.isEditStatus()) {
                // In edit mode the adapter is told which index was removed before deleteSuccessful
                // runs.
                adapter.resetSelectedItems(index);
            }
            deleteSuccessful();
        }
    }

    /**
     * 课程删除
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLessonDeleteEvent(LessonDeleteEvent lessonEvent) {
        // Only the last event of a batch closes the dialog opened by onMultipleDelete, but every
        // event still removes its own lesson.
        if (lessonEvent.isLast) {
            hideProgressDialog();
        }
        LessonDownloadBean lessonDownloadBean = presenter.getDownloadBeanById(dataSet, lessonEvent.lessonId);
        // remove returns false when the id is not in the list, so deleteSuccessful runs only when
        // an entry was actually removed.
        if (dataSet.remove(lessonDownloadBean)) {
            deleteSuccessful();
        }
    }

    private void updateListDownloadStatus(boolean isStart) {
        clButtonContainer.setEnabled(false);
        if (isStart) {
            LessonVideoDownloader.getInstance().start();
        } else {
            LessonVideoDownloader.getInstance().stop();
        }
    }

    private void changeDownloadItemStatus(BaseLessonDownloadEvent lessonDownloadEvent) {
        LessonDownloadBean lessonDownloadBean = presenter.getDownloadBeanById(dataSet, lessonDownloadEvent.lessonId);
        if (lessonDownloadBean != null) {
            int index = dataSet.indexOf(lessonDownloadBean);
            // The event's bean takes the old entry's place at the same index, and only that row is
            // refreshed.
            dataSet.set(index, lessonDownloadEvent.lessonDownloadBean);
            notifyItem(index);
        }
    }

    /**
     * 设置按钮显示开始/暂停
     */
    private void setButtonShowStart(boolean isShowStart) {
        // Every status change re-shows the button, undoing deleteSuccessful, and re-enables it
        // outside edit mode, undoing updateListDownloadStatus.
        clButtonContainer.setEnabled(adapter == null || !adapter.isEditStatus());
        clButtonContainer.setVisibility(View.VISIBLE);
        if (isShowStart) {
            ivButton.setImageResource(R.drawable.downloading_list_start_icon_selector);
            tvButton.setText(R.string.downloading_list_start);
        } else {
            ivButton.setImageResource(R.drawable.downloading_list_pause_icon_selector);
            tvButton.setText(R.string.downloading_list_pause);
        }
        // This tag is what the header click reads to choose between start and stop.
        ivButton.setTag(isShowStart);
    }
}
