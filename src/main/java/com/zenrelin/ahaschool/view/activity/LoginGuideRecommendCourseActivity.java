/*
 * Shows a list of recommended courses, chosen by the child's age and gender read from
 * MetaTableManager, beneath a header image, with a toolbar that fades from transparent to opaque
 * white as the page scrolls. initView builds the list and the scroll behaviour, and initData shows
 * the loading view and asks the presenter for courses. The presenter answers through
 * getRecommendCourseSuccessful or getRecommendCourseFail, and on success fillData copies the
 * courses into the list that backs the adapter. The login button has the presenter save the shown
 * courses, then opens the login page in register mode.
 */
package com.zenrelin.ahaschool.view.activity;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.zenrelin.ahaschool.R;
import com.zenrelin.ahaschool.base.AhaschoolHost;
import com.zenrelin.ahaschool.base.BaseLoginActivity;
import com.zenrelin.ahaschool.business.bean.CourseBean;
import com.zenrelin.ahaschool.business.bean.LoginGuideRecommendCourseBean;
import com.zenrelin.ahaschool.db.MetaTableManager;
import com.zenrelin.ahaschool.presenter.LoginGuideRecommendCoursePresenter;
import com.zenrelin.ahaschool.presenter.contract.LoginGuideRecommendCourseContract;
import com.zenrelin.ahaschool.util.CommonPageExchange;
import com.zenrelin.ahaschool.util.EventAnalyticsUtil;
import com.zenrelin.ahaschool.view.adapter.LoginGuideRecommendCourseAdapter;
import com.zenrelin.ahaschool.view.widget.AhaschoolToolBar;

import java.util.ArrayList;
import java.util.List;

public class LoginGuideRecommendCourseActivity extends BaseLoginActivity<LoginGuideRecommendCoursePresenter> implements LoginGuideRecommendCourseContract.View {

    /**
     * Shared with the adapter by reference, so it is refilled in place with clear and addAll and
     * never replaced.
     */
    private List<CourseBean> courseList;
    private LoginGuideRecommendCourseAdapter adapter;
    /**
     * Scroll distance over which the toolbar goes fully opaque. It stays 0 until the header has
     * been laid out with a real height, and while it is 0 every scroll event is ignored.
     */
    private int headerHeight;

    @Override
    protected void initInject() {
        getActivityComponent().inject(this);
    }

    @Override
    protected void initView() {
        super.initView();
        useImmersionStatusBarTheme();
        setStatusBarIconThemeMode("2", true);
        initToolBar();
        ((ConstraintLayout.LayoutParams) getToolBar().getLayoutParams()).topMargin = getStatusBarHeight();
        // Must exist before initRecommendCourseList hands it to the adapter.
        courseList = new ArrayList<>();
        initRecommendCourseList();
        findViewById(R.id.tv_login_guide_recommend_login).setOnClickListener(v -> {
            VdsAgent.lambdaOnClick(v);
            goLoginPage();
        });
    }

    @Override
    protected void initData() {
        String gender = MetaTableManager.getValueByKey("meta_login_guide_child_gender");
        String age = MetaTableManager.getValueByKey("meta_login_guide_child_age");
        showLoadingView();
        // Both outcome callbacks hide the loading view shown here.
        presenter.getRecommendCourse(age, gender);
    }

    @Override
    public void onReloadData() {
        initData();
    }

    @Override
    public void getRecommendCourseSuccessful(LoginGuideRecommendCourseBean result) {
        hideLoadingView();
        fillData(result);
    }

    @Override
    public void getRecommendCourseFail(String failMessage) {
        hideLoadingView();
        // An empty failure message falls back to the generic network tip.
        showEmptyDataView(R.drawable.common_no_net_icon, TextUtils.isEmpty(failMessage) ? getString(R.string.common_net_fail_tips) : failMessage);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_login_guide_recommend_course;
    }

    @Override
    protected String getPageVariable() {
        return "\u767b\u5f55\u76f8\u5173-\u65b0\u7528\u6237\u793c\u5305\u9886\u53d6\u9875";
    }


    private void fillData(LoginGuideRecommendCourseBean result) {
        if (result == null) {
            return;
        }
        // A null or empty course list leaves the current rows and adapter untouched, so an empty
        // reply keeps whatever was shown before.
        if (result.courses != null && !result.courses.isEmpty()) {
            courseList.clear();
            courseList.addAll(result.courses);
            adapter.notifyDataSetChanged();
        }
    }

    private void initRecommendCourseList() {
        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        // With nested scrolling off, the outer NestedScrollView does the scrolling, and its
        // listener drives the toolbar fade.
        recyclerView.setNestedScrollingEnabled(false);
        adapter = new LoginGuideRecommendCourseAdapter(courseList);
        recyclerView.setAdapter(adapter);
    }

    private void goLoginPage() {
        if (courseList == null) {
            return;
        }
        // Saves the courses shown at click time. Before the request returns, this is the empty
        // list.
        presenter.saveRecommendCourseId(courseList);
        CommonPageExchange.goLoginPage(new AhaschoolHost(this), LoginActivity.LOGIN_ENTRY_REGISTER, REQUEST_FIRST_GUIDE);
        EventAnalyticsUtil.onEventLoginGuideRecommendCourseButtonClick(getApplicationContext());
    }

    private void initToolBar() {
        ImageView headerImg = findViewById(R.id.iv_login_guide_recommend_header);
        headerImg.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Global layout callbacks fire on every layout pass. The listener removes itself
                // on the first pass with a non-zero height, so headerHeight is computed once.
                if (headerImg.getHeight() > 0) {
                    headerImg.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    // Example: a 600px header with a 60px status bar and a 120px toolbar gives
                    // 420. A header no taller than those two bars gives 0 or less, and the fade
                    // then never runs.
                    headerHeight = (int) (headerImg.getHeight() - getStatusBarHeight() - getResources().getDimension(R.dimen.tool_bar_height));
                }
            }
        });
        AhaschoolToolBar toolBar = getToolBar();
        ((NestedScrollView)findViewById(R.id.nested_scroll_view)).setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) (v, scrollX, scrollY, oldScrollX, oldScrollY) -> {
            if (headerHeight > 0) {
                // Example: scrollY 210 with headerHeight 420 gives alpha 0.5, or argb(127, 255,
                // 255, 255). Any scroll past 420 is capped at fully opaque white.
                float alpha = (float) scrollY / headerHeight;
                if (alpha > 1) {
                    alpha = 1;
                }
                int backgroundColor = Color.argb((int) (255 * alpha), 255, 255, 255);
                toolBar.setBackgroundColor(backgroundColor);
                setStatusBarColor(backgroundColor);
                // Icons turn black once alpha reaches 0.7 (scrollY 294 in the example above), so
                // they stay visible as the bar turns white.
                setStatusBarIconThemeMode(alpha >= 0.7f ? STATUS_BAR_ICON_THEME_MODE_BLACK : STATUS_BAR_ICON_THEME_MODE_WHITE, true);
            }
        });
    }

}
