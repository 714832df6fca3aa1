/*
 * Binds a list of user addresses to rows that show the contact name, phone and a joined address
 * line. Each row has an edit icon wired to the edit listener and, when an item listener is given,
 * a whole-row click handler. Both callbacks receive the address and the position it was bound at.
 * A null list shows no rows.
 */
package com.zenrelin.ahaschool.view.adapter;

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
import com.zenrelin.ahaschool.business.bean.UserAddressBean;
import com.zenrelin.ahaschool.listener.OnRecyclerViewItemClickListener;

import java.util.List;

public class AddressListAdapter extends RecyclerView.Adapter<AddressListAdapter.AddressListViewHolder> {

    private List<UserAddressBean> dataSet;
    private OnRecyclerViewItemClickListener<UserAddressBean> editListener;
    private OnRecyclerViewItemClickListener<UserAddressBean> itemListener;

    public AddressListAdapter(List<UserAddressBean> dataSet, OnRecyclerViewItemClickListener<UserAddressBean> editListener, OnRecyclerViewItemClickListener<UserAddressBean> onRecyclerViewItemClickListener) {
        this.editListener = editListener;
        this.itemListener = onRecyclerViewItemClickListener;
        this.dataSet = dataSet;
    }

    @NonNull
    @Override
    public AddressListViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new AddressListViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_item_address_list, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull AddressListViewHolder holder, int position) {
        // No null check on the list is needed here: a null list gives a count of 0, so binding
        // never happens.
        UserAddressBean addressBean = dataSet.get(position);
        // A null entry skips all binding, so a recycled holder keeps the text and click handlers
        // of the row it showed before.
        if (addressBean != null) {
            // Null or empty name and phone are shown as blank text instead of "null".
            holder.tvMyAddressName.setText(!TextUtils.isEmpty(addressBean.contact_name) ? addressBean.contact_name : "");
            holder.tvMyAddressPhone.setText(!TextUtils.isEmpty(addressBean.contact_mobile) ? addressBean.contact_mobile : "");
            StringBuilder stringBuilder = new StringBuilder();
            // The detail line is filled only when province, city, district and street are all
            // non-null. They are joined with no separator; otherwise the line is left empty.
            if (addressBean.province != null && addressBean.city_name != null && addressBean.district != null && addressBean.address != null) {
                stringBuilder.append(addressBean.province);
                stringBuilder.append(addressBean.city_name);
                stringBuilder.append(addressBean.district);
                stringBuilder.append(addressBean.address);
            }
            holder.tvMyAddressDetail.setText(stringBuilder.toString());
            // The edit listener is called without a null check, so it must be supplied when any
            // address is edited.
            holder.ivMyAddressEdit.setOnClickListener(v -> {
                VdsAgent.lambdaOnClick(v);
                // The position is captured when the row is bound; it can be out of date if the
                // list changes without a rebind.
                editListener.onRecyclerViewClick(addressBean, position);
            });
            // The item listener is fixed for the adapter's life, so rows are either all clickable
            // or all not; none keeps a stale handler.
            if(itemListener != null) {
                holder.itemView.setOnClickListener(v -> {
                    VdsAgent.lambdaOnClick(v);
                    itemListener.onRecyclerViewClick(addressBean, position);
                });
            }
        }
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty.
        return dataSet == null ? 0 : dataSet.size();
    }

    class AddressListViewHolder extends RecyclerView.ViewHolder {

        TextView tvMyAddressName;
        TextView tvMyAddressPhone;
        TextView tvMyAddressDetail;
        ImageView ivMyAddressEdit;

        AddressListViewHolder(@NonNull View itemView) {
            super(itemView);
            tvMyAddressName = itemView.findViewById(R.id.tv_my_address_name);
            tvMyAddressPhone = itemView.findViewById(R.id.tv_my_address_phone);
            tvMyAddressDetail = itemView.findViewById(R.id.tv_my_address_detail);
            ivMyAddressEdit = itemView.findViewById(R.id.iv_address_edit);
        }
    }
}
