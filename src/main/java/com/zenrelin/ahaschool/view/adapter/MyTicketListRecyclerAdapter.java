/*
 * Shows the user's tickets in an UltimateViewAdapter list, where one status string, fixed at
 * construction, styles every row. Binding maps an adapter position to a list index, skipping an
 * optional custom header. It fills in the title and validity dates, then sets the button and icon
 * for that status. Only status "1" gets the click listener, so setOnUnusedButtonClickListener must
 * be called before rows are bound to take effect.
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

import com.marshalchen.ultimaterecyclerview.UltimateRecyclerviewViewHolder;
import com.marshalchen.ultimaterecyclerview.UltimateViewAdapter;
import com.zenrelin.ahaschool.R;
import com.zenrelin.ahaschool.util.DateUtil;
import com.zenrelin.ahaschool.business.bean.MyTicketBean;

import java.util.List;

public class MyTicketListRecyclerAdapter extends UltimateViewAdapter<MyTicketListRecyclerAdapter.ViewHolder> {

    private Context context;
    private List<MyTicketBean> dataSet;
    /**
     * Compared against "1", "2" and "3" while binding. Any other value leaves the button and icon
     * as the layout or a recycled row had them.
     */
    private String status;
    /**
     * Attached only to the button of status "1" rows. It is read at bind time, so rows bound
     * before the setter is called keep the old value.
     */
    private View.OnClickListener onUnusedButtonClickListener;

    public MyTicketListRecyclerAdapter(Context context, List<MyTicketBean> dataSet, String status) {
        this.context = context;
        this.dataSet = dataSet;
        this.status = status;
    }

    @Override
    public ViewHolder newFooterHolder(View view) {
        return new ViewHolder(view);
    }

    @Override
    public ViewHolder newHeaderHolder(View view) {
        return new ViewHolder(view);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_item_my_ticket, parent, false));
    }

    @Override
    public int getAdapterItemCount() {
        // Counts only the tickets, without the header or footer rows.
        return dataSet.size();
    }

    public void setOnUnusedButtonClickListener(View.OnClickListener onUnusedButtonClickListener) {
        this.onUnusedButtonClickListener = onUnusedButtonClickListener;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Skips positions that have no ticket. With a custom header and 3 tickets, only positions
        // 1–3 bind. Position 0 is the header and position 4 is past the list. Without a header,
        // positions 0–2 bind. It also returns at or beyond getItemCount().
        if (position >= getItemCount() || (customHeaderView != null ? position > dataSet.size() : position >= dataSet.size()) || (customHeaderView != null && position <= 0)) {
            return;
        }
        // Subtracts 1 when a header is set, so position 1 reads index 0.
        MyTicketBean ticket = dataSet.get(position - (customHeaderView != null ? 1 : 0));
        if (ticket != null) {
            holder.tvTitle.setText(ticket.describe);
            // The valid-time string takes the creation date and the expiry date, both as
            // year-month-day.
            holder.tvDate.setText(context.getString(R.string.my_ticket_valid_time, DateUtil.format2YMD(ticket.created_at), DateUtil.format2YMD(ticket.expired_time)));
        }

        // This status styling runs even when the ticket is null, so the button and icon still
        // match the list's status.
        if (TextUtils.equals(status, "1")) {
            holder.tvButton.setBackgroundResource(R.drawable.round_blue);
            holder.tvButton.setText(context.getString(R.string.my_ticket_unused));
            holder.tvButton.setOnClickListener(onUnusedButtonClickListener);
            holder.ivIcon.setImageResource(R.drawable.my_coupon_list_unused_bg);
        } else if (TextUtils.equals(status, "2")) {
            holder.tvButton.setBackgroundResource(R.drawable.round_gray);
            holder.tvButton.setText(context.getString(R.string.my_ticket_used));
            holder.ivIcon.setImageResource(R.drawable.coupon_list_used_bg);
        } else if (TextUtils.equals(status, "3")) {
            holder.tvButton.setBackgroundResource(R.drawable.round_gray);
            holder.tvButton.setText(context.getString(R.string.my_ticket_expired));
            holder.ivIcon.setImageResource(R.drawable.coupon_list_used_bg);
        }
    }

    @Override
    public long generateHeaderId(int position) {
        // Every position reports header id -1.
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
        TextView tvTitle, tvDate, tvButton;
        ImageView ivIcon;

        public ViewHolder(View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(R.id.tv_my_ticket_title);
            tvDate = itemView.findViewById(R.id.tv_my_ticket_date);
            tvButton = itemView.findViewById(R.id.tv_my_ticket_button);
            ivIcon = itemView.findViewById(R.id.iv_my_ticket_icon);
        }
    }
}
