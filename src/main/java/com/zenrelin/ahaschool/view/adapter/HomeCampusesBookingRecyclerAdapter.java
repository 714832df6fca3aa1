/*
 * Fills booking rows from BookingCourseBean: cover picture, title, a formatted first lesson date,
 * a membership corner and a booking button. The button's selected state and text follow isBooked.
 * Only the button takes taps, and it passes the bean and its position to the listener. When the
 * bean is non-null, every view is set on each bind, so a recycled row keeps nothing from the
 * course shown before.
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
import com.zenrelin.ahaschool.R;
import com.zenrelin.ahaschool.business.bean.BookingCourseBean;
import com.zenrelin.ahaschool.listener.OnRecyclerViewItemClickListener;
import com.zenrelin.ahaschool.util.DateUtil;
import com.zenrelin.ahaschool.util.PictureUtil;

import java.util.List;

/**
 * Upcoming courses that can be booked: picture, title, first lesson date and a booking button that
 * reads "booked" once booked. Only the button reports taps.
 */
public class HomeCampusesBookingRecyclerAdapter extends RecyclerView.Adapter<HomeCampusesBookingRecyclerAdapter.ViewHolder> {

    /**
     * Used to build the first lesson line from its string resource.
     */
    private Context context;
    private List<BookingCourseBean> dataSet;
    private OnRecyclerViewItemClickListener<BookingCourseBean> listener;

    public HomeCampusesBookingRecyclerAdapter(Context context, List<BookingCourseBean> dataSet, OnRecyclerViewItemClickListener<BookingCourseBean> listener) {
        this.context = context;
        this.dataSet = dataSet;
        this.listener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_item_home_campuses_booking, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // getItemCount reports 0 for a null list, so bind only runs when dataSet is set.
        BookingCourseBean bean = dataSet.get(position);
        if (bean == null) {
            return;
        }
        PictureUtil.loadNetPictureToImageView(holder.ivPic, bean.pic_url, "3");
        holder.tvTitle.setText(!TextUtils.isEmpty(bean.title) ? bean.title : "");
        // For example "2027-01-10 19:00:00" shows as "01月10日开课"; an unreadable date shows nothing.
        String firstDate = TextUtils.isEmpty(bean.first_time) ? "" : DateUtil.format2MD(bean.first_time, DateUtil.SHOW_TYPE_CH);
        // The date goes into the string resource only when formatting gave text; otherwise the
        // line is cleared.
        holder.tvFirstTime.setText(TextUtils.isEmpty(firstDate) ? "" : context.getString(R.string.home_campuses_booking_first_time, firstDate));
        int memberVisibility = bean.isMemberCourse() ? View.VISIBLE : View.GONE;
        // The corner shows only for member courses; the visibility is also reported to VdsAgent,
        // as the other views in these adapters do.
        holder.ivMembershipCorner.setVisibility(memberVisibility);
        VdsAgent.onSetViewVisibility(holder.ivMembershipCorner, memberVisibility);
        boolean isBooked = bean.isBooked();
        // Selected gives the booked look; a booked course still reports taps, so the listener
        // decides what a second tap does.
        holder.tvBooking.setSelected(isBooked);
        holder.tvBooking.setText(isBooked ? R.string.home_campuses_booking_booked : R.string.home_campuses_booking_book);
        holder.tvBooking.setOnClickListener(v -> {
            VdsAgent.lambdaOnClick(v);
            if (listener != null) {
                // Passes the position from this bind.
                listener.onRecyclerViewClick(bean, position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return dataSet != null ? dataSet.size() : 0;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView ivPic;
        ImageView ivMembershipCorner;
        TextView tvTitle;
        TextView tvFirstTime;
        TextView tvBooking;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            ivPic = itemView.findViewById(R.id.iv_home_campuses_booking_pic);
            ivMembershipCorner = itemView.findViewById(R.id.iv_home_campuses_booking_membership_corner);
            tvTitle = itemView.findViewById(R.id.tv_home_campuses_booking_title);
            tvFirstTime = itemView.findViewById(R.id.tv_home_campuses_booking_first_time);
            // The button view, the only one given a click listener.
            tvBooking = itemView.findViewById(R.id.tv_home_campuses_booking_button);
        }
    }
}
