/*
 * Shows one course's chapters and lessons in an expandable list, where the user picks lessons to
 * download, a video clarity and a storage path. initData asks the presenter for course detail. The
 * success callback refills the list the adapter holds and stores the count from formatChapters in
 * hasDownloadPermissionSize; select-all and the bottom buttons compare the adapter's selection
 * against that count. The download button checks user and course permission, then requests lesson
 * data; when it arrives, the presenter starts the downloads. EventBus events for this course id
 * adjust the count and refresh the list, between registration in initView and unregistration in
 * onDestroy.
 */
package com.zenrelin.ahaschool.view.activity;

import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.zenrelin.ahaschool.R;
import com.zenrelin.ahaschool.base.AhaschoolHost;
import com.zenrelin.ahaschool.base.BaseMvpActivity;
import com.zenrelin.ahaschool.basic.util.CommonUtil;
import com.zenrelin.ahaschool.business.bean.CourseChapterBean;
import com.zenrelin.ahaschool.business.bean.CourseChapterVideoBean;
import com.zenrelin.ahaschool.business.bean.CourseDetailBean;
import com.zenrelin.ahaschool.business.bean.CourseRoomBean;
import com.zenrelin.ahaschool.eventbus.download.CourseDeleteEvent;
import com.zenrelin.ahaschool.eventbus.download.LessonDeleteEvent;
import com.zenrelin.ahaschool.eventbus.download.LessonPendingEvent;
import com.zenrelin.ahaschool.eventbus.download.UpdateStorageSizeEvent;
import com.zenrelin.ahaschool.framework.App;
import com.zenrelin.ahaschool.framework.FragmentController;
import com.zenrelin.ahaschool.framework.UserInfoManager;
import com.zenrelin.ahaschool.presenter.CourseDownloadPresenter;
import com.zenrelin.ahaschool.presenter.contract.CourseDownloadContract;
import com.zenrelin.ahaschool.util.CommonPageExchange;
import com.zenrelin.ahaschool.util.EventBusUtil;
import com.zenrelin.ahaschool.util.ObjectUtil;
import com.zenrelin.ahaschool.util.SdcardManager;
import com.zenrelin.ahaschool.view.adapter.CourseDownloadExpandableListViewAdapter;
import com.zenrelin.ahaschool.view.fragment.DialogDownloadMembershipFragment;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CourseDownloadActivity extends BaseMvpActivity<CourseDownloadPresenter> implements CourseDownloadContract.View{

    /**
     * Bundle key under which courseId is saved and restored.
     */
    public static final String ARG_COURSE_ID = "argCourseId";

    /**
     * Set only from the Bundle given to initPageArguments; passed to every presenter call and used
     * to drop EventBus events that belong to other courses.
     */
    private String courseId;

    /**
     * Null until detail loads; afterwards it is the count from formatChapters. It goes down by one
     * per newly pending lesson and is recomputed on delete events. setBottomButtonView treats a
     * selection equal to it as everything selected.
     */
    private Integer hasDownloadPermissionSize;

    private CourseDetailBean courseDetailBean;
    private TextView tvTitle, tvClarity, tvStorageSize, tvSelectButton, tvDownloadButton;
    private CourseDownloadExpandableListViewAdapter adapter;
    /**
     * The adapter holds this same list object, so it is always cleared and refilled in place;
     * assigning a new list would leave the adapter showing the old one.
     */
    private List<CourseChapterBean> expandableListViewDataSet;

    /**
     * Clarity is 1-based: dialog item index which maps to which + 1, so the default 2 is the
     * second entry of dialog_clarity_items.
     */
    private int clarityId = 2;

    @Override
    protected void initInject() {
        // Puts the presenter on this activity. initButtonView and initStorageSize call the
        // presenter from initView, so injection has to happen before that.
        getActivityComponent().inject(this);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_course_download;
    }

    @Override
    protected void initPageArguments(Bundle savedInstanceState) {
        if(savedInstanceState != null){
            courseId = savedInstanceState.getString(ARG_COURSE_ID);
        }
    }

    @Override
    protected void savePageArguments(Bundle bundle) {
        if(bundle != null){
            bundle.putString(ARG_COURSE_ID, courseId);
        }
    }

    @Override
    protected void initView() {
        super.initView();
        // Registered before the views are bound, so handlers must cope with views that are not yet
        // bound; see the guard in initStorageSize.
        EventBusUtil.register(this);
        tvTitle = findViewById(R.id.tv_course_download_title);
        findViewById(R.id.iv_course_download_close).setOnClickListener(v -> finish());

        initButtonView();
        initStorageView();
        initExpandableList();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusUtil.unregister(this);
    }

    @Override
    protected void initData() {
        super.initData();
        // The loading view stays up until either getCourseDetailSuccessful or getCourseDetailFail
        // hides it.
        showLoadingView();
        presenter.getCourseDetail(courseId);
    }

    @Override
    public void getCourseDetailSuccessful(CourseDetailBean courseDetailBean) {
        this.courseDetailBean = courseDetailBean;
        hideLoadingView();
        if(courseDetailBean != null){
            // The permission count is recomputed from the fresh chapters before the list is
            // refilled.
            hasDownloadPermissionSize = presenter.formatChapters(courseId, courseDetailBean.chapters);
            if(courseDetailBean.chapters != null){
                // Cleared and refilled in place because the adapter holds this list.
                expandableListViewDataSet.clear();
                expandableListViewDataSet.addAll(courseDetailBean.chapters);
                adapter.notifyDataSetChanged();
            }
            tvTitle.setText(courseDetailBean.group_title);
        }
    }

    @Override
    public void getCourseDetailFail(String errorMsg) {
        hideLoadingView();
        // With no detail loaded yet, the error becomes a full empty-state page. If earlier detail
        // exists, only a toast is shown and the list stays visible.
        if(courseDetailBean == null){
            showEmptyDataView(R.drawable.common_no_net_icon, errorMsg);
        }else{
            CommonUtil.showToast(App.getInstance().getApplicationContext(), errorMsg);
        }
    }

    @Override
    public void getLessonListSuccessful(List<CourseRoomBean> courseRoomBeans) {
        hideProgressDialog();
        // Downloads use clarityId as it is when the response arrives, so a clarity change made
        // while the progress dialog is up still applies.
        presenter.downloadLessons(courseRoomBeans, clarityId);
        // Selection is cleared after downloads are queued, and the buttons are recomputed from the
        // empty selection.
        adapter.clearSelectItems();
        setBottomButtonView();
    }

    @Override
    public void getLessonListFail(String errorMsg) {
        hideProgressDialog();
        // Empty error messages close the dialog without a toast.
        if(!TextUtils.isEmpty(errorMsg)){
            CommonUtil.showToast(App.getInstance().getApplicationContext(), errorMsg);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStorageSizeChange(UpdateStorageSizeEvent event){
        initStorageSize();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLessonPendingEvent(LessonPendingEvent event){
        // Only events that carry a lesson bean for this course are handled.
        if(event != null && event.lessonDownloadBean != null
                && TextUtils.equals(event.lessonDownloadBean.courseId, courseId)){
            CourseChapterVideoBean courseChapterVideoBeanItem = presenter.getChapterVideoBeanById(expandableListViewDataSet, event.lessonId);
            // Only a lesson not yet marked downloaded changes state, so a repeated event for the
            // same lesson cannot decrement the count twice.
            if(courseChapterVideoBeanItem != null && courseChapterVideoBeanItem.isDownloaded == false){
                // The count never goes below zero and stays null if unknown; for example, 3
                // becomes 2, and 0 stays 0.
                if(hasDownloadPermissionSize != null && hasDownloadPermissionSize > 0){
                    hasDownloadPermissionSize--;
                }
                courseChapterVideoBeanItem.isDownloaded = true;
                notifyChaptersData();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLessonDeleteEvent(LessonDeleteEvent event){
        if(event != null && event.lessonDownloadBean != null
                && TextUtils.equals(courseId, event.lessonDownloadBean.courseId)){
            // A delete can free lessons, so the count is recomputed from the current list rather
            // than incremented. The buttons are refreshed because the selection may now match or
            // miss the new count.
            hasDownloadPermissionSize = presenter.formatChapters(courseId, expandableListViewDataSet);
            setBottomButtonView();
            notifyChaptersData();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCourseDeleteEvent(CourseDeleteEvent event){
        if(event != null && event.courseDownloadBean != null
                && TextUtils.equals(courseId, event.courseDownloadBean.courseId)){
            // Same recompute as for a lesson delete, but the bottom buttons are not refreshed
            // here.
            hasDownloadPermissionSize = presenter.formatChapters(courseId, expandableListViewDataSet);
            notifyChaptersData();
        }
    }

    private void initExpandableList(){
        // An existing list is kept so the adapter shares it with the detail callback.
        if(expandableListViewDataSet == null) {
            expandableListViewDataSet = new ArrayList<>();
        }
        adapter = new CourseDownloadExpandableListViewAdapter(this, expandableListViewDataSet);
        ExpandableListView expandableListView = findViewById(R.id.expandable_list_view);
        expandableListView.setAdapter(adapter);
        // Click order: an already downloaded lesson gives a toast; a video whose type is not "2"
        // gives a not-downloadable toast; any other lesson toggles its selection. Returning true
        // consumes the click, so the default child handling does not run.
        expandableListView.setOnChildClickListener((parent, v, groupPosition, childPosition, id) -> {
            if(adapter.isDownloaded(groupPosition, childPosition)){
                CommonUtil.showToast(App.getInstance().getApplicationContext(), R.string.course_download_has_been_downloaded);
            }else if(expandableListViewDataSet != null
                    && expandableListViewDataSet.get(groupPosition) != null
                    && expandableListViewDataSet.get(groupPosition).videos != null
                    && expandableListViewDataSet.get(groupPosition).videos.get(childPosition) != null
                    && !TextUtils.equals(expandableListViewDataSet.get(groupPosition).videos.get(childPosition).type, "2")){
                CommonUtil.showToast(App.getInstance().getApplicationContext(), R.string.course_download_not_downloadable);
            }else{
                adapter.updateItemSelectedStatus(groupPosition, childPosition);
                setBottomButtonView();
            }
            return true;
        });
        expandableListView.expandGroup(0);
    }

    private void initButtonView(){
        findViewById(R.id.cl_course_download_download_course).setOnClickListener(v -> CommonPageExchange.goDownloadCourseListPage(new AhaschoolHost(CourseDownloadActivity.this)));
        TextView tvDownloadCourse = findViewById(R.id.tv_course_download_download_course);
        // Shows how many lessons of this course the presenter reports as downloaded;
        // notifyChaptersData rewrites the same label later.
        tvDownloadCourse.setText(getString(R.string.course_download_look_finish_num, presenter.getDownloadLessonSize(courseId)));
        tvClarity = findViewById(R.id.tv_course_download_clarity);
        tvClarity.setOnClickListener(v -> {
            showClaritySelectDialog();
        });
        tvSelectButton = findViewById(R.id.tv_course_download_all_select);
        tvSelectButton.setOnClickListener(v -> {
            // Select-all hands the adapter the permission count to select up to, then recomputes
            // the button labels.
            adapter.updateAllItemStatus(hasDownloadPermissionSize);
            setBottomButtonView();
        });
        tvDownloadButton = findViewById(R.id.tv_course_download_download);
        tvDownloadButton.setOnClickListener(v -> {
            // User-level permission is checked first; without it the membership dialog opens. With
            // it, the course must also grant permission; null detail (not loaded yet) gets the
            // not-downloadable toast.
            if(UserInfoManager.getInstance().hasDownloadPermission()){
                if(courseDetailBean != null && courseDetailBean.hasDownloadPermission()){
                    showProgressDialog(R.string.course_download_progress_dialog_des);
                    // The progress dialog is closed by getLessonListSuccessful or
                    // getLessonListFail.
                    presenter.getLessonListData(courseId, adapter.getSelectItems());
                }else{
                    CommonUtil.showToast(App.getInstance().getApplicationContext(), R.string.course_download_not_downloadable);
                }
            }else{
                FragmentController.showDialogFragment(getSupportFragmentManager(), DialogDownloadMembershipFragment.getInstance(courseId));
            }
        });
    }

    private void initStorageView(){
        tvStorageSize = findViewById(R.id.tv_download_storage_size);
        initStorageSize();
        TextView tvStorageSelect = findViewById(R.id.tv_download_storage_select);
        tvStorageSelect.setVisibility(View.VISIBLE);
        // setFlags replaces every paint flag with underline alone, so anti-aliasing is turned back
        // on in the next line.
        tvStorageSelect.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tvStorageSelect.getPaint().setAntiAlias(true);
        tvStorageSelect.setOnClickListener(v -> {
            CommonPageExchange.goDownloadSelectPathPage(new AhaschoolHost(CourseDownloadActivity.this));
        });
    }

    private void initStorageSize(){
        // Guard for a storage event arriving before initStorageView binds the view.
        if(tvStorageSize != null){
            float storageSize = presenter.getStorageSize();
            // Low free space shows the size in red, otherwise in 70% black; getUnit formats the
            // size for the label.
            if(SdcardManager.isLowStorageSize(storageSize)){
                tvStorageSize.setTextColor(ContextCompat.getColor(this, R.color.text_red));
            }else{
                tvStorageSize.setTextColor(ContextCompat.getColor(this, R.color.black_transparent_70));
            }
            tvStorageSize.setText(getString(R.string.download_storage_size, SdcardManager.getUnit(storageSize)));
        }
    }

    private void notifyChaptersData(){
        // The label view is looked up again each time because it is not kept in a field.
        TextView tvDownloadCourse = findViewById(R.id.tv_course_download_download_course);
        tvDownloadCourse.setText(getString(R.string.course_download_look_finish_num, presenter.getDownloadLessonSize(courseId)));
        adapter.notifyDataSetChanged();
    }

    private void setBottomButtonView(){
        // Returns early when the adapter is not built yet.
        if(adapter == null) return;
        // Example with a count of 3: 3 selected gives the cancel label and "download 3"; 2
        // selected gives the select label and an enabled "download 2"; 0 selected gives a disabled
        // plain "download".
        if(adapter.getSelectedSize() > 0 && ObjectUtil.equals(hasDownloadPermissionSize, adapter.getSelectedSize())){
            tvSelectButton.setText(getString(R.string.download_list_bottom_cancel_select_btn));
            tvDownloadButton.setEnabled(true);
            tvDownloadButton.setText(getString(R.string.course_download_num, adapter.getSelectedSize()));
        }else {
            tvSelectButton.setText(getString(R.string.download_list_bottom_select_btn));
            if(adapter.getSelectedSize() == 0){
                tvDownloadButton.setText(getString(R.string.download));
                tvDownloadButton.setEnabled(false);
            }else{
                tvDownloadButton.setText(getString(R.string.course_download_num, adapter.getSelectedSize()));
                tvDownloadButton.setEnabled(true);
            }
        }
    }

    private void showClaritySelectDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        CharSequence[] items = getResources().getStringArray(R.array.dialog_clarity_items);
        //设置单选对话框填充数据与监听器
        builder.setSingleChoiceItems(items, clarityId - 1, (dialog, which) -> {
            tvClarity.setText(items[which]);
            // The checked item passed in is clarityId - 1, so the dialog reopens on the current
            // choice; picking index 0 sets clarityId to 1.
            clarityId = which + 1;
            dialog.dismiss();
        });
        //显示对话框
        builder.show();
    }
}
