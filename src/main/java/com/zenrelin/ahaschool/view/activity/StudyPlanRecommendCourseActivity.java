/*
 * Shows recommended courses for a child whose gender comes from the page arguments. Gender picks
 * the avatar, background, text colour and guide icons, and is also sent to the presenter as the
 * query. initView binds the adapter to courseList, and initData calls loadData once, either when
 * the shared-element enter transition ends or from a 100 ms delayed post if no transition has
 * started by then; the two flags keep both paths from loading. The presenter replies through
 * getStudyPlanRecommendCourseSuccessful or getStudyPlanRecommendCourseFail, which fill the guide
 * text and list or show an error view. Back and the study button both open the home page's study
 * tab.
 */
package com.zenrelin.ahaschool.view.activity;

import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.transition.Transition;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.zenrelin.ahaschool.R;
import com.zenrelin.ahaschool.base.AhaschoolHost;
import com.zenrelin.ahaschool.base.BaseMvpActivity;
import com.zenrelin.ahaschool.framework.Constants;
import com.zenrelin.ahaschool.business.bean.StudyPlanCourseBean;
import com.zenrelin.ahaschool.business.bean.StudyPlanRecommendCourseBean;
import com.zenrelin.ahaschool.business.response.StudyPlanRecommendCourseResponse;
import com.zenrelin.ahaschool.listener.CustomTransitionListener;
import com.zenrelin.ahaschool.presenter.StudyPlanRecommendCoursePresenter;
import com.zenrelin.ahaschool.presenter.contract.StudyPlanRecommendCourseContract;
import com.zenrelin.ahaschool.util.CommonPageExchange;
import com.zenrelin.ahaschool.util.ObjectUtil;
import com.zenrelin.ahaschool.view.adapter.StudyPlanRecommendCourseAdapter;
import com.zenrelin.ahaschool.view.widget.CenterImageSpan;

import java.util.ArrayList;
import java.util.List;

public class StudyPlanRecommendCourseActivity extends BaseMvpActivity<StudyPlanRecommendCoursePresenter> implements StudyPlanRecommendCourseContract.View {

    /**
     * Bundle key for the child's gender; initPageArguments reads it and savePageArguments writes
     * it back, so the value survives recreation.
     */
    public final static String ARG_CHILD_GENDER = "argChildGender";

    /**
     * Compared with Constants.UserSex.USER_SEX_BOY; any other value gets the girl styling.
     */
    private int gender;
    /**
     * Set when the enter transition starts, so the 100 ms fallback post knows a transition will do
     * the loading.
     */
    private boolean hasTransition;
    /**
     * Set by the fallback post when it loads, so a transition that ends later does not load a
     * second time.
     */
    private boolean loadedWithoutTransition;
    private StudyPlanRecommendCourseAdapter adapter;
    /**
     * Shared with the adapter and changed in place, so notifyDataSetChanged shows new items;
     * reassigning it would detach it from the adapter.
     */
    private List<StudyPlanCourseBean> courseList;

    @Override
    protected void initInject() {
        getActivityComponent().inject(this);
    }

    @Override
    protected void initPageArguments(Bundle arguments) {
        if(arguments != null){
            gender = arguments.getInt(ARG_CHILD_GENDER);
        }
    }

