/*
 * Shows a paged list of courses for one category and age group, and lets the user open a course or
 * add it to or remove it from a study plan. Requests go through the injected presenter with a
 * cursor, a category id and an age id. The presenter reports back the age id it was asked for, and
 * results for any other age are dropped, so a stale reply cannot overwrite the current list. A
 * successful study-plan change is posted on the default EventBus, and this fragment's own
 * subscriber then flips the matching course's status. When the join option is off, a footer and an
 * empty view let the user pick a new age group, which is saved to shared preferences and
 * broadcast.
 */
package com.zenrelin.ahaschool.view.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.zenrelin.ahaschool.R;
import com.zenrelin.ahaschool.base.AhaschoolHost;
import com.zenrelin.ahaschool.base.BaseMvpFragment;
import com.zenrelin.ahaschool.basic.util.CommonUtil;
import com.zenrelin.ahaschool.business.bean.AgeCategoryBean;
import com.zenrelin.ahaschool.business.bean.CourseBean;
import com.zenrelin.ahaschool.business.bean.CourseCategoryBean;
import com.zenrelin.ahaschool.business.response.CourseListResponse;
import com.zenrelin.ahaschool.db.SharedPreferenceManager;
import com.zenrelin.ahaschool.eventbus.HomeCampusesAgeCategoryChangeEvent;
import com.zenrelin.ahaschool.eventbus.UpdateStudyPlanEvent;
import com.zenrelin.ahaschool.framework.App;
import com.zenrelin.ahaschool.framework.FragmentController;
import com.zenrelin.ahaschool.framework.LoginManager;
import com.zenrelin.ahaschool.framework.UserInfoManager;
import com.zenrelin.ahaschool.presenter.CourseCategoryListPresenter;
import com.zenrelin.ahaschool.presenter.contract.CourseCategoryListContract;
import com.zenrelin.ahaschool.util.CommonPageExchange;
import com.zenrelin.ahaschool.util.ConfigInfoManager;
import com.zenrelin.ahaschool.util.EventAnalyticsUtil;
import com.zenrelin.ahaschool.util.EventBusUtil;
import com.zenrelin.ahaschool.util.ObjectUtil;
import com.zenrelin.ahaschool.view.adapter.StudyPlanAddCourseListAdapter;
import com.zenrelin.ahaschool.view.adapter.component.LinearLastItemSpaceItemDecoration;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CourseListFragment extends BaseMvpFragment<CourseCategoryListPresenter> implements CourseCategoryListContract.View {

    public static final String ARG_AGE_ID = "argAgeId";
    public static final String ARG_UTM_TERM = "argUtmTerm";
    public static final String ARG_JOIN_STUDY_PLAN = "argJoinStudyPlan";

    private static final String ARG_CATEGORY_BEAN = "argCategoryBean";

    private CourseCategoryBean categoryBean;
    private SwipeRefreshLayout swipeRefreshLayout;
    private SwipeRecyclerView recyclerView;
    private List<CourseBean> courseList;
    private StudyPlanAddCourseListAdapter adapter;
    private OnCourseListItemClickListener onItemClickListener;
    /**
     * An empty string means the next success replaces the list. Each response's cursor is stored
     * for the next load-more. A null cursor ends paging and, in the footer mode, shows the footer.
     */
    private String cursor;//每次请求结束之后需要刷新
    private String utmTerm;
    /**
     * The age group the list is showing. Responses are matched against it, and refreshCourseList
     * changes it.
     */
    private String ageId;//每次切换选择切换年龄
    private View footerView;
    /**
     * Course id of the last study-plan update sent. It is read when the update result comes back.
     */
    private String updateCourseId;
    /**
     * When true, each row offers a join-study-plan action, and neither the age footer nor the age
     * empty view is used.
     */
    private boolean showJoinStudyPlan;

    public CourseListFragment() {}

    public static CourseListFragment getInstance(CourseCategoryBean categoryBean, String ageId, String utmTerm, boolean showJoinStudyPlan) {
        CourseListFragment fragment = new CourseListFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(ARG_CATEGORY_BEAN, categoryBean);
        bundle.putString(ARG_AGE_ID, ageId);
        bundle.putString(ARG_UTM_TERM, utmTerm);
        bundle.putBoolean(ARG_JOIN_STUDY_PLAN, showJoinStudyPlan);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initInject() {
        getFragmentComponent().inject(this);
    }

    @Override
    protected void initPageArguments(Bundle bundle) {
        if(bundle != null) {
            categoryBean = (CourseCategoryBean)bundle.getSerializable(ARG_CATEGORY_BEAN);
            utmTerm = bundle.getString(ARG_UTM_TERM);
            ageId = bundle.getString(ARG_AGE_ID);
            showJoinStudyPlan = bundle.getBoolean(ARG_JOIN_STUDY_PLAN, false);
        }
    }

    /**
     * Writes the same four keys that initPageArguments reads, so reading this bundle back restores
     * the same category, age, utm term and mode.
     */
    @Override
    protected void savePageArguments(Bundle bundle) {
        if(bundle != null) {
            bundle.putSerializable(ARG_CATEGORY_BEAN, categoryBean);
            bundle.putString(ARG_UTM_TERM, utmTerm);
            bundle.putString(ARG_AGE_ID, ageId);
            bundle.putBoolean(ARG_JOIN_STUDY_PLAN, showJoinStudyPlan);
        }
    }

    @Override
    public void initView(View rootView) {
        // Paired with the unregister in onDestroy, so the study-plan subscriber is active from
        // view creation until the fragment is destroyed.
        EventBusUtil.register(this);
        // A new list is created here, and the adapter below is built over this same instance.
        // Every later update changes it in place.
        courseList = new ArrayList<>();
        swipeRefreshLayout = rootView.findViewById(R.id.swipe_refresh_layout);
        // Pull-to-refresh goes through loadData, which resets the cursor, so its result replaces
        // the list.
        swipeRefreshLayout.setOnRefreshListener(() -> {
            loadData();
        });
        recyclerView = rootView.findViewById(R.id.recycler_view);
        initFooterView();
        adapter = new StudyPlanAddCourseListAdapter(courseList, (data, position) -> {
            onRecyclerItemClick(data);
        }, showJoinStudyPlan, (data, position) -> {
            onJoinStudyPlanClick(data);
        });
        recyclerView.addItemDecoration(new LinearLastItemSpaceItemDecoration(
                (int) getContext().getResources().getDimension(R.dimen.list_item_divider_space_large)));
        recyclerView.setAutoLoadMore(true);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(null);
        recyclerView.setAdapter(adapter);
        recyclerView.setLoadMoreListener(() -> {
            // Uses the cursor from the previous response, so the result is appended rather than
            // replacing the list.
            presenter.getCourseList(cursor, categoryBean.id, ageId);
        });
    }

    @Override
    protected void initData() {
        showLoadingView();
        loadData();
    }

    @Override
    protected void onReloadData() {
        initData();
    }

    @Override
    public void onDestroy() {
        EventBusUtil.unregister(this);
        super.onDestroy();
    }

    @Override
    public void getCourseListSuccessful(CourseListResponse response, String requestAgeId) {
        if(!TextUtils.equals(ageId, requestAgeId)) {
            return;
        }
        hideLoadingView();
        swipeRefreshLayout.setRefreshing(false);
        if(response != null) {
            // An empty cursor means this reply answers a first-page request from loadData or
            // refreshCourseList, so old items are cleared. The check runs before the cursor is
            // overwritten with the response's value.
            if(TextUtils.isEmpty(cursor)) {
                courseList.clear();
            }
            cursor = response.cursor;
            // The second argument is hasMore, so a null or empty cursor from the server stops
            // further auto load-more.
            recyclerView.loadMoreFinish(false, !TextUtils.isEmpty(response.cursor));
            if(response.data != null && !response.data.isEmpty()) {
                courseList.addAll(response.data);
            }
            adapter.notifyDataSetChanged();
            // The empty view depends on the mode. Footer handling only runs when the list has
            // items.
            if(courseList.isEmpty()) {
                showEmptyView();
            } else {
                hideEmptyDataView();
                progressFooterView();
            }
        }
    }

    /**
     * With nothing on screen, the failure shows a no-network view with the server message, or a
     * default text when the message is empty. With items already shown, only a toast appears, and
     * load-more finishes with hasMore true so the next scroll can retry.
     */
    @Override
    public void getCourseListFail(String message, String requestAgeId) {
        if(!TextUtils.equals(ageId, requestAgeId)) {
            return;
        }
        hideLoadingView();
        swipeRefreshLayout.setRefreshing(false);
        if(courseList.isEmpty()) {
            showEmptyDataView(R.drawable.common_no_net_icon, TextUtils.isEmpty(message) ? getString(R.string.common_net_fail_tips) : message);
        } else {
            CommonUtil.showToast(App.getInstance().getApplicationContext(), message);
            recyclerView.loadMoreFinish(false, true);
        }
    }

    @Override
    public void updateStudyPlanSuccessful(boolean isAdd) {
        if(courseList != null) {
            EventBus.getDefault().post(new UpdateStudyPlanEvent(updateCourseId));
            CommonUtil.showToast(App.getInstance().getApplicationContext(), isAdd ? R.string.add_course_toast_add_des : R.string.add_course_toast_delete_des);
        }
    }

    @Override
    public void updateStudyPlanFail(String message) {
        if(!TextUtils.isEmpty(message)) {
            CommonUtil.showToast(App.getInstance().getApplicationContext(), message);
        }
    }

    /**
     * Every course whose course_id equals the event id is toggled: status 0 becomes 1, 1 becomes
     * 0, and other values are kept. For example, a just-added course with status 0 turns to 1 and
     * its row is rebound.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateStudyPlan(UpdateStudyPlanEvent updateStudyPlanEvent) {
        if(updateStudyPlanEvent != null && courseList != null && !courseList.isEmpty()) {
            for(CourseBean data : courseList) {
                if(data != null && ObjectUtil.equals(data.course_id, updateStudyPlanEvent.courseId)) {
                    if(data.study_plan_status == 0) {
                        data.study_plan_status = 1;
                    } else if(data.study_plan_status == 1) {
                        data.study_plan_status = 0;
                    }
                    adapter.notifyItemChanged(courseList.indexOf(data));
                }
            }
        }
    }

    /**
     * Ignored until the fragment is attached, and when the age is unchanged, so repeated calls
     * with the same age send no request. Otherwise the new ageId makes any pending reply for the
     * old age be dropped. The empty cursor makes the new reply replace the list.
     */
    public void refreshCourseList(String ageId) {
        if(!isAdded()) {
            return;
        }
        if(ObjectUtil.equals(ageId, this.ageId)) {
            return;
        }
        this.ageId = ageId;
        cursor = "";
        showLoadingView();
        presenter.getCourseList(cursor, categoryBean.id, ageId);
    }

    public void setOnCourseListItemClickListener(OnCourseListItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Resets the cursor to empty so the reply counts as a first page and replaces the list.
     * Nothing is sent when the category or its id is missing.
     */
    private void loadData() {
        if(categoryBean != null && !TextUtils.isEmpty(categoryBean.id)) {
            cursor = "";
            presenter.getCourseList(cursor, categoryBean.id, ageId);
        }
    }

    /**
     * Rows without a product_id are ignored. The outside listener is told first. Then a course the
     * user has permission for opens the attend-class page by course_id, and any other course opens
     * the detail page by product_id with this list's utm term.
     */
    private void onRecyclerItemClick(CourseBean data) {
        if(data == null || TextUtils.isEmpty(data.product_id)) {
            return;
        }
        if(onItemClickListener != null) {
            onItemClickListener.onItemClick(categoryBean, data);
        }
        if(data.hasPermission()) {
            CommonPageExchange.goAttendClassPage(new AhaschoolHost(this), data.course_id);
        } else {
            CommonPageExchange.goCourseDetailPage(new AhaschoolHost(this), null, data.product_id, utmTerm);
        }
    }

    /**
     * Only courses the user has permission for can change their plan. An added course is removed
     * with status 0, and only after the user confirms in a dialog. A course not yet added is added
     * at once with status 1. updateCourseId is set just before each request so the success
     * callback knows which course to announce.
     */
    private void onJoinStudyPlanClick(CourseBean data) {
        if(data == null) {
            return;
        }
        if(data.hasPermission()) {
            //这里对应的是课程已经添加了学习计划
            if(data.isAddStudyPlan()) {
                showRemoveCourseDialog(data);
            } else {//这里对应的没有添加学习计划
                if(!TextUtils.isEmpty(data.course_id)) {
                    updateCourseId = data.course_id;
                    presenter.updateStudyPlan(data.course_id, 1);
                }
            }
        } else {
            CommonUtil.showToast(App.getInstance().getApplicationContext(), R.string.attend_class_course_no_permission);
        }
    }

    /**
     * The course id is only saved when the user confirms, so cancelling leaves updateCourseId as
     * it was.
     */
    private void showRemoveCourseDialog(CourseBean data) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle(getString(R.string.tips));
        builder.setMessage(getString(R.string.add_course_dialog_delete_des));
        builder.setPositiveButton(getString(R.string.sure), (dialog, wh) -> {
            VdsAgent.lambdaOnDialogClick(dialog, wh);
            updateCourseId = data.course_id;
            presenter.updateStudyPlan(data.course_id, 0);
        });
        builder.setNegativeButton(getString(R.string.cancel), (dialog, wh) -> VdsAgent.lambdaOnDialogClick(dialog, wh));
        builder.show();
    }

    /*
    初始化列表底部的展示板
     */
    private void initFooterView() {
        // The footer is only inflated when the join action is off. In the other mode footerView
        // stays null, and progressFooterView never touches it.
        if(!showJoinStudyPlan) {
            footerView = LayoutInflater.from(getContext())
                    .inflate(R.layout.include_course_category_list_footer, recyclerView, false);
            footerView.setOnClickListener(v -> {
                VdsAgent.lambdaOnClick(v);
                onClickAgeCategory();
            });
        }
    }

    private void showEmptyView() {
        if(showJoinStudyPlan) {
            showEmptyDataView(R.drawable.common_no_course_icon, R.string.total_course_no_course);
        } else {
            showEmptyDataView(R.layout.view_course_list_empty_data, R.drawable.common_no_course_icon,
                    getString(R.string.course_list_footer_change_age), null, null, v -> {
                        VdsAgent.lambdaOnClick(v);
                        onClickAgeCategory();
                    });
        }
    }

    /**
     * Removes the footer first so it is never added twice. It is added back only when the last
     * response returned a null cursor. An empty-string cursor does not add it.
     */
    private void progressFooterView() {
        if(!showJoinStudyPlan) {
            if(recyclerView.getFooterCount() > 0) {
                recyclerView.removeFooterView(footerView);
            }
            if(cursor == null) {
                recyclerView.addFooterView(footerView);
            }
        }
    }

    /**
     * The analytics event is sent on every click, even when the user is not logged in. A user
     * without a child profile is sent to the profile editor instead of the age picker.
     */
    private void onClickAgeCategory() {
        onEventClickAgeCategory();
        if(!LoginManager.progressIsLoginAndShowPage(getActivity())) {
            CommonUtil.showToast(App.getInstance().getApplicationContext(), R.string.login_first);
            return;
        }
        if(!UserInfoManager.getInstance().hasChildInfo()) {//用户没有添加孩子的信息
            CommonPageExchange.goEditChildProfilePage(new AhaschoolHost(CourseListFragment.this), null, null);
            return;
        }
        showAgeCategorySelectDialog();
    }

    /**
     * The age category id stored in shared preferences is passed to the picker as its starting
     * value.
     */
    private void showAgeCategorySelectDialog() {
        DialogAgeCategorySelectFragment ageCategorySelectFragment = DialogAgeCategorySelectFragment.getInstance(
                SharedPreferenceManager.getString(getContext().getApplicationContext(), "homeCampusesAgeCategoryId"));
        ageCategorySelectFragment.setOnItemClickListener((data, position) -> {
            onAgeCategoryChanged(data);
        });
        FragmentController.showDialogFragment(this.getChildFragmentManager(), ageCategorySelectFragment);
    }

    /**
     * Stores and broadcasts the new age only when it differs from the stored one. A null choice
     * counts as an empty id. This method does not reload the list itself.
     */
    private void onAgeCategoryChanged(AgeCategoryBean ageCategoryBean){
        String oldAgeCategoryId = SharedPreferenceManager.getString(getContext().getApplicationContext(), "homeCampusesAgeCategoryId");
        String choiceAgeCategoryId = ageCategoryBean != null ? ageCategoryBean.id : "";
        if(!TextUtils.equals(choiceAgeCategoryId, oldAgeCategoryId)) {
            SharedPreferenceManager.putString(getContext().getApplicationContext(), "homeCampusesAgeCategoryId", choiceAgeCategoryId);
            EventBus.getDefault().post(new HomeCampusesAgeCategoryChangeEvent());
        }
        if(ageCategoryBean != null) {
            EventAnalyticsUtil.onEventHomeCampusesTotalCourseAgeCategoryChange(getContext().getApplicationContext(), ageCategoryBean.getSuffix());
        }
    }

    private void onEventClickAgeCategory(){
        EventAnalyticsUtil.onEventCourseListAgeChangeClick(getContext().getApplicationContext(), ConfigInfoManager.getInstance().getCurrentAgeCategoryText());
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_course_list;
    }

    /**
     * Called on each row click that has a product_id, before any page is opened, with the category
     * this list belongs to.
     */
    public interface OnCourseListItemClickListener {

        void onItemClick(CourseCategoryBean categoryBean, CourseBean data);
    }
}
