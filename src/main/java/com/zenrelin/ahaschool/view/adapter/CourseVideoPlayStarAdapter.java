/*
 * Shows a row of star icons, one per item, where the first acquiredNum stars are in the selected
 * state and the rest are not. The constructor or updateStarNum sets both counts, and updateStarNum
 * then redraws every row.
 */
package com.zenrelin.ahaschool.view.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zenrelin.ahaschool.R;

public class CourseVideoPlayStarAdapter extends RecyclerView.Adapter<CourseVideoPlayStarAdapter.ViewHolder> {

    private int acquiredNum;
    private int totalStar;

    public CourseVideoPlayStarAdapter(int acquiredNum, int totalStar) {
        this.acquiredNum = acquiredNum;
        this.totalStar = totalStar;
    }

    @NonNull
    @Override
    public CourseVideoPlayStarAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new CourseVideoPlayStarAdapter.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_item_course_video_play_star, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull CourseVideoPlayStarAdapter.ViewHolder holder, int position) {
        // Selection is by index. With acquiredNum 2 and totalStar 5, positions 0 and 1 are
        // selected and 2 to 4 are not. An acquiredNum above totalStar selects them all.
        holder.ivStar.setSelected(position < acquiredNum);
    }

    @Override
    public int getItemCount() {
        // totalStar alone sets how many stars appear, so zero gives an empty row.
        return totalStar;
    }

    public void updateStarNum(int acquiredNum, int totalStar){
        this.acquiredNum = acquiredNum;
        this.totalStar = totalStar;
        notifyDataSetChanged();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView ivStar;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            ivStar = itemView.findViewById(R.id.iv_course_video_play_star_icon);
        }
    }
}
