/*
 * Shows downloaded courses, optionally headed by a synthetic row 0 (a CourseDownloadingBean) that
 * summarizes lessons still downloading. The presenter loads the initial list into dataSet, the
 * same list the adapter renders. EventBus handlers on the main thread then add, replace or remove
 * course rows and keep row 0 in step with LessonVideoDownloader's uncompleted lessons. Most
 * changes post UpdateStorageSizeEvent so the storage figure refreshes. When the list becomes
 * empty, an empty view is shown whose text and button depend on membership.
 */
package com.zenrelin.ahaschool.view.activity;

import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.zenrelin.ahaschool.R;
import com.zenrelin.ahaschool.base.AhaschoolHost;
import com.zenrelin.ahaschool.business.bean.download.CourseDownloadBean;
import com.zenrelin.ahaschool.business.bean.download.CourseDownloadingBean;
import com.zenrelin.ahaschool.business.bean.download.LessonDownloadBean;
import com.zenrelin.ahaschool.eventbus.download.BaseLessonDownloadEvent;
import com.zenrelin.ahaschool.eventbus.download.CourseDeleteEvent;
import com.zenrelin.ahaschool.eventbus.download.CourseInsertEvent;
import com.zenrelin.ahaschool.eventbus.download.CourseUpdateEvent;
import com.zenrelin.ahaschool.eventbus.download.LessonCompletedEvent;
import com.zenrelin.ahaschool.eventbus.download.LessonDeleteEvent;
import com.zenrelin.ahaschool.eventbus.download.LessonDownloadingEvent;
import com.zenrelin.ahaschool.eventbus.download.LessonErrorEvent;
import com.zenrelin.ahaschool.eventbus.download.LessonPendingEvent;
import com.zenrelin.ahaschool.eventbus.download.LessonReadyEvent;
import com.zenrelin.ahaschool.eventbus.download.LessonStartEvent;
import com.zenrelin.ahaschool.eventbus.download.LessonStopEvent;
import com.zenrelin.ahaschool.eventbus.download.UpdateStorageSizeEvent;
import com.zenrelin.ahaschool.framework.UserInfoManager;
import com.zenrelin.ahaschool.presenter.DownloadCourseListPresenter;
import com.zenrelin.ahaschool.presenter.contract.DownloadCourseListContract;
import com.zenrelin.ahaschool.util.CommonPageExchange;
import com.zenrelin.ahaschool.util.ConfigInfoManager;
import com.zenrelin.ahaschool.util.EventAnalyticsUtil;
import com.zenrelin.ahaschool.util.LessonVideoDownloader;
import com.zenrelin.ahaschool.view.adapter.BaseDownloadListAdapter;
import com.zenrelin.ahaschool.view.adapter.DownloadCourseListAdapter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DownloadCourseListActivity extends BaseDownloadListActivity<DownloadCourseListPresenter> implements DownloadCourseListContract.View {

    /**
     * Shared by reference with the adapter and created in createAdapter, so it is null before
     * then; isDataEmpty treats null as empty. Row 0 may hold the CourseDownloadingBean subtype,
     * and every other row is a plain course.
     */
    private List<CourseDownloadBean> dataSet;

    @Override
    protected void initInject() {
        getActivityComponent().inject(this);
    }

    @Override
    protected void initView() {
        super.initView();
        // The storage-path link is hidden by default in the layout and is only made visible,
        // underlined and clickable on this screen.
        TextView tvDownloadStorageSelect = findViewById(R.id.tv_download_storage_select);
        tvDownloadStorageSelect.setVisibility(View.VISIBLE);
        tvDownloadStorageSelect.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tvDownloadStorageSelect.getPaint().setAntiAlias(true);
        tvDownloadStorageSelect.setOnClickListener(v -> {
            VdsAgent.lambdaOnClick(v);
            CommonPageExchange.goDownloadSelectPathPage(new AhaschoolHost(this));
        });
    }

    @Override
    protected BaseDownloadListAdapter createAdapter() {
        // The list is created here and handed to the adapter, so later in-place edits to dataSet
        // must be followed by notifyList or notifyItem to redraw.
        dataSet = new ArrayList<>();
        adapter = new DownloadCourseListAdapter(this, dataSet);
        ((DownloadCourseListAdapter) adapter).setDownloadClickListener(new DownloadCourseListAdapter.OnDownloadClickListener() {
            @Override
            public void onStart() {
                LessonVideoDownloader.getInstance().start();
            }

            @Override
            public void onPause() {
                LessonVideoDownloader.getInstance().stop();
            }
        });
        return adapter;
    }

    @Override
    protected void initData() {
        super.initData();
        // The loading view stays up until getDownloadCourseListSuccessful hides it.
        showLoadingView();
        presenter.getDownloadCourseList();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_download_course_list;
    }

    @Override
    protected void onListItemClick(int position) {
        // Row 0, when it is the downloading summary, opens the in-progress lesson list; any other
        // row opens that course's lesson list.
        if (isDownloadingItem(position)) {
            CommonPageExchange.goDownloadingLessonListPage(new AhaschoolHost(DownloadCourseListActivity.this));
        } else {
            CourseDownloadBean downloadBean = dataSet.get(position);
            CommonPageExchange.goDownloadLessonListPage(new AhaschoolHost(DownloadCourseListActivity.this), downloadBean.courseId, downloadBean.courseName);
            // Opening a new course sets isNew to 2 in memory, reports the read to the downloader
            // by course id, and redraws only that row.
            if (downloadBean.isNew()) {
                downloadBean.isNew = 2;
                LessonVideoDownloader.getInstance().courseHaveRead(downloadBean.courseId);
                notifyItem(position);
            }
        }
    }

    @Override
    protected void onSingleDelete(int position) {
        // The dialog is hidden by onLessonDeleteEvent when an event arrives with isLast set.
        showProgressDialog(R.string.download_delete_progress, true);
        presenter.deleteSingleData(dataSet, position);
    }

    @Override
    protected void onMultipleDelete() {
        showProgressDialog(R.string.download_delete_progress, true);
        presenter.deleteMultipleData(dataSet, adapter.getSelectedItems());
    }

    @Override
    protected boolean isDataEmpty() {
        return dataSet == null || dataSet.isEmpty();
    }

    @Override
    protected void deleteSuccessful() {
        super.deleteSuccessful();
        // After the base handling, an emptied list switches to the membership-dependent empty
        // view.
        if (isDataEmpty()) {
            showEmptyView();
        }
    }

    @Override
    public void getDownloadCourseListSuccessful(List<CourseDownloadBean> courseList) {
        // The presenter may call back off the UI thread, so the update is posted. The list is
        // cleared and refilled in place so the adapter keeps the same reference.
        runOnUiThread(() -> {
            hideLoadingView();
            dataSet.clear();
            dataSet.addAll(courseList);
            if (isDataEmpty()) {
                showEmptyView();
            } else {
                notifyList();
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCourseInsertEvent(CourseInsertEvent courseInsertEvent) {
        if (courseInsertEvent != null && courseInsertEvent.courseDownloadBean != null) {
            // New courses are appended at the end, leaving a summary row at index 0 untouched.
            dataSet.add(courseInsertEvent.courseDownloadBean);
            notifyList();
            EventBus.getDefault().post(new UpdateStorageSizeEvent());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCourseUpdateEvent(CourseUpdateEvent courseUpdateEvent) {
        if (courseUpdateEvent != null && courseUpdateEvent.courseDownloadBean != null) {
            // The row is found by courseId through the presenter. indexOf gives -1 when no row
            // matches, and the update is then dropped.
            int position = dataSet.indexOf(presenter.getCourseBeanById(dataSet, courseUpdateEvent.courseDownloadBean.courseId));
            if (position != -1) {
                // The event's bean replaces the stored object outright rather than copying fields
                // into it.
                dataSet.set(position, courseUpdateEvent.courseDownloadBean);
                notifyItem(position);
                EventBus.getDefault().post(new UpdateStorageSizeEvent());
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCourseDeleteEvent(CourseDeleteEvent courseDeleteEvent) {
        // remove returns false when no row has that courseId, so deleteSuccessful and the storage
        // refresh run only when a row was actually removed.
        if (courseDeleteEvent != null && courseDeleteEvent.courseDownloadBean != null && dataSet.remove(presenter.getCourseBeanById(dataSet, courseDeleteEvent.courseDownloadBean.courseId))) {
            deleteSuccessful();
            EventBus.getDefault().post(new UpdateStorageSizeEvent());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public synchronized void onLessonPendingEvent(LessonPendingEvent lessonPendingEvent) {
        // 等待：添加到列表
        if (!isDownloadingItemStart()) {
            // Pending, start and ready events only touch row 0 when its lesson is not already in
            // status "1" to "4", so a shown lesson in those states is not overwritten by another
            // queued lesson.
            handleDownloadingStatus(lessonPendingEvent);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public synchronized void onLessonStartEvent(LessonStartEvent lessonStartEvent) {
        // 开始下载：添加到列表
        if (!isDownloadingItemStart()) {
            handleDownloadingStatus(lessonStartEvent);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public synchronized void onLessonReadyEvent(LessonReadyEvent lessonReadyEvent) {
        // 准备下载：添加到列表
        if (!isDownloadingItemStart()) {
            handleDownloadingStatus(lessonReadyEvent);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public synchronized void onLessonDownloadingEvent(LessonDownloadingEvent lessonDownloadingEvent) {
        // 下载中：更新列表
        handleDownloadingStatus(lessonDownloadingEvent);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public synchronized void onLessonCompletedEvent(LessonCompletedEvent lessonCompletedEvent) {
        // 下载完成：从当前列表移除
        handleDownloadingDelete(lessonCompletedEvent);
        // Completion always refreshes storage, even when no summary row exists.
        EventBus.getDefault().post(new UpdateStorageSizeEvent());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public synchronized void onLessonStopEvent(LessonStopEvent lessonStopEvent) {
        // 停止下载：更新列表
        if (isDownloadingItemStart()) {
            // Stop and error are applied only when row 0 is already in status "1" to "4";
            // otherwise they are ignored.
            handleDownloadingStatus(lessonStopEvent);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public synchronized void onLessonErrorEvent(LessonErrorEvent lessonErrorEvent) {
        // 下载失败：更新列表
        if (isDownloadingItemStart()) {
            handleDownloadingStatus(lessonErrorEvent);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public synchronized void onLessonDeleteEvent(LessonDeleteEvent lessonDeleteEvent) {
        // 删除下载：从当前列表移除
        if (lessonDeleteEvent.isLast) {
            // Only the event flagged isLast closes the delete progress dialog, so a batch delete
            // keeps it open until its final lesson.
            hideProgressDialog();
        }
        handleDownloadingDelete(lessonDeleteEvent);
        EventBus.getDefault().post(new UpdateStorageSizeEvent());
    }

    /**
     * 处理下载课程的添加操作
     */
    private void handleDownloadingAdd(BaseLessonDownloadEvent baseLessonDownloadEvent) {
        if (baseLessonDownloadEvent != null && baseLessonDownloadEvent.lessonDownloadBean != null) {
            // The count comes straight from the downloader, so the new row shows however many
            // lessons it currently holds as uncompleted.
            int count = LessonVideoDownloader.getInstance().getUncompletedCounts();
            CourseDownloadingBean downloadingBean = new CourseDownloadingBean(baseLessonDownloadEvent.lessonDownloadBean, count);
            // Inserted at index 0 because isDownloadingItem only ever checks position 0 for the
            // summary row.
            dataSet.add(0, downloadingBean);
            notifyList();
            // The list may have been showing the empty view before this row arrived.
            hideEmptyDataView();
        }
    }

    /**
     * 处理下载课程的移除操作
     */
    private void handleDownloadingDelete(BaseLessonDownloadEvent baseLessonDownloadEvent) {
        if (baseLessonDownloadEvent != null && baseLessonDownloadEvent.lessonDownloadBean != null) {
            // Nothing happens unless row 0 is the summary row.
            if (isDownloadingItem(0)) {
                List<LessonDownloadBean> uncompleteList = LessonVideoDownloader.getInstance().getUncompletedLessons();
                if (uncompleteList.isEmpty()) {
                    // When the downloader reports no uncompleted lessons, the summary row is
                    // removed; in edit mode the adapter's selection is reset for position 0.
                    dataSet.remove(0);
                    if (adapter != null && adapter.isEditStatus()) {
                        adapter.resetSelectedItems(0);
                    }
                    deleteSuccessful();
                } else {
                    CourseDownloadingBean downloadingBean = ((CourseDownloadingBean) dataSet.get(0));
                    // The shown lesson is replaced by the first uncompleted one only if it is the
                    // lesson this event is about.
                    if (TextUtils.equals(downloadingBean.lessonBean.lessonId, baseLessonDownloadEvent.lessonId)) {
                        downloadingBean.lessonBean = uncompleteList.get(0);
                    }
                    // The count is refreshed either way. For example, if the downloader now lists
                    // 2 uncompleted lessons, the row shows 2, whichever lesson finished.
                    downloadingBean.downloadingNum = uncompleteList.size();
                    notifyItem(0);
                }
            }
        }
    }

    /**
     * 处理下载课程的状态更新
     */
    private synchronized void handleDownloadingStatus(BaseLessonDownloadEvent baseLessonDownloadEvent) {
        if (baseLessonDownloadEvent != null && baseLessonDownloadEvent.lessonDownloadBean != null) {
            // An existing summary row gets the event's lesson bean; without one, a new summary row
            // is created through handleDownloadingAdd.
            if (isDownloadingItem(0)) {
                CourseDownloadingBean downloadingBean = ((CourseDownloadingBean) dataSet.get(0));
                if (baseLessonDownloadEvent instanceof LessonDownloadingEvent) {
                    // Only progress events carry speed, so it is copied onto the bean before that
                    // bean becomes the shown lesson.
                    baseLessonDownloadEvent.lessonDownloadBean.speed = ((LessonDownloadingEvent) baseLessonDownloadEvent).speed;
                }
                downloadingBean.lessonBean = baseLessonDownloadEvent.lessonDownloadBean;
                notifyItem(0);
            } else {
                handleDownloadingAdd(baseLessonDownloadEvent);
            }
        }
    }

    /**
     * 检测列表索引是否为下载中的项
     */
    private boolean isDownloadingItem(int position) {
        // Only index 0 can be the summary row. Any other position, or an empty list, returns false
        // without checking the type.
        if (position == 0 && !isDataEmpty() && position < dataSet.size()) {
            return dataSet.get(position) instanceof CourseDownloadingBean;
        }
        return false;
    }

    /**
     * 检测下载项是否已启动
     */
    private boolean isDownloadingItemStart() {
        boolean start = false;
        if (isDownloadingItem(0)) {
            String status = ((CourseDownloadingBean) dataSet.get(0)).lessonBean.downloadStatus;
            // True only for status strings "1", "2", "3" or "4"; a null or any other status gives
            // false.
            start = TextUtils.equals(status, "1")
                    || TextUtils.equals(status, "2")
                    || TextUtils.equals(status, "3")
                    || TextUtils.equals(status, "4");
        }
        return start;
    }

    /**
     * 展示无数据页面
     */
    private void showEmptyView() {
        // Non-members trigger an analytics event each time the empty view is shown and get the
        // subscribe button text; members get null button text.
        boolean isMember = UserInfoManager.getInstance().isMembership();
        if (!isMember) {
            EventAnalyticsUtil.onEventDownloadedMembershipShow(getApplicationContext());
        }
        showEmptyDataView(
                R.layout.view_download_course_list_empty_data,
                R.drawable.download_course_list_empty_img,
                isMember ? getString(R.string.download_course_list_empty_member_des) : getString(R.string.download_course_list_empty_des),
                isMember ? null : getString(R.string.download_course_list_empty_btn),
                view -> {
                    VdsAgent.lambdaOnClick(view);
                    EventAnalyticsUtil.onEventDownloadedMembershipSubscribe(getApplicationContext());
                    // The click records a subscribe analytics event and opens the membership
                    // subscribe URL in a web view.
                    CommonPageExchange.showWebView(new AhaschoolHost(DownloadCourseListActivity.this), "", ConfigInfoManager.getInstance().getMembershipSubscribeUrl(""));
                }, null
        );
    }
}
