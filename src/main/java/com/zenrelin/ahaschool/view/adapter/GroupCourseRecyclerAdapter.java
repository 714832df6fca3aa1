/*
 * Binds the user's group buy list into UltimateRecyclerView rows, each with a picture, a title and
 * a status line. onBindViewHolder turns an adapter position into a data index by taking off one
 * when a custom header is set. It skips header, footer and out-of-range positions, and maps the
 * accomplish_status code to a string and a selected state. Taps report the bean and its data index
 * to the listener. The page should call cancelTimer when it goes away, so the adapter's queued
 * handler work does not run later.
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
import androidx.recyclerview.widget.RecyclerView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerviewViewHolder;
import com.marshalchen.ultimaterecyclerview.UltimateViewAdapter;
import com.zenrelin.ahaschool.R;
import com.zenrelin.ahaschool.business.bean.UserGroupBuysBean;
import com.zenrelin.ahaschool.listener.OnRecyclerViewItemClickListener;
import com.zenrelin.ahaschool.util.PictureUtil;

import java.util.List;

/**
 * The user's group buys on UltimateViewAdapter: picture, title and the group's status.
 */
public class GroupCourseRecyclerAdapter extends UltimateViewAdapter<GroupCourseRecyclerAdapter.ViewHolder> {

    /**
     * Used only to look up the status strings in getStatusText.
     */
    private Context context;
    /**
     * Bound as given; getAdapterItemCount reads a null list as empty, and bind skips null entries.
     */
    private List<UserGroupBuysBean> dataSet;
    private OnRecyclerViewItemClickListener<UserGroupBuysBean> listener;

    public GroupCourseRecyclerAdapter(Context context, List<UserGroupBuysBean> dataSet, OnRecyclerViewItemClickListener<UserGroupBuysBean> listener) {
        this.context = context;
        this.dataSet = dataSet;
        this.listener = listener;
    }

    @Override
    public ViewHolder newFooterHolder(View view) {
        // Header and footer reuse the item holder; their views lack the item ids, so
        // onBindViewHolder skips their positions.
        return new ViewHolder(view);
    }

    @Override
    public ViewHolder newHeaderHolder(View view) {
        return new ViewHolder(view);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_item_group_course, parent, false));
    }

    @Override
    public int getAdapterItemCount() {
        return dataSet != null ? dataSet.size() : 0;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // With a custom header, data rows are 1..size; without one, 0..size-1.
        int offset = customHeaderView != null ? 1 : 0;
        // For example, with a header, adapter position 3 is data index 2; position 0 is the header
        // and gives -1, which the next check drops.
        int index = position - offset;
        // A null tvTitle marks a holder built on a header or footer view; the other checks keep
        // get() inside the list.
        if (dataSet == null || index < 0 || index >= dataSet.size() || holder.tvTitle == null) {
            return;
        }
        UserGroupBuysBean bean = dataSet.get(index);
        if (bean == null) {
            return;
        }
        holder.tvTitle.setText(!TextUtils.isEmpty(bean.title) ? bean.title : "");
        PictureUtil.loadNetPictureToImageView(holder.ivPic, bean.pic_url, "3");
        // Status "2" gives the waiting-for-members text and is selected; "3" gives the done text
        // and is not; an unknown code clears the line and leaves it unselected.
        holder.tvStatus.setText(getStatusText(bean.accomplish_status));
        // A group still in progress (status 1 or 2) is highlighted.
        holder.tvStatus.setSelected(TextUtils.equals(bean.accomplish_status, "1") || TextUtils.equals(bean.accomplish_status, "2"));
        holder.itemView.setOnClickListener(v -> {
            VdsAgent.lambdaOnClick(v);
            if (listener != null) {
                // Reports the data index, not the adapter position, so callers can use it with
                // dataSet directly.
                listener.onRecyclerViewClick(bean, index);
            }
        });
    }

    /**
     * "1" awaiting payment, "2" waiting for members, "3" done, "4" failed; anything else shows
     * nothing.
     */
    private String getStatusText(String accomplishStatus) {
        // TextUtils.equals takes null, so a missing status falls through to the empty string.
        if (TextUtils.equals(accomplishStatus, "1")) {
            return context.getString(R.string.group_course_status_unpaid);
        } else if (TextUtils.equals(accomplishStatus, "2")) {
            return context.getString(R.string.group_course_status_progressing);
        } else if (TextUtils.equals(accomplishStatus, "3")) {
            return context.getString(R.string.group_course_status_success);
        } else if (TextUtils.equals(accomplishStatus, "4")) {
            return context.getString(R.string.group_course_status_fail);
        }
        return "";
    }

    /**
     * Drops what the adapter's handler still has queued (the delayed load-more switch), so nothing
     * runs after the page is gone.
     */
    public void cancelTimer() {
        if (timer != null) {
            timer.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public long generateHeaderId(int position) {
        // The same id everywhere: rows are not grouped under sticky headers.
        return -1;
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {

    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        return null;
    }

    class ViewHolder extends UltimateRecyclerviewViewHolder {
        ImageView ivPic;
        TextView tvTitle;
        TextView tvStatus;

        /**
         * The ids are looked up once; in header and footer holders they stay null.
         */
        ViewHolder(View itemView) {
            super(itemView);
            ivPic = itemView.findViewById(R.id.iv_group_course_pic);
            tvTitle = itemView.findViewById(R.id.tv_group_course_title);
            tvStatus = itemView.findViewById(R.id.tv_group_course_status);
        }
    }
}
