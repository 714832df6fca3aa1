/*
 * Draws a timeline of course updates; each row shows the update's creation date and a nested list
 * of video groups, each holding its rooms. Group and room views are inflated again on every bind
 * rather than recycled. The connector line above the first node is hidden. A tap on a room passes
 * that room and the outer row position to an optional listener.
 */
package com.zenrelin.ahaschool.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.zenrelin.ahaschool.R;
import com.zenrelin.ahaschool.util.DateUtil;
import com.zenrelin.ahaschool.business.bean.CourseUpdateGroupBean;
import com.zenrelin.ahaschool.business.bean.CourseUpdateProgressBean;
import com.zenrelin.ahaschool.business.bean.CourseUpdateRoomBean;
import com.zenrelin.ahaschool.listener.OnRecyclerViewItemClickListener;

import java.util.List;

public class CourseUpdateProgressRecyclerAdapter extends RecyclerView.Adapter<CourseUpdateProgressRecyclerAdapter.ViewHolder> {
    private List<CourseUpdateProgressBean> dataSet;
    private Context context;
    private OnRecyclerViewItemClickListener<CourseUpdateRoomBean> listener;

    public CourseUpdateProgressRecyclerAdapter(Context context, List<CourseUpdateProgressBean> dataSet, OnRecyclerViewItemClickListener<CourseUpdateRoomBean> listener) {
        this.context = context;
        this.dataSet = dataSet;
        this.listener = listener;
    }

    @NonNull
    @Override
    public CourseUpdateProgressRecyclerAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new CourseUpdateProgressRecyclerAdapter.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_item_course_update_progress, parent, false));
    }

    @NonNull
    @Override
    public void onBindViewHolder(@NonNull CourseUpdateProgressRecyclerAdapter.ViewHolder viewHolder, int position) {
        // A null entry returns early, so the recycled row keeps whatever it showed before.
        if (dataSet.get(position) == null) {
            return;
        }
        // Only the first row hides the line above its node; INVISIBLE keeps its space so the node
        // does not shift. Each change is also reported to the GrowingIO agent.
        if (position == 0) {
            viewHolder.aboveLine.setVisibility(View.INVISIBLE);
            VdsAgent.onSetViewVisibility(viewHolder.aboveLine, View.INVISIBLE);
        } else {
            viewHolder.aboveLine.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(viewHolder.aboveLine, View.VISIBLE);
        }

        final CourseUpdateProgressBean entity = dataSet.get(position);
        viewHolder.tvTime.setText(DateUtil.format2YMD(entity.created_at));
        // Holders are recycled, so old group views must be removed first, or groups from earlier
        // binds would pile up.
        viewHolder.llGroupContainer.removeAllViews();

        if (null != entity.video_groups) {
            for (CourseUpdateGroupBean group : entity.video_groups) {
                // Inflating against the container with attachToRoot false gives the view the
                // container's layout params; it is attached later by addView.
                View view = LayoutInflater.from(context).inflate(R.layout.recycler_item_course_update_group_item, viewHolder.llGroupContainer, false);
                TextView tvName = view.findViewById(R.id.tv_item_course_update_group_title);
                tvName.setText(group.video_group_name);

                LinearLayout llRoomContainer = view.findViewById(R.id.ll_item_course_update_group_room_container);
                llRoomContainer.removeAllViews();
                if (null != group.rooms) {
                    for (CourseUpdateRoomBean room : group.rooms) {
                        View roomView = LayoutInflater.from(context).inflate(R.layout.recycler_item_course_update_room_item, llRoomContainer, false);
                        TextView tvTitle = roomView.findViewById(R.id.tv_list_course_update_room_item_title);
                        // Builds titles such as "3. Intro" from order_by 3 and title "Intro"; a
                        // null title would show as the text "null".
                        tvTitle.setText(room.order_by + ". " + room.title);
                        // The room's isNew flag becomes the selected state of the title.
                        tvTitle.setSelected(room.isNew);
                        roomView.setOnClickListener(v -> {
                            VdsAgent.lambdaOnClick(v);
                            if (listener != null) {
                                // The position given here is the timeline row, not the room's
                                // index inside its group.
                                listener.onRecyclerViewClick(room, position);
                            }
                        });
                        llRoomContainer.addView(roomView);
                    }
                }

                viewHolder.llGroupContainer.addView(view);
            }
        }
    }

    @Override
    public int getItemCount() {
        return null != dataSet ? dataSet.size() : 0;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        View aboveLine;
        TextView tvTime;
        LinearLayout llGroupContainer;
        public ViewHolder(View itemView) {
            super(itemView);
            aboveLine = itemView.findViewById(R.id.view_course_update_progress_node_above_line);
            tvTime = itemView.findViewById(R.id.tv_item_course_update_progress_time);
            llGroupContainer = itemView.findViewById(R.id.ll_item_course_update_progress_group_container);
        }
    }
}
