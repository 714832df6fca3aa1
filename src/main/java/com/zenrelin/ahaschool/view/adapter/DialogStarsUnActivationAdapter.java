/*
 * Reuses CourseVideoPlayStarAdapter's counts and selection logic with a different star layout, and
 * overrides only row inflation.
 */
package com.zenrelin.ahaschool.view.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.zenrelin.ahaschool.R;

public class DialogStarsUnActivationAdapter extends CourseVideoPlayStarAdapter {

    public DialogStarsUnActivationAdapter(int acquiredNum, int totalStar) {
        super(acquiredNum, totalStar);
    }

    @NonNull
    @Override
    public CourseVideoPlayStarAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The inherited ViewHolder looks up iv_course_video_play_star_icon, so this layout must
        // contain a view with that id for binding to reach an ImageView.
        return new CourseVideoPlayStarAdapter.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_item_stars_un_activiation, parent, false));
    }

}
