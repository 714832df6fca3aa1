/*
 * Binds search results for audio courses into rows. Each row reuses the linear course list's view
 * holder but inflates a search-specific layout. The adapter keeps its own list and click listener
 * instead of handing them to the base class, so counting, binding and click dispatch all read
 * these two fields. Each row shows a highlighted title, a cover picture, tags, the episode count
 * and an age range.
 */
package com.zenrelin.ahaschool.view.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.zenrelin.ahaschool.R;
import com.zenrelin.ahaschool.business.bean.SearchAudioCourseBean;
import com.zenrelin.ahaschool.listener.OnRecyclerViewItemClickListener;
import com.zenrelin.ahaschool.util.PictureUtil;

import java.util.List;

public class SearchResultAudioListAdapter extends LinearCourseListRecyclerAdapter {

    /**
     * Stored as given and read by getItemCount and onBindViewHolder; a null list means zero rows
     * and so no binds.
     */
    private List<SearchAudioCourseBean> dataSet;
    private OnRecyclerViewItemClickListener<SearchAudioCourseBean> listener;

    public SearchResultAudioListAdapter(List<SearchAudioCourseBean> dataSet,
                                        OnRecyclerViewItemClickListener<SearchAudioCourseBean> listener) {
        this.dataSet = dataSet;
        this.listener = listener;
    }

    @NonNull
    @Override
    public LinearCourseListRecyclerAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new LinearCourseListRecyclerAdapter.ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.recycler_item_search_result_audio_list, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder here only ever builds the base class's
        // ViewHolder.
        LinearCourseListRecyclerAdapter.ViewHolder audioHolder = (LinearCourseListRecyclerAdapter.ViewHolder) holder;
        SearchAudioCourseBean bean = dataSet.get(position);
        if (bean == null) {
            return;
        }

        // The plain title is only checked for emptiness: an empty title blanks the name, and
        // otherwise highlight_title is shown.
        audioHolder.tvName.setText(TextUtils.isEmpty(bean.title) ? "" : bean.highlight_title);
        PictureUtil.loadNetPictureToImageView(audioHolder.ivImg, bean.img_url, String.valueOf(3));
        audioHolder.tvDes.setText(bean.highlight_tags);
        // The labels are built by concatenation, so episodes_num 12 gives "12节" and ages 3 and 6
        // give "3-6岁".
        audioHolder.tvType.setText(bean.episodes_num + "节");
        audioHolder.tvAgeLabel.setText(bean.min_age + "-" + bean.max_age + "岁");

        // The click hands the listener the bean and the position as captured at this bind.
        audioHolder.itemView.setOnClickListener(v -> {
            VdsAgent.lambdaOnClick(v);
            if (listener != null) {
                listener.onRecyclerViewClick(bean, position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return dataSet == null ? 0 : dataSet.size();
    }
}
