/*
 * Shows two selectable grids, course categories and child ages, built from the course
 * configuration and pre-selected from the sets given to getInstance. getInstance stores copies of
 * both sets in the arguments, initPageArguments reads them back, and savePageArguments writes them
 * out again so the starting selection survives recreation. A tap on a grid cell toggles that item
 * in its own CourseFilterAdapter, based on whether the cell is currently drawn as selected. Reset
 * clears both adapters. Confirm passes both adapters' selections to the hosting
 * MyCourseListActivity and asks it to close its filter fragments, while a tap on the overlay only
 * closes them.
 */
package com.zenrelin.ahaschool.view.fragment;

import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.zenrelin.ahaschool.R;
import com.zenrelin.ahaschool.base.BaseFragment;
import com.zenrelin.ahaschool.business.bean.CourseConfigBean;
import com.zenrelin.ahaschool.business.bean.CoursePropertyBean;
import com.zenrelin.ahaschool.util.ConfigInfoManager;
import com.zenrelin.ahaschool.view.activity.MyCourseListActivity;
import com.zenrelin.ahaschool.view.adapter.CourseFilterAdapter;
import com.zenrelin.ahaschool.view.adapter.component.GridSpaceItemDecoration;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class MyCourseFilterFragment extends BaseFragment implements View.OnClickListener {

    private static final String ARG_FILTER_CATEGORY_LIST = "argFilterCategoryList";
    private static final String ARG_FILTER_AGE_LIST = "argFilterAgeList";
    private RecyclerView rvCourseCategory;
    private RecyclerView rvChildAge;
    private CourseFilterAdapter categoryAdapter;
    private CourseFilterAdapter ageAdapter;
    /**
     * Starting selections read from the arguments and handed to the adapters when they are built;
     * savePageArguments writes these fields, not the adapters' current selections.
     */
    private HashSet<CoursePropertyBean> selectedCategorySet;
    private HashSet<CoursePropertyBean> selectedAgeSet;

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_my_course_filter;
    }

    public static MyCourseFilterFragment getInstance(HashSet<CoursePropertyBean> categorySet, HashSet<CoursePropertyBean> ageSet){
        MyCourseFilterFragment myCourseFilterMaskFragment = new MyCourseFilterFragment();
        Bundle bundle = new Bundle();
        // Copies keep later changes to the caller's sets out of the arguments; passing a null set
        // makes the HashSet constructor throw NullPointerException.
        bundle.putSerializable(ARG_FILTER_CATEGORY_LIST, new HashSet<>(categorySet));
        bundle.putSerializable(ARG_FILTER_AGE_LIST, new HashSet<>(ageSet));
        myCourseFilterMaskFragment.setArguments(bundle);
        return myCourseFilterMaskFragment;
    }

    @Override
    public void initView(View rootView) {
        rvCourseCategory = rootView.findViewById(R.id.rv_my_course_filter_category);
        rvChildAge = rootView.findViewById(R.id.rv_my_course_filter_age);
        rootView.findViewById(R.id.overlay).setOnClickListener(this);
        rootView.findViewById(R.id.tv_course_filter_reset).setOnClickListener(this);
        rootView.findViewById(R.id.tv_course_filter_confirm).setOnClickListener(this);
        rvCourseCategory.setNestedScrollingEnabled(false);
        rvChildAge.setNestedScrollingEnabled(false);

        initRecyclerView(rootView);
        doTranslateAnimate(rootView);
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        // A host activity of any other type makes this cast throw ClassCastException.
        MyCourseListActivity activity=(MyCourseListActivity)getActivity();
        switch (view.getId()){
            case R.id.overlay:
                // The overlay closes the panels without applying anything chosen.
                if(activity!=null){
                    activity.closeAllFilterFragment();
                }
                break;
            case R.id.tv_course_filter_reset:
                // The adapters exist only if the course configuration was available in
                // initRecyclerView; without them, reset changes nothing.
                if (categoryAdapter != null && ageAdapter != null) {
                    categoryAdapter.removeAllSelectedFilterId();
                    ageAdapter.removeAllSelectedFilterId();
                }
                break;
            case R.id.tv_course_filter_confirm:
                if(activity!=null){
                    if (categoryAdapter != null && ageAdapter != null) {
                        activity.setSelectedSet(categoryAdapter.getSelectedFilters(), ageAdapter.getSelectedFilters());
                    }
                    // The panels close on confirm even when no adapters were built, in which case
                    // no selection is applied.
                    activity.closeAllFilterFragment();
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void initPageArguments(Bundle argumentsBundle) {
        super.initPageArguments(argumentsBundle);
        if (argumentsBundle != null) {
            // An absent key yields null, which is then passed on to the adapter as its starting
            // selection.
            selectedCategorySet = (HashSet<CoursePropertyBean>) argumentsBundle.getSerializable(MyCourseFilterFragment.ARG_FILTER_CATEGORY_LIST);
            selectedAgeSet = (HashSet<CoursePropertyBean>) argumentsBundle.getSerializable(MyCourseFilterFragment.ARG_FILTER_AGE_LIST);
        }
    }

    @Override
    protected void savePageArguments(Bundle outState) {
        super.savePageArguments(outState);
        if (outState != null) {
            // Only the sets read at creation are saved, so the starting selection is restored
            // after recreation rather than any taps made since.
            outState.putSerializable(MyCourseFilterFragment.ARG_FILTER_CATEGORY_LIST, selectedCategorySet);
            outState.putSerializable(MyCourseFilterFragment.ARG_FILTER_AGE_LIST, selectedAgeSet);
        }
    }

    private void initRecyclerView(View view) {
        CourseConfigBean courseConfigBean=ConfigInfoManager.getInstance().getCourseConfig();
        if(courseConfigBean!=null){
            // Both grids share this single decoration instance, and its spacings come from two
            // dimension resources.
            GridSpaceItemDecoration gridSpaceItemDecoration = new GridSpaceItemDecoration(3, (int) getContext().getResources().getDimension(R.dimen.list_item_divider_space_large), (int) getContext().getResources().getDimension(R.dimen.list_item_divider_space));
            // Each adapter gets its own ArrayList copy of the list built from the configuration.
            List<CoursePropertyBean> courseCategoryList = new ArrayList<>(CoursePropertyBean.getCategoryPropertyList(courseConfigBean.getCourseCategoryList(false)));
            rvCourseCategory = view.findViewById(R.id.rv_my_course_filter_category);
            rvCourseCategory.addItemDecoration(gridSpaceItemDecoration);
            // The lambda reads categoryAdapter at click time, after the assignment, so it toggles
            // through the adapter built here.
            categoryAdapter = new CourseFilterAdapter(courseCategoryList, selectedCategorySet, (objectBean, position) -> {
                progressClick(rvCourseCategory, categoryAdapter, objectBean, position);
            });
            rvCourseCategory.setAdapter(categoryAdapter);

            List<CoursePropertyBean> courseAgeList = new ArrayList<>(CoursePropertyBean.getAgePropertyList(courseConfigBean.getAgeLabelList(false)));
            rvChildAge.addItemDecoration(gridSpaceItemDecoration);
            ageAdapter = new CourseFilterAdapter(courseAgeList, selectedAgeSet, (objectBean, position) -> {
                progressClick(rvChildAge, ageAdapter, objectBean, position);
            });
            rvChildAge.setAdapter(ageAdapter);
        }
    }

    private void progressClick(RecyclerView recyclerView, CourseFilterAdapter adapter,  CoursePropertyBean coursePropertyBean, int itemPosition) {
        // Items missing a name or id, or a grid without a layout manager, are ignored.
        if(coursePropertyBean == null || coursePropertyBean.name == null || coursePropertyBean.id == null || recyclerView.getLayoutManager() == null) {
            return;
        }
        // findViewByPosition returns null for an item that is not laid out, and the tap is then
        // dropped.
        View itemView = recyclerView.getLayoutManager().findViewByPosition(itemPosition);
        if (itemView != null) {
            // The cell's TextView selected state decides the toggle: a selected cell has its bean
            // removed, and any other cell has its bean added.
            boolean isSelected = ((TextView) itemView.findViewById(R.id.tv_course_filter_column)).isSelected();
            if (isSelected) {
                adapter.removeSelectedFilterId(coursePropertyBean);
            } else {
                adapter.addSelectedFilterId(coursePropertyBean);
            }
        }
    }

    private void doTranslateAnimate(View rootView) {
        if (rootView == null) {
            return;
        }
        // The whole filter container slides in from the top each time the view is built.
        Animation popInAnimation =  AnimationUtils.loadAnimation(getContext(), R.anim.anim_translate_top_in_short);
        rootView.findViewById(R.id.rl_my_course_filter_container).startAnimation(popInAnimation);
    }
}
