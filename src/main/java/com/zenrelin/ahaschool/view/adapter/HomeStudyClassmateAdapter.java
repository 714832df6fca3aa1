/*
 * Shows one topic title per HomeStudyClassmateTopicBean in a RecyclerView and passes taps with the
 * bean and position to the click listener. Rows whose bean or title is null appear blank and
 * cannot be tapped.
 */
package com.zenrelin.ahaschool.view.adapter;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenrelin.ahaschool.R;
import com.zenrelin.ahaschool.business.bean.HomeStudyClassmateTopicBean;
import com.zenrelin.ahaschool.listener.OnRecyclerViewItemClickListener;

import java.util.List;

public class HomeStudyClassmateAdapter extends RecyclerView.Adapter<HomeStudyClassmateAdapter.ClassmateViewHolder> {

    private List<HomeStudyClassmateTopicBean> dataList;
    private OnRecyclerViewItemClickListener<HomeStudyClassmateTopicBean> clickListener;

    public HomeStudyClassmateAdapter(List<HomeStudyClassmateTopicBean> dataList, OnRecyclerViewItemClickListener<HomeStudyClassmateTopicBean> clickListener) {
        this.dataList = dataList;
        this.clickListener = clickListener;
    }

    @NonNull
    @Override
    public ClassmateViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ClassmateViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_item_home_study_classmate, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ClassmateViewHolder holder, int position) {
        HomeStudyClassmateTopicBean bean = dataList.get(position);
        // A title is required; a bean without one is treated like a missing bean.
        if(bean != null && bean.title != null){
            holder.tvHomeStudyClassmatesContent.setText(bean.title);
            // No null check on the listener, so the constructor must be given one.
            holder.itemView.setOnClickListener(v -> clickListener.onRecyclerViewClick(bean, position));
        } else {
            holder.tvHomeStudyClassmatesContent.setText(null);
            holder.itemView.setOnClickListener(null);
        }
    }

    @Override
    public int getItemCount() {
        // A null list means zero rows.
        return dataList == null ? 0 : dataList.size();
    }

    class ClassmateViewHolder extends RecyclerView.ViewHolder {

        ConstraintLayout clHomeStudyClassmate;
        TextView tvHomeStudyClassmatesContent;

        ClassmateViewHolder(@NonNull View itemView) {
            super(itemView);
            clHomeStudyClassmate = itemView.findViewById(R.id.cl_home_study_classmate);
            tvHomeStudyClassmatesContent = itemView.findViewById(R.id.tv_home_study_classmates_content);
        }
    }
}
