/*
 * Lists the lessons of one audio course in a RecyclerView and highlights the lesson whose id
 * matches selectedAudioId. Each bind fills a row's number, title, duration and trial badge. The
 * row's colours and icon change depending on whether it is the selected lesson. Clicks are
 * forwarded to the supplied listener with the lesson and its position. setSelectedAudioId moves
 * the highlight by rebinding every row.
 */
package com.zenrelin.ahaschool.view.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import cn.jzvd.JZUtils;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.zenrelin.ahaschool.R;
import com.zenrelin.ahaschool.business.bean.AudioCourseBean;
import com.zenrelin.ahaschool.business.bean.AudioLessonBean;
import com.zenrelin.ahaschool.listener.OnRecyclerViewItemClickListener;

public class AudioPlayListRecyclerAdapter extends RecyclerView.Adapter<AudioPlayListRecyclerAdapter.ViewHolder> {

    /**
     * Course whose audios list supplies the rows. It may be null or have a null list, and then the
     * adapter shows nothing.
     */
    private AudioCourseBean data;
    /**
     * Id of the lesson shown as playing, compared to each lesson's id with TextUtils.equals.
     */
    private String selectedAudioId;
    private int colorBlue;
    private int colorBlack;
    private int colorBlack40;
    private OnRecyclerViewItemClickListener<AudioLessonBean> itemClickListener;

    public AudioPlayListRecyclerAdapter(Context context, AudioCourseBean data, String selectedAudioId, OnRecyclerViewItemClickListener<AudioLessonBean> itemClickListener) {
        this.data = data;
        this.selectedAudioId = selectedAudioId;
        this.itemClickListener = itemClickListener;
        // Colours are resolved once here from the context, so onBindViewHolder does no resource
        // lookups.
        colorBlue = ContextCompat.getColor(context, R.color.blue_not_transparent);
        colorBlack = ContextCompat.getColor(context, R.color.black_not_transparent);
        colorBlack40 = ContextCompat.getColor(context, R.color.black_transparent_40);
    }

    @Override
    public int getItemCount() {
        return data != null && data.audios != null ? data.audios.size() : 0;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_item_audio_play_list, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Only reached when getItemCount is above zero, which means data and data.audios are
        // non-null here.
        AudioLessonBean audioLesson = data.audios.get(position);
        if (audioLesson != null) {
            // index_by_work is zero-based. An index of 0 is shown as "1".
            holder.tvNo.setText(String.valueOf(audioLesson.index_by_work + 1));
            holder.tvTitle.setText(audioLesson.title);
            // duration is multiplied by 1000 to turn it into milliseconds for
            // JZUtils.stringForTime, for example 90 becomes 90000. The 1000L makes the product a
            // long.
            holder.tvDuration.setText(JZUtils.stringForTime(audioLesson.duration * 1000L));
            // TextUtils.equals treats two nulls as equal, so a null selected id highlights any
            // lesson whose id is also null.
            if (TextUtils.equals(selectedAudioId, audioLesson.id)) {
                holder.tvNo.setVisibility(View.INVISIBLE);
                holder.ivPlaying.setVisibility(View.VISIBLE);
                holder.ivPlaying.setImageResource(R.drawable.audio_play_list_playing_icon);
                holder.tvTitle.setTextColor(colorBlue);
                // Toggles the duration view's selected state, so any state-based styling in its
                // layout follows the highlight.
                holder.tvDuration.setSelected(true);
                holder.tvTry.setTextColor(colorBlue);
                holder.tvTry.setBackgroundResource(R.drawable.round_blue_40_border_new);
            } else {
                holder.tvNo.setVisibility(View.VISIBLE);
                holder.ivPlaying.setVisibility(View.GONE);
                holder.tvTitle.setTextColor(colorBlack);
                holder.tvDuration.setSelected(false);
                holder.tvTry.setTextColor(colorBlack40);
                holder.tvTry.setBackgroundResource(R.drawable.round_gray_40_border_new);
            }
            // Trial lessons show the try label; it is styled in both branches above to match the
            // highlight.
            holder.tvTry.setVisibility(audioLesson.isTrial() ? View.VISIBLE : View.GONE);
            // The listener is replaced on every bind and captures this lesson and position.
            // itemClickListener is not null-checked, so the constructor needs a non-null one.
            holder.itemView.setOnClickListener(v -> {
                VdsAgent.lambdaOnClick(v);
                itemClickListener.onRecyclerViewClick(audioLesson, position);
            });
        }
    }

    public void setSelectedAudioId(String selectedAudioId) {
        // Skips the full refresh when the id is unchanged. Otherwise notifyDataSetChanged rebinds
        // every row, which clears the old highlight and draws the new one.
        if (!TextUtils.equals(this.selectedAudioId, selectedAudioId)) {
            this.selectedAudioId = selectedAudioId;
            notifyDataSetChanged();
        }
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvNo;
        TextView tvTitle;
        TextView tvDuration;
        ImageView ivPlaying;
        TextView tvTry;

        ViewHolder(View itemView) {
            super(itemView);
            tvNo = itemView.findViewById(R.id.tv_audio_play_list_no);
            tvTitle = itemView.findViewById(R.id.tv_audio_play_list_title);
            tvDuration = itemView.findViewById(R.id.tv_audio_play_list_duration);
            ivPlaying = itemView.findViewById(R.id.iv_audio_play_list_playing);
            tvTry = itemView.findViewById(R.id.tv_audio_play_list_try);
        }
    }
}
