/*
 * Lists the downloaded lessons of one course. The course id and title are read from the page
 * arguments and saved back under the same keys so the screen can be recreated. A header row opens
 * the course's download page and is disabled while the list is in edit mode. The presenter loads
 * the first list into dataSet, shared with the adapter. After that, lesson-completed events for
 * this course append rows, lesson-delete events remove the matching lesson, and a course-delete
 * event for this course clears every row.
 */
package com.zenrelin.ahaschool.view.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.zenrelin.ahaschool.R;
import com.zenrelin.ahaschool.base.AhaschoolHost;
import com.zenrelin.ahaschool.business.bean.download.LessonDownloadBean;
import com.zenrelin.ahaschool.eventbus.download.CourseDeleteEvent;
import com.zenrelin.ahaschool.eventbus.download.LessonCompletedEvent;
import com.zenrelin.ahaschool.eventbus.download.LessonDeleteEvent;
import com.zenrelin.ahaschool.presenter.DownloadLessonListPresenter;
import com.zenrelin.ahaschool.presenter.contract.DownloadLessonListContract;
import com.zenrelin.ahaschool.util.CommonPageExchange;
import com.zenrelin.ahaschool.util.LessonVideoDownloader;
import com.zenrelin.ahaschool.view.adapter.BaseDownloadListAdapter;
import com.zenrelin.ahaschool.view.adapter.DownloadLessonListAdapter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DownloadLessonListActivity extends BaseDownloadListActivity<DownloadLessonListPresenter> implements DownloadLessonListContract.View {

    /**
     * Bundle keys shared by initPageArguments and savePageArguments; callers opening this page
     * must use the same keys.
     */
    public static final String ARG_COURSE_ID = "argCourseId";
    public static final String ARG_TITLE = "argumentTitle";

    private String courseId;
    private String title;
    private List<LessonDownloadBean> dataSet;
    private View header;

    @Override
    protected void initInject() {
        getActivityComponent().inject(this);
    }

    @Override
    protected void initPageArguments(Bundle bundle) {
        // With a null bundle, courseId and title stay null, and the course filters below then
        // match only events whose courseId is also null.
        if (bundle != null) {
            courseId = bundle.getString(ARG_COURSE_ID);
            title = bundle.getString(ARG_TITLE);
        }
    }

    @Override
    protected void savePageArguments(Bundle bundle) {
        if (bundle != null) {
            bundle.putString(ARG_COURSE_ID, courseId);
            bundle.putString(ARG_TITLE, title);
        }
    }

    @Override
    protected void initView() {
        super.initView();
        getToolBar().setTitle(title);
        initRecyclerHeader();
    }

    private void initRecyclerHeader() {
        // Inflated against recyclerView without attaching so it gets that parent's layout params,
        // then added as a header view.
        header = getLayoutInflater().inflate(R.layout.view_download_lesson_list_header, recyclerView, false);
        recyclerView.addHeaderView(header);
        header.findViewById(R.id.cl_download_course_detail_list_more).setOnClickListener(v -> {
            VdsAgent.lambdaOnClick(v);
            // The header opens the download page for this same course.
            CommonPageExchange.goCourseDownloadPage(new AhaschoolHost(DownloadLessonListActivity.this), courseId);
        });
    }

    @Override
    protected BaseDownloadListAdapter createAdapter() {
        dataSet = new ArrayList<>();
        return new DownloadLessonListAdapter(this, dataSet);
    }

    @Override
    protected void initData() {
        super.initData();
        showLoadingView();
        presenter.getDownloadLessonList(courseId);
    }

    @Override
    protected void onSingleDelete(int position) {
        // Unlike multiple delete, no progress dialog is shown for a single delete.
        presenter.deleteSingleData(dataSet, position);
    }

    @Override
    protected void onMultipleDelete() {
        // The dialog is closed in onLessonDeleteEvent when the final event of the batch, flagged
        // isLast, arrives for this course.
        showProgressDialog(R.string.download_delete_progress);
        presenter.deleteMultipleData(dataSet, adapter.getSelectedItems());
    }

    @Override
    protected boolean isDataEmpty() {
        return dataSet == null || dataSet.isEmpty();
    }

    @Override
    protected void changeListEditStatus() {
        super.changeListEditStatus();
        // Runs after the base toggles edit mode, so the header reads the new edit state.
        setDownloadMoreEnable();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_download_lesson_list;
    }

    @Override
    protected void onListItemClick(int position) {
        LessonDownloadBean downloadBean = dataSet.get(position);
        // The lesson opens with both its own id and the course id; a new lesson is then set to
        // isNew 2, reported as read, and its row redrawn.
        CommonPageExchange.enterRoom(new AhaschoolHost(DownloadLessonListActivity.this), downloadBean.lessonId, courseId);
        if (downloadBean.isNew()) {
            downloadBean.isNew = 2;
            LessonVideoDownloader.getInstance().lessonHaveRead(downloadBean.lessonId);
            notifyItem(position);
        }
    }

    @Override
    public void getDownloadLessonListSuccessful(List<LessonDownloadBean> lessonDownloadList) {
        // The callback may arrive off the UI thread. A null list hides the loading view but keeps
        // the current rows.
        runOnUiThread(() -> {
            hideLoadingView();
            if (lessonDownloadList != null) {
                dataSet.clear();
                dataSet.addAll(lessonDownloadList);
                notifyList();
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLessonCompletedEvent(LessonCompletedEvent lessonCompletedEvent) {
        // Only completions for this page's course are appended, at the end of the list.
        if (lessonCompletedEvent != null && lessonCompletedEvent.lessonDownloadBean != null && TextUtils.equals(lessonCompletedEvent.lessonDownloadBean.courseId, courseId)) {
            dataSet.add(lessonCompletedEvent.lessonDownloadBean);
            notifyList();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLessonDeleteEvent(LessonDeleteEvent lessonDeleteEvent) {
        if (lessonDeleteEvent != null && TextUtils.equals(courseId, lessonDeleteEvent.lessonDownloadBean.courseId)) {
            if (lessonDeleteEvent.isLast) {
                hideProgressDialog();
            }
            // Removes only the first row whose lessonId matches and stops there, then lets
            // deleteSuccessful update the screen.
            for (int i = 0; i < dataSet.size(); i++) {
                if (TextUtils.equals(lessonDeleteEvent.lessonId, dataSet.get(i).lessonId)) {
                    dataSet.remove(i);
                    deleteSuccessful();
                    break;
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCourseDeleteEvent(CourseDeleteEvent courseDeleteEvent) {
        if (courseDeleteEvent != null && TextUtils.equals(courseId, courseDeleteEvent.courseDownloadBean.courseId)) {
            // Deleting the whole course empties this page in one step.
            dataSet.clear();
            deleteSuccessful();
        }
    }

    private void setDownloadMoreEnable() {
        if (header != null) {
            // The container, both images and the label all follow the adapter's edit state
            // together, so the header looks disabled as a whole.
            header.findViewById(R.id.cl_download_course_detail_list_more).setEnabled(!adapter.isEditStatus());
            header.findViewById(R.id.iv_download_course_detail_list_more).setEnabled(!adapter.isEditStatus());
            header.findViewById(R.id.iv_download_course_detail_list_more_icon).setEnabled(!adapter.isEditStatus());
            header.findViewById(R.id.tv_download_course_detail_list_more).setEnabled(!adapter.isEditStatus());
        }
    }
}
