/*
 * Shows course categories in a RecyclerView using a row layout the caller supplies, highlighting
 * the category whose id equals selectedId through the text view's selected state. Taps go to the
 * listener; to move the highlight the caller passes the new id to setSelectedPosition, which
 * rebinds every row.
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
import com.zenrelin.ahaschool.business.bean.CourseCategoryBean;
import com.zenrelin.ahaschool.listener.OnRecyclerViewItemClickListener;

import java.util.List;

public class CourseCategoryAdapter extends RecyclerView.Adapter<CourseCategoryAdapter.ViewHolder> {
    private List<CourseCategoryBean> dataSet;
    private OnRecyclerViewItemClickListener<CourseCategoryBean> listener;
    private String selectedId;
    /**
     * Row layout inflated for each item; it must contain a TextView with id tv_course_category.
     */
    private int layoutRes;

    public CourseCategoryAdapter(int layoutRes, List<CourseCategoryBean> dataSet, OnRecyclerViewItemClickListener<CourseCategoryBean> listener){
        // Defaults the selection to the category whose id is "1".
        this(layoutRes,"1",dataSet,listener);

    }
    public CourseCategoryAdapter(int layoutRes, String selectedId,List<CourseCategoryBean> dataSet, OnRecyclerViewItemClickListener<CourseCategoryBean> listener) {
        this.dataSet = dataSet;
        this.listener = listener;
        this.selectedId = selectedId;
        this.layoutRes = layoutRes;
    }


    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(layoutRes, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        final CourseCategoryBean bean = dataSet.get(position);
        if(bean != null){
            // A null or empty name shows as blank text instead of a recycled row's old label.
            holder.tvCourseCategory.setText(TextUtils.isEmpty(bean.name) ? "" : bean.name);
            // The selected state drives whatever state-based styling the row layout defines.
            holder.tvCourseCategory.setSelected(TextUtils.equals(bean.id, selectedId));
            holder.itemView.setOnClickListener(v -> {
                VdsAgent.lambdaOnClick(v);
                listener.onRecyclerViewClick(bean, position);
            });
        }
    }

    @Override
    public int getItemCount() {
        return dataSet == null? 0 : dataSet.size();
    }

    public void setSelectedPosition(String selectedId){
        this.selectedId = selectedId;
        // A full refresh is used so both the previously highlighted row and the new one are
        // rebound.
        notifyDataSetChanged();
    }

    class ViewHolder extends RecyclerView.ViewHolder{
        TextView tvCourseCategory;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tvCourseCategory = itemView.findViewById(R.id.tv_course_category);
        }
    }
}
