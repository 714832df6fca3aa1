/*
 * Supplies the course-detail version of the course outline. The fragment is built from a chapter
 * list and uses the base outline's list, click and room-entry flow with its own adapter and
 * layout. It keeps the base defaults: entering a room passes a null request code, clicks log no
 * analytics, and offline videos get no reaction.
 */
package com.zenrelin.ahaschool.view.fragment;

import android.os.Bundle;
import android.widget.BaseExpandableListAdapter;

import com.zenrelin.ahaschool.R;
import com.zenrelin.ahaschool.business.bean.CourseChapterBean;
import com.zenrelin.ahaschool.view.adapter.CourseDetailCourseOutlineExpandableListViewAdapter;

import java.io.Serializable;
import java.util.List;

public class CourseDetailCourseOutlineFragment extends BaseCourseOutlineFragment{

    public CourseDetailCourseOutlineFragment() {}

    public static CourseDetailCourseOutlineFragment getInstance(List<CourseChapterBean> courseChapterList) {
        CourseDetailCourseOutlineFragment fragment = new CourseDetailCourseOutlineFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(ARG_TOTAL_CHAPTER_BEAN, (Serializable)courseChapterList);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initPageArguments(Bundle bundle) {
        super.initPageArguments(bundle);
        if(bundle != null) {
            // Reads the same key the base just read, so the field ends up holding the same list
            // after both steps.
            expandableListViewDataSet = (List<CourseChapterBean>)bundle.getSerializable(ARG_TOTAL_CHAPTER_BEAN);
        }
    }

    @Override
    protected BaseExpandableListAdapter getAdapter(){
        return new CourseDetailCourseOutlineExpandableListViewAdapter(getContext(), expandableListViewDataSet);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_course_detail_course_outline;
    }
}
