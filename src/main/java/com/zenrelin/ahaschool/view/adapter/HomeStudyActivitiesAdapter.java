/*
 * Binds operation activity beans into fixed-width cards in a RecyclerView. Each bean's picture is
 * loaded into the card image, and taps pass the bean and position to the click listener. The
 * adapter holds the card width and applies it on every bind.
 */
package com.zenrelin.ahaschool.view.adapter;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zenrelin.ahaschool.R;
import com.zenrelin.ahaschool.business.bean.OperationActivityBean;
import com.zenrelin.ahaschool.listener.OnRecyclerViewItemClickListener;
import com.zenrelin.ahaschool.util.PictureUtil;
import com.zenrelin.ahaschool.view.widget.OutLineConstraintLayout;

import java.util.List;

public class HomeStudyActivitiesAdapter extends RecyclerView.Adapter<HomeStudyActivitiesAdapter.HomeStudyActivitiesViewHolder> {

    private List<OperationActivityBean> dataList;
    private OnRecyclerViewItemClickListener<OperationActivityBean> clickListener;
    /**
     * Card width, truncated to int when written into the layout params.
     */
    private float itemWidth;

    public HomeStudyActivitiesAdapter(List<OperationActivityBean> dataList, float itemWidth, OnRecyclerViewItemClickListener<OperationActivityBean> clickListener) {
        this.dataList = dataList;
        this.itemWidth = itemWidth;
        this.clickListener = clickListener;
    }

    @NonNull
    @Override
    public HomeStudyActivitiesViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new HomeStudyActivitiesViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_item_home_study_activities, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull HomeStudyActivitiesViewHolder holder, int position) {
        // Applied before the null check so every card gets the current width; for example, 312.7
        // becomes 312.
        holder.clHomeStudyActivities.getLayoutParams().width = (int) itemWidth;
        OperationActivityBean bean = dataList.get(position);
        if(bean != null){
            PictureUtil.loadNetPictureToImageView(holder.ivHomeStudyActivities, bean.pic_url, "2");
            // The listener is called without a null check, so the constructor must be given one.
            holder.itemView.setOnClickListener(v -> clickListener.onRecyclerViewClick(bean, position));
        }
    }

    @Override
    public int getItemCount() {
        return dataList == null ? 0 : dataList.size();
    }

    /**
     * Only stores the value; cards already bound keep their old width until they are bound again,
     * for example after notifyDataSetChanged.
     */
    public void setItemWidth(float itemWidth){
        this.itemWidth = itemWidth;
    }

    class HomeStudyActivitiesViewHolder extends RecyclerView.ViewHolder {

        OutLineConstraintLayout clHomeStudyActivities;
        ImageView ivHomeStudyActivities;

        HomeStudyActivitiesViewHolder(@NonNull View itemView) {
            super(itemView);
            clHomeStudyActivities = itemView.findViewById(R.id.cl_home_study_activities);
            ivHomeStudyActivities = itemView.findViewById(R.id.iv_home_study_activities);
        }
    }
}
