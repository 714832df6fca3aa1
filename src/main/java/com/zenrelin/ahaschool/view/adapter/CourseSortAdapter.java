/*
 * Lists sort options and marks the one whose value equals the id of the current
 * CoursePropertyBean, giving it the selected state and a trailing check drawable.
 * setSelectSortBean replaces the current bean and redraws every row. getSelectedBean reads the
 * current bean back. Clicks pass the sort bean and position to an optional listener.
 */
package com.zenrelin.ahaschool.view.adapter;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.zenrelin.ahaschool.R;
import com.zenrelin.ahaschool.business.bean.CoursePropertyBean;
import com.zenrelin.ahaschool.business.bean.CourseSortBean;
import com.zenrelin.ahaschool.framework.App;
import com.zenrelin.ahaschool.listener.OnRecyclerViewItemClickListener;

import java.util.List;

public class CourseSortAdapter extends RecyclerView.Adapter<CourseSortAdapter.ViewHolder> {
    /**
     * The current selection. It must be non-null whenever a row with a non-empty value is bound,
     * because its id is read directly.
     */
    private CoursePropertyBean coursePropertyBean;
    private List<CourseSortBean> dataList;
    private OnRecyclerViewItemClickListener<CourseSortBean> listener;

    public CourseSortAdapter(List<CourseSortBean> dataList, CoursePropertyBean coursePropertyBean, OnRecyclerViewItemClickListener<CourseSortBean> listener) {
        this.dataList = dataList;
        this.coursePropertyBean = coursePropertyBean;
        this.listener = listener;
    }

    public CoursePropertyBean getSelectedBean() {
        return coursePropertyBean;
    }

    public void setSelectSortBean(CoursePropertyBean coursePropertyBean) {
        this.coursePropertyBean = coursePropertyBean;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_item_my_course_ranking, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int position) {
        final CourseSortBean allBean = dataList.get(position);
        if (allBean != null) {
            // An empty name clears the recycled row's previous text.
            if (!TextUtils.isEmpty(allBean.name)) {
                viewHolder.tvSortName.setText(allBean.name);
            } else {
                viewHolder.tvSortName.setText("");
            }
            // Rows with an empty value skip this block, so their selected state and drawable stay
            // as the recycled view left them.
            if (!TextUtils.isEmpty(allBean.value)) {
                // Example: with a current id of "price", only the row whose value is "price" is
                // selected.
                boolean selected = TextUtils.equals(allBean.value, coursePropertyBean.id);
                viewHolder.tvSortName.setSelected(selected);
                // The third argument of setCompoundDrawablesWithIntrinsicBounds is the right-hand
                // drawable; passing null removes the check from rows that are not selected.
                Drawable drawable = ContextCompat.getDrawable(App.getInstance(), R.drawable.course_sort_selected_icon);
                viewHolder.tvSortName.setCompoundDrawablesWithIntrinsicBounds(null, null, selected ? drawable : null, null);
            }
            // The position is captured at bind time; the click is ignored when there is no
            // listener.
            viewHolder.itemView.setOnClickListener(view -> {
                VdsAgent.lambdaOnClick(view);
                if (listener != null) {
                    listener.onRecyclerViewClick(allBean, position);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return null != dataList ? dataList.size() : 0;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvSortName;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            tvSortName = itemView.findViewById(R.id.tv_course_sort);
        }
    }
}
