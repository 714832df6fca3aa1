package com.zenrelin.ahaschool.view.component.processor.study;

import android.text.TextUtils;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.zenrelin.ahaschool.R;
import com.zenrelin.ahaschool.base.AhaschoolHost;
import com.zenrelin.ahaschool.business.bean.StudyPlanCourseBean;
import com.zenrelin.ahaschool.business.bean.StudyPlanInfoBean;
import com.zenrelin.ahaschool.framework.LoginManager;
import com.zenrelin.ahaschool.util.CommonPageExchange;
import com.zenrelin.ahaschool.util.EventAnalyticsUtil;
import com.zenrelin.ahaschool.view.adapter.HomeStudyPlanPagerAdapter;
import com.zenrelin.ahaschool.view.component.processor.BaseViewProcessor;
import com.zenrelin.ahaschool.view.widget.ModuleTitleLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Study plan cards of an opened plan, one course per page, with the entry to manage the plan. It
 * shows exactly when the open-plan card (HomeStudyPlanOpenProcessor) does not: for a logged-in user
 * whose plan is open or already has cards.
 */
public class HomeStudyPlanManageProcessor extends BaseViewProcessor<StudyPlanInfoBean> implements HomeStudyPlanPagerAdapter.OnStudyPlanCardClickListener {

    private ViewPager viewPager;
    private List<StudyPlanCourseBean> courseList;

    public HomeStudyPlanManageProcessor(AhaschoolHost ahaschoolHost, View contentView) {
        super(ahaschoolHost, contentView);
    }

    @Override
    protected void init() {
        ModuleTitleLayout moduleTitleLayout = contentView.findViewById(R.id.module_title_layout);
        moduleTitleLayout.setTitleText(ahaschoolHost.context.getString(R.string.home_study_plan_manage_title));
        // The title's right button leads to the plan's course list, where it is managed.
        moduleTitleLayout.setOnRightBtnClickListener(v -> {
            VdsAgent.lambdaOnClick(v);
            CommonPageExchange.goStudyPlanPage(ahaschoolHost);
        });
        viewPager = contentView.findViewById(R.id.view_pager);
        courseList = new ArrayList<>();
    }

    @Override
    protected void setData(StudyPlanInfoBean data) {
        this.data = data;
        courseList.clear();
        if (data != null && data.course_card != null) {
            courseList.addAll(data.course_card);
        }
    }

    @Override
    protected boolean isDataEmpty() {
        return !LoginManager.isLogin() || data == null || data.plan_status == null || (!data.isOpenStudyPlan() && courseList.isEmpty());
    }

    @Override
    protected void bindData() {
        // Without cards only the manage entry shows: the plan is open but holds no course yet.
        int pagerVisibility = courseList.isEmpty() ? View.GONE : View.VISIBLE;
        viewPager.setVisibility(pagerVisibility);
        VdsAgent.onSetViewVisibility(viewPager, pagerVisibility);
        // A new adapter on each bind, so the pager drops the pages of the old cards.
        viewPager.setAdapter(new HomeStudyPlanPagerAdapter(ahaschoolHost.context, new ArrayList<>(courseList), this));
    }

    @Override
    public void onStudyCardClick(StudyPlanCourseBean studyCourse, int index) {
        if (studyCourse == null || TextUtils.isEmpty(studyCourse.id)) {
            return;
        }
        EventAnalyticsUtil.onEventHomeStudyCardClick(ahaschoolHost.context.getApplicationContext(), studyCourse.id);
        CommonPageExchange.handleGoCourseDetail(ahaschoolHost, studyCourse);
    }

    @Override
    public void onStartStudyClick(StudyPlanCourseBean studyCourse, int index) {
        if (studyCourse == null || TextUtils.isEmpty(studyCourse.id)) {
            return;
        }
        EventAnalyticsUtil.onEventHomeStudyCourseVideoPlayClick(ahaschoolHost.context.getApplicationContext(), studyCourse.id);
        CommonPageExchange.handleGoCourseDetail(ahaschoolHost, studyCourse);
    }
}
