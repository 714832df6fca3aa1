/*
 * Shows the sort options for the user's course list, marking the option passed to getInstance as
 * current. The options come from the course configuration's sort_list_of_mine. initPageArguments
 * reads the current option, and savePageArguments writes it back out. A tap on an option wraps its
 * name and value in a CoursePropertyBean, sets it on the adapter, hands the adapter's selection to
 * MyCourseListActivity and closes the filter fragments, while a tap on the overlay only closes
 * them.
 */
package com.zenrelin.ahaschool.view.fragment;

import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.recyclerview.widget.RecyclerView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.zenrelin.ahaschool.R;
import com.zenrelin.ahaschool.base.BaseFragment;
import com.zenrelin.ahaschool.business.bean.CoursePropertyBean;
import com.zenrelin.ahaschool.business.bean.CourseSortBean;
import com.zenrelin.ahaschool.util.ConfigInfoManager;
import com.zenrelin.ahaschool.view.activity.MyCourseListActivity;
import com.zenrelin.ahaschool.view.adapter.CourseSortAdapter;

import java.util.List;

public class MyCourseSortFragment extends BaseFragment {

    private static final String ARG_MY_COURSE_SORT_SET = "argMyCourseSortSet";
    /**
     * The option that was current when the fragment opened; taps do not change it, so recreation
     * restores this value.
     */
    private CoursePropertyBean selectedBean;
    private RecyclerView recyclerView;
    private CourseSortAdapter adapter;
    private List<CourseSortBean> sortList;

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_my_course_sort;
    }

    public static MyCourseSortFragment getInstance(CoursePropertyBean selectedBean){
        MyCourseSortFragment courseSortFragment = new MyCourseSortFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(ARG_MY_COURSE_SORT_SET, selectedBean);
        courseSortFragment.setArguments(bundle);
        return courseSortFragment;
    }

    @Override
    public void initView(View rootView) {
        recyclerView = rootView.findViewById(R.id.recycler_view);
        rootView.findViewById(R.id.overlay).setOnClickListener(v -> {
            VdsAgent.lambdaOnClick(v);
            if(getActivity() != null) {
                ((MyCourseListActivity)getActivity()).closeAllFilterFragment();
            }
        });
        sortList = ConfigInfoManager.getInstance().getCourseConfig().sort_list_of_mine;
        initRecyclerView();
        doTranslateAnimate(rootView);
    }

    @Override
    protected void initPageArguments(Bundle argumentsBundle) {
        super.initPageArguments(argumentsBundle);
        if (argumentsBundle != null) {
            selectedBean = (CoursePropertyBean) argumentsBundle.getSerializable(MyCourseSortFragment.ARG_MY_COURSE_SORT_SET);
        }
    }

    @Override
    protected void savePageArguments(Bundle outState) {
        super.savePageArguments(outState);
        if (outState != null) {
            outState.putSerializable(MyCourseSortFragment.ARG_MY_COURSE_SORT_SET, this.selectedBean);
        }
    }

    private void initRecyclerView(){
        // With no sort options, no adapter is set, so the list stays empty and progressClick is
        // never reached.
        if(sortList != null && !sortList.isEmpty()){
            adapter = new CourseSortAdapter(sortList, selectedBean, (objectBean, position) -> {
                progressClick(objectBean);
            });
            recyclerView.setAdapter(adapter);
        }
    }

    private void progressClick(CourseSortBean courseSortBean){
        // Options missing a name or value are ignored, leaving the selection and the activity
        // unchanged.
        if(courseSortBean == null || courseSortBean.name == null || courseSortBean.value == null){
            return;
        }
        CoursePropertyBean coursePropertyBean = new CoursePropertyBean(courseSortBean.name, courseSortBean.value);
        // The activity receives adapter.getSelectedBean() instead of the new bean, so whatever the
        // adapter keeps after setSelectSortBean is what gets applied.
        adapter.setSelectSortBean(coursePropertyBean);
        if(getActivity() != null) {
            ((MyCourseListActivity)getActivity()).setSelectedSortBean(adapter.getSelectedBean());
            ((MyCourseListActivity)getActivity()).closeAllFilterFragment();
        }
    }

    private void doTranslateAnimate(View rootView) {
        if (rootView == null) {
            return;
        }
        Animation popInAnimation =  AnimationUtils.loadAnimation(getContext(), R.anim.anim_translate_top_in_short);
        // Only the option list slides in, not the overlay behind it.
        recyclerView.startAnimation(popInAnimation);
    }
}
