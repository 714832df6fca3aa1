/*
 * Shows a row of totalStar star images, with the on-icon for the first starGetNum positions and
 * the off-icon for the rest. Both update overloads store the counts and then redraw every row with
 * notifyDataSetChanged.
 */
package com.zenrelin.ahaschool.view.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zenrelin.ahaschool.R;

public class CourseVideoStarListAdapter extends RecyclerView.Adapter<CourseVideoStarListAdapter.ViewHolder> {

    private int starGetNum;
    private int starTotalNum;

    /**
     * Takes the total first and the earned count second, which is the reverse of the argument
     * order in CourseVideoPlayStarAdapter's constructor.
     */
    public CourseVideoStarListAdapter(int starTotalNum, int starGetNum) {
        this.starTotalNum = starTotalNum;
        this.starGetNum = starGetNum;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_item_landscape_study_progress_star_list, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // For example, 3 earned of 5 total shows on-icons at positions 0 to 2 and off-icons at 3
        // and 4.
        if(position < starGetNum){
            holder.ivStar.setImageResource(R.drawable.star_on_icon);
        } else {
            holder.ivStar.setImageResource(R.drawable.star_off_icon);
        }
    }

    @Override
    public int getItemCount() {
        return starTotalNum;
    }

    /**
     * Keeps the current total and changes only the earned count.
     */
    public void update(int starGetNum){
        update(starTotalNum, starGetNum);
    }

    public void update(int starTotalNum, int starGetNum){
        this.starTotalNum = starTotalNum;
        this.starGetNum = starGetNum;
        notifyDataSetChanged();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView ivStar;

        public ViewHolder(View itemView) {
            super(itemView);
            ivStar = itemView.findViewById(R.id.iv_recycler_item_landscape_study_progress_star_list);
        }
    }
}
