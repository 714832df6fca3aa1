/*
 * Shows a user's collected audio items with the linear course row holder, fed from its own list of
 * audio beans. The dataSet and listener fields here hide the inherited ones of the same names. So
 * onBindViewHolder and getItemCount read only this list and do not call the parent binding. Each
 * row fills in title, picture, intro, first tag, age range, duration and play count, and forwards
 * row clicks to the listener.
 */
package com.zenrelin.ahaschool.view.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.zenrelin.ahaschool.R;
import com.zenrelin.ahaschool.util.DateUtil;
import com.zenrelin.ahaschool.business.bean.AudioCourseBean;
import com.zenrelin.ahaschool.listener.OnRecyclerViewItemClickListener;
import com.zenrelin.ahaschool.util.PictureUtil;

import java.util.List;

public class MyCollectAudioListRecyclerAdapter extends LinearCourseListRecyclerAdapter{

    private Context context;
    /**
     * Hides the inherited dataSet; every read in this class goes to this audio list.
     */
    private List<AudioCourseBean> dataSet;
    private OnRecyclerViewItemClickListener<AudioCourseBean> listener;

    public MyCollectAudioListRecyclerAdapter(Context context, List<AudioCourseBean> dataSet, OnRecyclerViewItemClickListener<AudioCourseBean> listener) {
        this.context = context;
        this.dataSet = dataSet;
        this.listener = listener;
    }

    @NonNull
    @Override
    public MyCollectAudioListRecyclerAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MyCollectAudioListRecyclerAdapter.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_item_my_collect_audio_list, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Does not call super, because the parent binding reads the inherited course list instead
        // of this one.
        ViewHolder viewHolder = (ViewHolder) holder;
        AudioCourseBean audioBean = dataSet.get(position);
        if (audioBean != null) {
            // getItemCount is overridden below, so the last-row test counts audio items. With 3
            // items, only position 2 hides its divider.
            int lineVisibility = position == getItemCount() - 1 ? View.INVISIBLE : View.VISIBLE;
            viewHolder.line.setVisibility(lineVisibility);
            VdsAgent.onSetViewVisibility(viewHolder.line, lineVisibility);
            viewHolder.tvName.setText(!TextUtils.isEmpty(audioBean.title) ? audioBean.title : "");
            // The picture is loaded from picture_url into ivImg, with "3" passed through as
            // PictureUtil's last argument.
            PictureUtil.loadNetPictureToImageView(viewHolder.ivImg, audioBean.picture_url,"3");

            viewHolder.tvDes.setText(TextUtils.isEmpty(audioBean.intro) ? "" : audioBean.intro);
            if (TextUtils.isEmpty(audioBean.tags)) {
                viewHolder.tvType.setVisibility(View.GONE);
            } else {
                viewHolder.tvType.setVisibility(View.VISIBLE);
                // Only the first tag of a comma list is shown. For example, "story,music" shows
                // "story".
                String[] tags = audioBean.tags.split(",");
                if (tags != null && tags.length > 0) {
                    viewHolder.tvType.setText(tags[0]);
                }
            }
            // Builds the age range from the two numbers, so 3 and 6 show as "3-6岁".
            viewHolder.tvAgeLabel.setText(audioBean.min_age + "-" + audioBean.max_age + "岁");
            // duration is taken as seconds and multiplied by 1000L to get the milliseconds
            // format2MS expects. For example, 95 becomes 95000 and prints as minutes and seconds.
            // The long literal makes the product a long.
            viewHolder.tvTime.setText(DateUtil.format2MS(audioBean.duration * 1000L));
            viewHolder.tvPlays.setText(audioBean.play_count + "");

            // The lambda keeps the bean and position from this bind. A click reports the item as
            // it was bound, even if the list has changed since.
            viewHolder.itemView.setOnClickListener(view -> {
                VdsAgent.lambdaOnClick(view);
                if (listener != null) {
                    listener.onRecyclerViewClick(audioBean, position);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return dataSet != null ? dataSet.size() : 0;
    }
    /**
     * Extends the linear holder so all of its views are looked up as well, and adds the time and
     * play count views.
     */
    class ViewHolder extends LinearCourseListRecyclerAdapter.ViewHolder{
        TextView tvTime, tvPlays;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tvTime = itemView.findViewById(R.id.tv_my_collect_audio_time);
            tvPlays = itemView.findViewById(R.id.tv_my_collect_audio_plays);
        }
    }
}
