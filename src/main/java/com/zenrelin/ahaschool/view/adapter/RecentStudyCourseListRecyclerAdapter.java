/*
 * Extends the progress course list adapter with a second kind of row. Items whose isTimeLine flag
 * is set are drawn as time line headers, and all other items are passed to the base class for
 * binding. getItemViewType reads the flag, onCreateViewHolder inflates the matching layout, and
 * onBindViewHolder uses the holder's view type to pick which binding runs. The list and context
 * come from the base class.
 */
package com.zenrelin.ahaschool.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.zenrelin.ahaschool.R;
import com.zenrelin.ahaschool.basic.util.CommonUtil;
import com.zenrelin.ahaschool.business.bean.CourseBean;
import com.zenrelin.ahaschool.business.bean.RecentStudyCourseBean;
import com.zenrelin.ahaschool.listener.OnRecyclerViewItemClickListener;

import java.util.List;

public class RecentStudyCourseListRecyclerAdapter extends BaseProgressCourseListRecyclerAdapter {

    /**
     * View type ids that getItemViewType returns and that onCreateViewHolder and onBindViewHolder
     * compare against.
     */
    private final int LIST_TYPE_COURSE = 0;
    private final int LIST_TYPE_TIME_LINE = 1;

    public RecentStudyCourseListRecyclerAdapter(Context context, List<RecentStudyCourseBean> dataSet, OnRecyclerViewItemClickListener<CourseBean> onItemClickListener) {
        super(context, dataSet, onItemClickListener);
    }

    @Override
    public int getItemViewType(int position) {
        // Items are cast to RecentStudyCourseBean, which matches the list type the constructor
        // accepts.
        RecentStudyCourseBean course = (RecentStudyCourseBean) dataSet.get(position);
        return course.isTimeLine ? LIST_TYPE_TIME_LINE : LIST_TYPE_COURSE;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int itemViewType) {
        int layoutId = itemViewType == LIST_TYPE_TIME_LINE ? R.layout.recycler_item_recent_study_time_line : R.layout.recycler_item_recent_study_course;
        // Both layouts use this class's ViewHolder, which is what lets onBindViewHolder cast the
        // holder it receives.
        return new ViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(layoutId, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder viewHolder, final int position) {
        ViewHolder holder = (ViewHolder) viewHolder;
        RecentStudyCourseBean course = (RecentStudyCourseBean) this.dataSet.get(position);
        if (course != null) {
            // The choice of binding comes from the holder's view type, fixed by getItemViewType
            // when the holder was created.
            if (holder.getItemViewType() == LIST_TYPE_TIME_LINE) {
                holder.tvTimeLineText.setText(course.getTimeLineText());
                // the first time line item has a top margin and no divider above it
                if (position == 0) {
                    ((ViewGroup.MarginLayoutParams) holder.ivTimeLine.getLayoutParams()).topMargin = CommonUtil.dip2px(context, 15.0F);
                    // The same visibility value is also passed to VdsAgent.onSetViewVisibility
                    // along with the divider.
                    holder.divider.setVisibility(View.GONE);
                    VdsAgent.onSetViewVisibility(holder.divider, View.GONE);
                } else {
                    ((ViewGroup.MarginLayoutParams) holder.ivTimeLine.getLayoutParams()).topMargin = 0;
                    // Holders are reused, so the margin and divider are reset at every other
                    // position. Position 0 gets a 15 dp top margin, converted to pixels by
                    // CommonUtil.dip2px; any later time line row gets 0.
                    holder.divider.setVisibility(View.VISIBLE);
                    VdsAgent.onSetViewVisibility(holder.divider, View.VISIBLE);
                }
            } else {
                // Course rows are bound entirely by the base class, using the same holder and
                // position.
                super.onBindViewHolder(viewHolder, position);
            }
        }
    }

    /**
     * Adds the time line views to the base holder. They are read only when the holder's type is
     * LIST_TYPE_TIME_LINE.
     */
    class ViewHolder extends BaseProgressCourseListRecyclerAdapter.ViewHolder {
        TextView tvTimeLineText;
        ImageView ivTimeLine;
        View divider;

        ViewHolder(View view) {
            super(view);
            tvTimeLineText = view.findViewById(R.id.tv_recent_study_time_line_text);
            ivTimeLine = view.findViewById(R.id.iv_recent_study_time_line);
            divider = view.findViewById(R.id.divider);
        }
    }
}
