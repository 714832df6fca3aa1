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
import com.zenrelin.ahaschool.business.bean.PaymentWayBean;
import com.zenrelin.ahaschool.listener.OnRecyclerViewItemClickListener;
import com.zenrelin.ahaschool.util.StringUtil;

import java.util.List;

/**
 * Shows the payment methods in a list with one icon and label per type code, and marks the
 * selected one with a check icon. The selected type and the account balance are set from outside
 * through setters. They take effect when rows are next bound, and the balance appears only on the
 * balance type's label. A row click passes its bean and position to the listener.
 */
public class PaymentWayRecyclerAdapter extends RecyclerView.Adapter<PaymentWayRecyclerAdapter.ViewHolder> {

    private Context context;
    private List<PaymentWayBean> dataSet;
    /**
     * Holds the type code of the chosen method. Rows whose type equals it are selected, and a null
     * value selects none.
     */
    private String checkPaymentWay;
    /**
     * Defaults to 0 until setBalance is called. Only the "10" row uses it.
     */
    private float balance;
    private OnRecyclerViewItemClickListener<PaymentWayBean> onRecyclerViewItemClickListener;

    public PaymentWayRecyclerAdapter(Context context, List<PaymentWayBean> dataSet, OnRecyclerViewItemClickListener<PaymentWayBean> onRecyclerViewItemClickListener) {
        this.context = context;
        this.dataSet = dataSet;
        this.onRecyclerViewItemClickListener = onRecyclerViewItemClickListener;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        PaymentWayBean bean = dataSet.get(position);

        // A null bean or an empty type skips the icon, label and check. The divider and click
        // handling below still run.
        if (bean != null && !TextUtils.isEmpty(bean.type)) {
            switch (bean.type) {
                case "1":
                // Codes "1" and "14" share one icon and label.
                case "14":
                    holder.ivIcon.setImageResource(R.drawable.payment_way_wechat_icon);
                    holder.tvText.setText(R.string.dialog_payment_way_wechat);
                    break;
                case "2":
                    holder.ivIcon.setImageResource(R.drawable.payment_way_ali_icon);
                    holder.tvText.setText(R.string.dialog_payment_way_ali);
                    break;
                case "10":
                    holder.ivIcon.setImageResource(R.drawable.payment_way_balance_icon);
                    // Formats the stored balance through StringUtil and puts it into the balance
                    // label.
                    holder.tvText.setText(context.getString(R.string.dialog_payment_way_balance, StringUtil.formatBalance(balance)));
                    break;
                case "11":
                    holder.ivIcon.setImageResource(R.drawable.payment_way_huawei_icon);
                    holder.tvText.setText(R.string.dialog_payment_way_huawei);
                    break;
                case "16":
                    holder.ivIcon.setImageResource(R.drawable.payment_way_vivo_icon);
                    holder.tvText.setText(R.string.dialog_payment_way_vivo);
                    break;
            }
            // Sets the selected state on every bind, so a row recycled from the chosen method is
            // cleared when its type differs.
            holder.ivCheck.setSelected(TextUtils.equals(bean.type, checkPaymentWay));
        }
        // Hides the divider on the last row only. With 4 methods, position 3 gets GONE, which also
        // drops its space.
        int dividerVisibility = position == dataSet.size() - 1 ? View.GONE : View.VISIBLE;
        holder.vDivider.setVisibility(dividerVisibility);
        VdsAgent.onSetViewVisibility(holder.vDivider, dividerVisibility);

        // With no listener, rows get no click handler. The lambda keeps the bean and position from
        // this bind, so a null bean is passed on as null.
        if (onRecyclerViewItemClickListener != null) {
            holder.itemView.setOnClickListener(view -> {
                VdsAgent.lambdaOnClick(view);
                onRecyclerViewItemClickListener.onRecyclerViewClick(bean, position);
            });
        }
    }

    @Override
    public int getItemCount() {
        return dataSet.size();
    }

    /**
     * Stores the choice without notifying the list, so the caller must refresh it to redraw the
     * check icons.
     */
    public void setCheckPaymentWay(String way) {
        checkPaymentWay = way;
    }

    /**
     * Stores the value without notifying the list; the balance label changes on the next bind.
     */
    public void setBalance(float balance) {
        this.balance = balance;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_payment_way_item, parent, false));
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView ivIcon, ivCheck;
        TextView tvText;
        View vDivider;

        ViewHolder(View itemView) {
            super(itemView);
            ivIcon = itemView.findViewById(R.id.iv_payment_way_icon);
            ivCheck = itemView.findViewById(R.id.iv_payment_way_check_icon);
            tvText = itemView.findViewById(R.id.tv_payment_way_text);
            vDivider = itemView.findViewById(R.id.divider);
        }

    }
}
