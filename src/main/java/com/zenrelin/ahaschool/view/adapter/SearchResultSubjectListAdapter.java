/*
 * Lists the subject entries found by a search, with each row showing a highlighted title and a
 * header picture. onCreateViewHolder inflates the row and caches its two views in the inner
 * ViewHolder. onBindViewHolder fills those views from the bean at that position, and a row click
 * hands the bean and its position to the optional listener.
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
import com.zenrelin.ahaschool.business.bean.SearchSubjectBean;
import com.zenrelin.ahaschool.listener.OnRecyclerViewItemClickListener;
import com.zenrelin.ahaschool.util.PictureUtil;

import java.util.List;

/**
 * 搜索结果中展示的专场列表适配器
 */
public class SearchResultSubjectListAdapter extends RecyclerView.Adapter<SearchResultSubjectListAdapter.ViewHolder> {

    /**
     * May be null, in which case getItemCount reports no rows and no bind happens.
     */
    private List<SearchSubjectBean> dataSet;
    private OnRecyclerViewItemClickListener<SearchSubjectBean> recyclerViewClickListener;

    public SearchResultSubjectListAdapter(List<SearchSubjectBean> dataSet,
                                          OnRecyclerViewItemClickListener<SearchSubjectBean> recyclerViewClickListener) {
        this.dataSet = dataSet;
        this.recyclerViewClickListener = recyclerViewClickListener;
    }

    @NonNull
    @Override
    public SearchResultSubjectListAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new SearchResultSubjectListAdapter.ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.recycler_item_search_subject_list, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull SearchResultSubjectListAdapter.ViewHolder holder, int position) {
        // A null entry returns before anything is set, so a recycled holder keeps the title,
        // picture and click handler from whatever it showed before.
        if (dataSet.get(position) == null) {
            return;
        }
        SearchSubjectBean bean = dataSet.get(position);
        holder.tvName.setText(bean.highlight_title);

        PictureUtil.loadNetPictureToImageView(holder.ivPic, bean.header_pic, String.valueOf(3));
        // Set again on every bind so that a recycled row reports the bean and position it now
        // shows, not an earlier one.
        holder.itemView.setOnClickListener(v -> {
            VdsAgent.lambdaOnClick(v);
            if (recyclerViewClickListener != null) {
                recyclerViewClickListener.onRecyclerViewClick(bean, position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return dataSet == null ? 0 : dataSet.size();
    }

    /**
     * Looks up the name and picture views once per inflated row, so binding does not repeat the
     * findViewById calls.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        TextView tvName;
        ImageView ivPic;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            ivPic = itemView.findViewById(R.id.iv_search_result_subject_item_img);
            tvName = itemView.findViewById(R.id.tv_search_result_subject_item_name);
        }
    }
}
