/*
 * Shows a list of activity pictures: each row inflates a layout with one ImageView,
 * onBindViewHolder loads the bean's pic_url into it through PictureUtil, and a tap on the row
 * hands the bean and its position to the listener given to the constructor. The list and the
 * listener are kept by reference, so after the caller changes the list it has to call the
 * adapter's notify methods before rows change.
 */
package com.zenrelin.ahaschool.view.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.zenrelin.ahaschool.R;
import com.zenrelin.ahaschool.business.bean.ActivityBean;
import com.zenrelin.ahaschool.listener.OnRecyclerViewItemClickListener;
import com.zenrelin.ahaschool.util.PictureUtil;

import java.util.List;

public class HomeCampusesCuriousStarActivitiesAdapter extends RecyclerView.Adapter<HomeCampusesCuriousStarActivitiesAdapter.ViewHolder> {

    /**
     * A null list is allowed and reports zero rows; a null entry inside it is skipped when
     * binding.
     */
    private List<ActivityBean> dataList;
    private OnRecyclerViewItemClickListener<ActivityBean> clickListener;

    public HomeCampusesCuriousStarActivitiesAdapter(List<ActivityBean> dataList, OnRecyclerViewItemClickListener<ActivityBean> listener) {
        this.dataList = dataList;
        this.clickListener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new ViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.recycler_item_home_campuses_curious_star_activities, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int index) {
        final ActivityBean activityBean = dataList.get(index);
        if (activityBean != null) {
            PictureUtil.loadNetPictureToImageView(viewHolder.ivActivitiesPic, activityBean.pic_url, "2");
            // The lambda keeps the index from this bind; VdsAgent receives the click first, then
            // the listener.
            viewHolder.itemView.setOnClickListener(v -> {
                VdsAgent.lambdaOnClick(v);
                clickListener.onRecyclerViewClick(activityBean, index);
            });
        }
    }

    @Override
    public int getItemCount() {
        return dataList == null ? 0 : dataList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        ImageView ivActivitiesPic;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            ivActivitiesPic = itemView.findViewById(R.id.iv_home_curious_star_activities);
        }
    }
}
