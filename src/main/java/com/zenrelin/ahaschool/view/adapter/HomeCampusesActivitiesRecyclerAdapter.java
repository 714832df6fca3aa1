/*
 * Shows each operation activity as a picture row in a RecyclerView. A tap is handed to the
 * listener given at construction, together with the tapped bean and its position.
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

import java.util.List;

public class HomeCampusesActivitiesRecyclerAdapter extends RecyclerView.Adapter<HomeCampusesActivitiesRecyclerAdapter.ViewHolder> {
    private OnRecyclerViewItemClickListener<OperationActivityBean> recyclerViewClickListener;
    /**
     * The list is stored by reference, and a null list yields no rows.
     */
    private List<OperationActivityBean> dataSet;

    public HomeCampusesActivitiesRecyclerAdapter(List<OperationActivityBean> infoBeans, OnRecyclerViewItemClickListener<OperationActivityBean> listener) {
        this.dataSet = infoBeans;
        this.recyclerViewClickListener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Rows are inflated with the parent's context and not attached here; the RecyclerView
        // attaches them itself.
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_item_home_campuses_activities, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // A null entry clears the row: the picture goes back to the placeholder and the click
        // listener is removed.
        if(dataSet.get(position) != null){
            // The bean and position are captured by the click lambda, so a tap reports the values
            // from this bind even if the list shifts later without a rebind.
            final OperationActivityBean bean = dataSet.get(position);
            PictureUtil.loadNetPictureToImageView(holder.ivActivitiesImg,bean.pic_url, "3");
            holder.itemView.setOnClickListener(v -> {
                // The listener is checked at tap time, so with a null listener taps do nothing.
                if(recyclerViewClickListener != null){
                    recyclerViewClickListener.onRecyclerViewClick(bean, position);
                }
            });
        } else {
            PictureUtil.loadNetPictureToImageView(holder.ivActivitiesImg, null, "3");
            holder.itemView.setOnClickListener(null);
        }
    }

    @Override
    public int getItemCount() {
        // Returning 0 for a null list keeps onBindViewHolder, which reads dataSet without a null
        // check, from being reached.
        return dataSet != null ? dataSet.size() : 0;
    }

    class ViewHolder extends RecyclerView.ViewHolder{
        ImageView ivActivitiesImg;
        ViewHolder(View itemView) {
            super(itemView);
            ivActivitiesImg = itemView.findViewById(R.id.iv_recycler_item_home_campuses_activities);
        }
    }
}
