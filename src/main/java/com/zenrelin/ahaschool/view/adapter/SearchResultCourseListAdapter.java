/*
 * Shows search results for ordinary courses by passing the list and click listener to the linear
 * course list adapter and overriding only row inflation. Binding, counting and click handling
 * therefore come from the base class, while each row uses the search course layout.
 */
package com.zenrelin.ahaschool.view.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.zenrelin.ahaschool.R;
import com.zenrelin.ahaschool.business.bean.CourseBean;
import com.zenrelin.ahaschool.listener.OnRecyclerViewItemClickListener;

import java.util.List;

public class SearchResultCourseListAdapter extends LinearCourseListRecyclerAdapter {

    public SearchResultCourseListAdapter(List<CourseBean> dataSet,
                                         OnRecyclerViewItemClickListener<CourseBean> recyclerViewClickListener) {
        super(dataSet, recyclerViewClickListener);
    }

    @NonNull
    @Override
    public LinearCourseListRecyclerAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new LinearCourseListRecyclerAdapter.ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.recycler_item_search_course_list, parent, false));
    }
}
