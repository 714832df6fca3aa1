/*
 * Searches the user's own courses through the shared course-search base class. Results are shown
 * only to logged-in users. Logged-out users see a login guide instead, and a login event received
 * over EventBus triggers a new search. Each successful result marks new courses, then is copied
 * into a fresh response holding only the list and cursor before the base class shows it.
 */
package com.zenrelin.ahaschool.view.fragment;

import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.marshalchen.ultimaterecyclerview.UltimateViewAdapter;
import com.zenrelin.ahaschool.R;
import com.zenrelin.ahaschool.base.AhaschoolHost;
import com.zenrelin.ahaschool.base.BaseCourseSearchFragment;
import com.zenrelin.ahaschool.business.bean.CourseBean;
import com.zenrelin.ahaschool.business.response.CourseListResponse;
import com.zenrelin.ahaschool.db.DBClassRoomListUpdateTimeUtil;
import com.zenrelin.ahaschool.eventbus.LoginSuccessfulEvent;
import com.zenrelin.ahaschool.framework.LoginManager;
import com.zenrelin.ahaschool.presenter.MyCourseSearchResultPresenter;
import com.zenrelin.ahaschool.util.CommonPageExchange;
import com.zenrelin.ahaschool.basic.util.CommonUtil;
import com.zenrelin.ahaschool.view.adapter.MyCourseAdapter;
import com.zenrelin.ahaschool.view.adapter.component.LinearSpaceItemDecoration;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyCourseSearchResultFragment extends BaseCourseSearchFragment<MyCourseSearchResultPresenter> {

    private LinearLayout llLoginGuideContainer;

    public static MyCourseSearchResultFragment getInstance() {
        MyCourseSearchResultFragment fragment = new MyCourseSearchResultFragment();
        return fragment;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_my_course_search_result;
    }

    @Override
    public void initView(View contentView) {
        // The isRegistered check prevents a second registration if initView runs again.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        llLoginGuideContainer = contentView.findViewById(R.id.ll_search_result_list_login_guide_container);
        ((TextView) llLoginGuideContainer.findViewById(R.id.tv_login_guide_tips)).setText(R.string.course_search_login_guide_tips);
        // The login guide button opens the normal login guide for this fragment.
        llLoginGuideContainer.findViewById(R.id.tv_login_guide_button).setOnClickListener(v -> CommonPageExchange.goNormalLoginGuide(new AhaschoolHost(this), 2));
        super.initView(contentView);
        recyclerView.addItemDecoration(new LinearSpaceItemDecoration((int) this.getContext().getResources().getDimension(R.dimen.list_item_divider_space_large), true));
    }

    @Override
    protected void initInject() {
        getFragmentComponent().inject(this);
    }

    @Override
    public void onDestroy() {
        // Pairs with the registration in initView, so no events reach a destroyed fragment.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginSuccessful(LoginSuccessfulEvent event) {
        loadData();
    }

    @Override
    protected void loadData() {
        // Logged-out users get the guide and no request at all. Logged-in users get the guide
        // hidden and the base class's loading path.
        hideEmptyDataView();
        if (!LoginManager.isLogin()) {
            llLoginGuideContainer.setVisibility(View.VISIBLE);
        } else {
            llLoginGuideContainer.setVisibility(View.GONE);
            super.loadData();
        }
    }

    @Override
    protected void requestData() {
        // An empty search text sends no request and shows a toast instead.
        if (!TextUtils.isEmpty(searchContent)) {
            presenter.getCourseSearchResult(cursor, searchContent);
        } else {
            CommonUtil.showToast(getString(R.string.course_search_content_cant_empty));
        }
    }

    @Override
    protected UltimateViewAdapter createAdapter() {
        return new MyCourseAdapter(getContext(), dataSet, this::onItemClick);
    }

    @Override
    public void getSearchResultSuccessful(CourseListResponse courseListResponse) {
        // New-course marking happens before the base class stores the results.
        if (courseListResponse.data != null && !courseListResponse.data.isEmpty()) {
            DBClassRoomListUpdateTimeUtil.progressMyCourseListHasNew(courseListResponse.data);
        }
        // Only data and cursor carry over; any other response fields keep the new object's
        // defaults.
        CourseListResponse courseListResponse2 = new CourseListResponse();
        courseListResponse2.data = courseListResponse.data;
        courseListResponse2.cursor = courseListResponse.cursor;
        super.getSearchResultSuccessful(courseListResponse2);
    }

    @Override
    protected void onItemClick(CourseBean courseBean, int position) {
        // Empty ids are ignored; the bean itself is not checked for null here.
        if (TextUtils.isEmpty(courseBean.id)) {
            return;
        }
        // The update flag is cleared and the row redrawn before the class page opens.
        if (courseBean.update) {
            courseBean.update = false;
            if (adapter != null) {
                adapter.notifyItemChanged(position);
            }
        }
        CommonPageExchange.goAttendClassPage(new AhaschoolHost(this), courseBean.id);
    }

}
