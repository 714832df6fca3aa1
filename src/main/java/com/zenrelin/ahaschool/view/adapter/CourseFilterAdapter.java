/*
 * Shows filter options as selectable labels, with the selection kept in a HashSet that the caller
 * supplies and can read back. The set and the option list are matched by id string, not by object.
 * progressIsSelected copies set membership into each bean's selected flag, and onBindViewHolder
 * reads that flag. Adding, removing and clearing each change the set, sync the flags again and
 * redraw. A click only passes the bean and position to the listener; the adapter does not change
 * the selection itself.
 */
package com.zenrelin.ahaschool.view.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.zenrelin.ahaschool.R;
import com.zenrelin.ahaschool.business.bean.CoursePropertyBean;
import com.zenrelin.ahaschool.listener.OnRecyclerViewItemClickListener;

import java.util.HashSet;
import java.util.List;

public class CourseFilterAdapter extends RecyclerView.Adapter<CourseFilterAdapter.CourseViewHolder> {
    private List<CoursePropertyBean> dataSet;
    private OnRecyclerViewItemClickListener<CoursePropertyBean> listener;
    /**
     * getSelectedFilters returns this same instance. Changes the caller makes to it are not shown
     * until the next add, remove or clear syncs the flags.
     */
    private HashSet<CoursePropertyBean> selectedIds;

    public CourseFilterAdapter(List<CoursePropertyBean> dataSet, HashSet<CoursePropertyBean> selectedIds, OnRecyclerViewItemClickListener<CoursePropertyBean> listener) {
        this.dataSet = dataSet;
        this.selectedIds = selectedIds;
        this.listener = listener;
        // Syncing here lets the first bind show options that were already selected; dataSet must
        // not be null, because the sync loops over it.
        progressIsSelected(this.selectedIds);
    }

    @NonNull
    @Override
    public CourseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new CourseViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.recycler_item_my_course_filter, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull CourseViewHolder viewHolder, int position) {
        final CoursePropertyBean entity = dataSet.get(position);
        if (entity != null) {
            viewHolder.tvCourseFilter.setSelected(entity.selected);
            viewHolder.tvCourseFilter.setText(null == entity.name ? "" : entity.name);
            // The listener is called without a null check, so it must be non-null.
            viewHolder.itemView.setOnClickListener(view -> {
                VdsAgent.lambdaOnClick(view);
                listener.onRecyclerViewClick(entity, position);
            });
        }
    }

    @Override
    public int getItemCount() {
        return null != dataSet ? dataSet.size() : 0;
    }

    public void addSelectedFilterId(CoursePropertyBean coursePropertyBean) {
        // HashSet.add returns false when an equal bean is already present; in that case the flags
        // are left as they are and nothing is redrawn.
        if (selectedIds.add(coursePropertyBean)) {
            selectedIds.add(coursePropertyBean);
            progressIsSelected(selectedIds);
            notifyDataSetChanged();
        }
    }

    public void removeAllSelectedFilterId() {
        selectedIds.clear();
        progressIsSelected(selectedIds);
        notifyDataSetChanged();
    }

    public HashSet<CoursePropertyBean> getSelectedFilters() {
        return selectedIds;
    }

    /**
     * Matches by id, so a different instance with the same id removes the stored bean. Example:
     * the set holds bean A with id "7"; passing bean B with id "7" removes A.
     */
    public void removeSelectedFilterId(CoursePropertyBean coursePropertyBean) {
        CoursePropertyBean selectedPropertyBean = null;
        for (CoursePropertyBean coursePropertyBeanSelected : selectedIds) {
            if (TextUtils.equals(coursePropertyBeanSelected.id, coursePropertyBean.id)) {
                selectedPropertyBean = coursePropertyBeanSelected;
                break;
            }
        }
        if(null != selectedPropertyBean && selectedIds.remove(selectedPropertyBean)) {
            selectedIds.remove(selectedPropertyBean);
            progressIsSelected(selectedIds);
            notifyDataSetChanged();
        }
    }

    /**
     * Sets every option's flag, true when some selected bean shares its id and false otherwise, so
     * options that were deselected are reset too.
     */
    private void progressIsSelected(HashSet<CoursePropertyBean> selectedIds) {
        for (CoursePropertyBean coursePropertyBean : dataSet) {
            boolean isSelected = false;
            for (CoursePropertyBean coursePropertyBeanSelected : selectedIds) {
                if (TextUtils.equals(coursePropertyBean.id, coursePropertyBeanSelected.id)) {
                    isSelected = true;
                    break;
                }
            }
            coursePropertyBean.selected = isSelected;
        }
    }

    class CourseViewHolder extends RecyclerView.ViewHolder {
        private TextView tvCourseFilter;

        CourseViewHolder(@NonNull View itemView) {
            super(itemView);
            tvCourseFilter = itemView.findViewById(R.id.tv_course_filter_column);
        }
    }
}
