/*
 * Shows the courses of a type 3 subject as rows with a name and an icon, choosing the icon by
 * whether CourseBean.isAudioCourse() is true. Each tap forwards the bean and its row position to
 * the constructor's listener; when HomeCampusesSubjectRecyclerAdapter creates this adapter, its
 * listener reports the subject's position instead.
 */
package com.zenrelin.ahaschool.view.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.zenrelin.ahaschool.R;
import com.zenrelin.ahaschool.business.bean.CourseBean;
import com.zenrelin.ahaschool.listener.OnRecyclerViewItemClickListener;

import java.util.List;

public class HomeCampusesSubjectType3Adapter extends RecyclerView.Adapter<HomeCampusesSubjectType3Adapter.ViewHolder> {

    private List<CourseBean> dataSet;
    private OnRecyclerViewItemClickListener<CourseBean> listener;

    public HomeCampusesSubjectType3Adapter(List<CourseBean> dataSet, OnRecyclerViewItemClickListener<CourseBean> listener) {
        this.dataSet = dataSet;
        this.listener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new ViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.recycler_item_home_campuses_subject_type_3_item, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int index) {
        final CourseBean courseBean = dataSet.get(index);
        if (courseBean != null) {
            viewHolder.tvName.setText(courseBean.name);
            // Both branches set an image, so a reused row never keeps the icon of the course it
            // showed before.
            if (courseBean.isAudioCourse()) {
                viewHolder.ivType.setImageResource(R.drawable.home_subject_audio_play_icon);
            } else {
                viewHolder.ivType.setImageResource(R.drawable.home_subject_play_icon);
            }
            viewHolder.itemView.setOnClickListener(v -> {
                VdsAgent.lambdaOnClick(v);
                // The listener is required: a tap calls it with no null check.
                listener.onRecyclerViewClick(courseBean, index);
            });
        }
    }

    @Override
    public int getItemCount() {
        // A null list yields no rows.
        return dataSet == null ? 0 : dataSet.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        /**
         * Both views are looked up once per holder and reused on every bind.
         */
        TextView tvName;
        ImageView ivType;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tv_home_campuses_subject_type_3_name);
            ivType = itemView.findViewById(R.id.iv_home_campuses_subject_type_3_type);
        }
    }
}