    @Override
    protected void savePageArguments(Bundle outState) {
        if(outState != null){
            outState.putInt(ARG_CHILD_GENDER, gender);
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_study_plan_recommend_course;
    }

    @Override
    protected void initView() {
        super.initView();
        initChildInfo();
        initStudyPlanList();
        getToolBar().setNavigationOnClickListener(v -> onBackPressed());
        // The study button leaves for the home page instead of returning to the previous screen.
        findViewById(R.id.tv_study).setOnClickListener(v -> goHome());
        ((NestedScrollView)findViewById(R.id.nested_scroll_view)).setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) (v, scrollX, scrollY, oldScrollX, oldScrollY) -> {
            // getLocalVisibleRect is false once the recommend header has scrolled fully out of
            // view, and only then does the toolbar show the title.
            boolean logVisible = findViewById(R.id.cl_recommend_container).getLocalVisibleRect(new Rect());
            //标题是否显示
            getToolBar().setTitle(logVisible ? "" : getString(R.string.recommend_course_title));
        });
    }

    @Override
    protected void initData() {
        // Shared-element transitions exist from API 21; older devices load at once.
        if(Build.VERSION.SDK_INT >= 21){
            getWindow().getSharedElementEnterTransition().addListener(new CustomTransitionListener(){
                @Override
                public void onTransitionStart(Transition transition) {
                    hasTransition = true;
                }

                @Override
                public void onTransitionEnd(Transition transition) {
                    if (!loadedWithoutTransition) {
                        loadData();
                    }
                    // Removing the listener stops later uses of the same transition from starting
                    // another load.
                    transition.removeListener(this);
                }
            });
            // Without a transition (none was asked for, or the page was recreated) nothing would
            // load: load after a short delay, as the search page does.
            findViewById(R.id.recycler_view).postDelayed(() -> {
                if (!hasTransition) {
                    loadedWithoutTransition = true;
                    loadData();
                }
            }, 100);
        }else{
            loadData();
        }
    }

    @Override
    public void onReloadData() {
        // Retry from the error view repeats the same request with the same gender.
        loadData();
    }

    @Override
    public void onBackPressed() {
        // Back also goes to the study tab, the same as the study button.
        goHome();
    }

    @Override
    public void getStudyPlanRecommendCourseSuccessful(StudyPlanRecommendCourseResponse response) {
        hideLoadingView();
        // A null response or null data only hides the loading view, leaving the content containers
        // hidden.
        if(response != null && response.data != null){
            findViewById(R.id.rl_start_study).setVisibility(View.VISIBLE);
            findViewById(R.id.ll_recommend_container).setVisibility(View.VISIBLE);
            StudyPlanRecommendCourseBean recommendCourseBean = response.data;
            //课程描述
            fillChildAgeInfo(recommendCourseBean.guide);
            //年龄阶段推荐课程
            if(recommendCourseBean.course_label_list != null && !recommendCourseBean.course_label_list.isEmpty()){
                // Items are replaced only when the new list is non-empty; a null or empty list
                // keeps the previous items.
                courseList.clear();
                courseList.addAll(recommendCourseBean.course_label_list);
            }
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void getStudyPlanRecommendCourseFail(String errorMessage) {
        hideLoadingView();
        // An empty error message falls back to the generic network-failure text.
        showEmptyDataView(R.drawable.common_no_net_icon, TextUtils.isEmpty(errorMessage) ? getString(R.string.common_net_fail_tips) : errorMessage);
    }

    private void loadData(){
        showLoadingView();
        presenter.getStudyPlanRecommendCourse(gender);
    }

    private void goHome(){
        CommonPageExchange.goHome(new AhaschoolHost(this), R.id.home_bottom_navigation_study);
    }

    private void initChildInfo(){
        boolean isBoy = ObjectUtil.equals(gender, Constants.UserSex.USER_SEX_BOY);
        ((ImageView)findViewById(R.id.iv_child_avatar_pic)).setImageResource(isBoy ? R.drawable.edit_child_info_boy_icon : R.drawable.edit_child_info_girl_icon);
        ((ImageView)findViewById(R.id.iv_child_avatar_bg)).setImageResource(isBoy ? R.drawable.edit_interest_sex_boy_bg : R.drawable.edit_interest_sex_girl_bg);
        findViewById(R.id.rl_age_description_bg).setBackground(ContextCompat.getDrawable(this, isBoy ? R.drawable.recommend_course_describe_boy_bg : R.drawable.recommend_course_describe_girl_bg));
        ((TextView)findViewById(R.id.tv_age_brief)).setTextColor(Color.parseColor(isBoy ? "#717A9B" : "#7F6E71"));
    }

    private void initStudyPlanList(){
        courseList = new ArrayList<>();
        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        // Nested scrolling is turned off so the outer NestedScrollView does all the scrolling.
        recyclerView.setNestedScrollingEnabled(false);
        adapter = new StudyPlanRecommendCourseAdapter(this, courseList);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Pads the guide with one space at each end and lays the gender's front and back images over
     * those spaces. For "abc" the text is " abc " (length 5), the start image covers index 0 to 1
     * and the end image covers 4 to 5. An empty guide returns early and leaves the text as laid
     * out.
     */
    private void fillChildAgeInfo(String guide){
        if(TextUtils.isEmpty(guide)){
            return;
        }
        boolean isBoy = ObjectUtil.equals(gender, Constants.UserSex.USER_SEX_BOY);
        CenterImageSpan startSpan = null;
        Drawable startDrawable = ContextCompat.getDrawable(this, isBoy ? R.drawable.recommend_course_guide_front_boy : R.drawable.recommend_course_guide_front_girl);
        if(startDrawable != null){
            // The drawable needs bounds before the span can draw it; here it is drawn at its
            // intrinsic size.
            startDrawable.setBounds(0, 0, startDrawable.getIntrinsicWidth(), startDrawable.getIntrinsicHeight());
            startSpan = new CenterImageSpan(startDrawable);
        }
        CenterImageSpan endSpan = null;
        Drawable endDrawable = ContextCompat.getDrawable(this, isBoy ? R.drawable.recommend_course_guide_behind_boy : R.drawable.recommend_course_guide_behind_girl);
        if(endDrawable != null){
            endDrawable.setBounds(0, 0, endDrawable.getIntrinsicWidth(), endDrawable.getIntrinsicHeight());
            endSpan = new CenterImageSpan(endDrawable);
        }
        SpannableString spannable = new SpannableString(" " + guide + " ");
        spannable.setSpan(startSpan, 0, 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        spannable.setSpan(endSpan, spannable.length() - 1, spannable.length(),  Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        TextView tvAgeBrief = findViewById(R.id.tv_age_brief);
        tvAgeBrief.setText(spannable);
    }
}
