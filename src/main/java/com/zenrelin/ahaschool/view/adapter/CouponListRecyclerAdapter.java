/*
 * Lists coupons in a RecyclerView, binding each coupon's price, title, description and expiry into
 * a row and marking the row whose coupon_id matches the id given at construction. Taps go to the
 * caller's listener with the tapped coupon and its position; the mark itself never moves here, so
 * the caller decides what a tap does.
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
import com.zenrelin.ahaschool.util.DateUtil;
import com.zenrelin.ahaschool.business.bean.CouponBean;
import com.zenrelin.ahaschool.listener.OnRecyclerViewItemClickListener;

import java.util.List;

public class CouponListRecyclerAdapter extends RecyclerView.Adapter<CouponListRecyclerAdapter.ViewHolder> {


    private List<CouponBean> dataSet;
    private Context context;
    private OnRecyclerViewItemClickListener<CouponBean> onRecyclerViewItemClickListener;

    /**
     * Fixed for the adapter's lifetime; TextUtils.equals treats two nulls as equal, so a null
     * selectId marks any coupon whose coupon_id is also null.
     */
    private final String selectId;

    public CouponListRecyclerAdapter(Context context, List<CouponBean> dataSet, String selectId,OnRecyclerViewItemClickListener<CouponBean> onRecyclerViewItemClickListener) {
        this.context = context;
        this.selectId = selectId;
        this.dataSet = dataSet;
        this.onRecyclerViewItemClickListener = onRecyclerViewItemClickListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_item_coupon_list, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // A null entry is skipped entirely, so a recycled holder keeps whatever it showed before.
        if(dataSet.get(position) != null){
            final CouponBean couponBean = dataSet.get(position);
            // Appending an empty string turns the price into text; a number passed straight to
            // setText would be read as a string resource id.
            holder.tvCouponMoney.setText(couponBean.price+"");
            holder.tvCouponName.setText(couponBean.title);
            holder.tvCouponDes.setText(couponBean.desc);
            // When expire_time is empty, the time text is cleared.
            if(!TextUtils.isEmpty(couponBean.expire_time)){
                // The formatted date is placed into the dialog_coupon_list_valid_time string
                // resource.
                holder.tvCouponTime.setText(context.getString(R.string.dialog_coupon_list_valid_time,DateUtil.format2MD(couponBean.expire_time, 1)));
            } else {
                holder.tvCouponTime.setText("");
            }
            holder.ivSelectIcon.setSelected(TextUtils.equals(couponBean.coupon_id, selectId));
            // The listener is set on every bind so it captures this row's coupon; position is the
            // value it had at bind time.
            holder.itemView.setOnClickListener(view -> {
                VdsAgent.lambdaOnClick(view);
                // The listener is optional; with none set, taps do nothing.
                if(onRecyclerViewItemClickListener != null){
                    onRecyclerViewItemClickListener.onRecyclerViewClick(couponBean, position);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return dataSet != null? dataSet.size() : 0;
    }

    class ViewHolder extends RecyclerView.ViewHolder{
        TextView tvCouponMoney;
        TextView tvCouponName;
        TextView tvCouponDes;
        TextView tvCouponTime;
        ImageView ivSelectIcon;

        ViewHolder(View view){
            super(view);
            tvCouponMoney = view.findViewById(R.id.tv_item_coupon_list_money);
            tvCouponName = view.findViewById(R.id.tv_item_coupon_list_name);
            tvCouponDes = view.findViewById(R.id.tv_item_coupon_list_des);
            tvCouponTime = view.findViewById(R.id.tv_item_coupon_list_time);
            ivSelectIcon = view.findViewById(R.id.iv_item_select_icon);
        }
    }
}
