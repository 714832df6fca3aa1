/*
 * Shows a five-column grid of course categories above a ViewPager holding one CourseListFragment
 * per category. initData asks the presenter for the course config; on success fillData reads it
 * from ConfigInfoManager, fills the grid and builds the pages. It then opens the page for the
 * passed category id, or the first. Grid positions and page indexes match because both come from
 * categoryList in the same order. A grid click selects the item and switches the page.
 */
package com.zenrelin.ahaschool.view.activity;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;

import com.zenrelin.ahaschool.R;
import com.zenrelin.ahaschool.base.BaseMvpActivity;
import com.zenrelin.ahaschool.business.bean.CourseCategoryBean;
import com.zenrelin.ahaschool.business.bean.CourseConfigBean;
import com.zenrelin.ahaschool.presenter.TotalCoursePresenter;
import com.zenrelin.ahaschool.presenter.contract.TotalCourseContract;
import com.zenrelin.ahaschool.util.ConfigInfoManager;
import com.zenrelin.ahaschool.view.adapter.CourseCategoryAdapter;
import com.zenrelin.ahaschool.view.adapter.component.HomeGridSpaceItemDecoration;
import com.zenrelin.ahaschool.view.fragment.CourseListFragment;

import java.util.ArrayList;
import java.util.List;

public class TotalCourseActivity extends BaseMvpActivity<TotalCoursePresenter> implements TotalCourseContract.View {

    public static final String ARG_CATEGORY_ID = "argCategoryId";

    private String categoryId;//上级页面传递过来的category id
    /**
     * Read and saved under "argUtmTerm" and handed unchanged to every category page.
     */
    private String utmTerm;

    private ViewPager viewPager;
    private CourseCategoryAdapter adapter;
    private FragmentPagerAdapter pagerAdapter;
    private List<CourseCategoryBean> categoryList;
    private List<CourseListFragment> pagerFragments;

    @Override
    protected void initInject() {
        getActivityComponent().inject(this);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_total_course;
    }

    @Override
    protected void initPageArguments(Bundle bundle) {
        super.initPageArguments(bundle);
        if (bundle != null) {
            categoryId = bundle.getString(ARG_CATEGORY_ID);
            utmTerm = bundle.getString("argUtmTerm");
        }
    }

    @Override
    protected void savePageArguments(Bundle bundle) {
        super.savePageArguments(bundle);
        if (bundle != null) {
            bundle.putString(ARG_CATEGORY_ID, categoryId);
            bundle.putString("argUtmTerm", utmTerm);
        }
    }

    @Override
    protected void initView() {
        super.initView();
        categoryList = new ArrayList<>();
        pagerFragments = new ArrayList<>();
        viewPager = findViewById(R.id.view_pager);
        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        int space = (int) getResources().getDimension(R.dimen.list_item_divider_space);
        HomeGridSpaceItemDecoration itemDecoration = new HomeGridSpaceItemDecoration(5, space);
        recyclerView.addItemDecoration(itemDecoration);
        // The adapter gets the incoming categoryId for its initial selection, before any
        // categories are loaded.
        adapter = new CourseCategoryAdapter(R.layout.recycler_item_course_category, categoryId, categoryList, (category, position) -> progressCategoryClick(category, position));
        recyclerView.setAdapter(adapter);
        // Pages come from the prebuilt pagerFragments list, so the count follows that list and
        // changes only after notifyDataSetChanged.
        pagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return pagerFragments.get(position);
            }

            @Override
            public int getCount() {
                return pagerFragments.size();
            }
        };
        viewPager.setAdapter(pagerAdapter);
    }

    @Override
    protected void initData() {
        showLoadingView();
        presenter.getCourseConfig();
    }

    @Override
    public void onReloadData() {
        initData();
    }

    @Override
    public void getCourseConfigSuccessful() {
        hideLoadingView();
        fillData();
    }

    @Override
    public void getCourseConfigFail(String msg) {
        hideLoadingView();
        showEmptyDataView(R.drawable.common_no_net_icon, TextUtils.isEmpty(msg) ? getString(R.string.common_net_fail_tips) : msg);
    }

    private void fillData() {
        CourseConfigBean courseConfigBean = ConfigInfoManager.getInstance().getCourseConfig();
        if (courseConfigBean != null) {
            // Categories are appended to the list the grid adapter already holds, so one notify
            // refreshes the grid.
            categoryList.addAll(courseConfigBean.getCourseCategoryList(true));
            adapter.notifyDataSetChanged();
        }
        if (!categoryList.isEmpty()) {
            if (TextUtils.isEmpty(categoryId)) {
                //未指定分类时使用第一个数据
                categoryId = categoryList.get(0).id;
            }
            int index = 0;
            for (CourseCategoryBean category : categoryList) {
                //会带着utmTerm一起进入子列表
                pagerFragments.add(CourseListFragment.getInstance(category, null, utmTerm, false));
                if (TextUtils.equals(category.id, categoryId)) {
                    // E.g. categories [a, b, c] with categoryId "b" give index 1; an id matching
                    // none leaves index 0.
                    index = categoryList.indexOf(category);
                }
            }
            pagerAdapter.notifyDataSetChanged();
            // The limit equals the page count, so every category page stays alive once created.
            viewPager.setOffscreenPageLimit(pagerFragments.size());//缓存全部的页面
            viewPager.setCurrentItem(index, false);
            // At index 0 the selection is set explicitly, because with no passed id the adapter
            // was built with none; other indexes rely on the id given at construction.
            if (index == 0) {
                adapter.setSelectedPosition(categoryList.get(0).id);
            }
        }
    }

    private void progressCategoryClick(CourseCategoryBean category, int position) {
        if (category != null && !TextUtils.isEmpty(category.id)) {
            // Selection is updated before the page switch, so the grid highlights at once; the
            // grid position doubles as the page index.
            adapter.setSelectedPosition(category.id);//在点击时立即更新选择状态
            viewPager.setCurrentItem(position, false);
        }
    }
}
