/*
 * Supplies the attend-class version of the course outline. The fragment is built from a chapter
 * list and reuses the base outline's list, click and room-entry flow. It fills the open hooks:
 * request code 1 when a room is entered, an analytics event on each child click, a not-online
 * toast, and its own adapter.
 */
package com.zenrelin.ahaschool.view.fragment;

import android.os.Bundle;
import android.widget.BaseExpandableListAdapter;

import com.zenrelin.ahaschool.R;
import com.zenrelin.ahaschool.basic.util.CommonUtil;
import com.zenrelin.ahaschool.business.bean.CourseChapterBean;
import com.zenrelin.ahaschool.framework.App;
import com.zenrelin.ahaschool.util.EventAnalyticsUtil;
import com.zenrelin.ahaschool.view.adapter.AttendClassCourseOutlineExpandableListViewAdapter;

import java.io.Serializable;
import java.util.List;

public class AttendClassCourseOutlineFragment extends BaseCourseOutlineFragment{

    public AttendClassCourseOutlineFragment() {}

    /**
     * The list is cast to Serializable, so the caller must pass a List type that implements it,
     * such as ArrayList, or the cast throws ClassCastException.
     */
    public static AttendClassCourseOutlineFragment getInstance(List<CourseChapterBean> chapterList) {
        AttendClassCourseOutlineFragment fragment = new AttendClassCourseOutlineFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(ARG_TOTAL_CHAPTER_BEAN, (Serializable)chapterList);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected Integer getEnterRoomRequestCode() {
        return 1;
    }

    @Override
    protected void onItemClickEvent(){
        EventAnalyticsUtil.onEventAttendClassCourseItemClick(getContext().getApplicationContext());
    }

    @Override
    protected void onNotOnLineCourseClick(){
        CommonUtil.showToast(App.getInstance().getApplicationContext(), R.string.attend_class_course_not_online_tips);
    }

    @Override
    protected BaseExpandableListAdapter getAdapter(){
        // The base initView calls this after making the data set non-null, so the adapter holds
        // the same list object that notifyDataSetChanged later refills.
        return new AttendClassCourseOutlineExpandableListViewAdapter(getContext(), expandableListViewDataSet);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_attend_class_course_outline;
    }
}
