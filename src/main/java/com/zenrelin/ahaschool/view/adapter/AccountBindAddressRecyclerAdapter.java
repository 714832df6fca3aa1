/*
 * Shows two address lists side by side as alternating rows: even positions take entries from the
 * third-party list and odd positions from the phone's list, so each pair compares one index from
 * both. The row count is twice the longer list, or 2 when both are null or empty. Any slot with no
 * matching entry shows the placeholder "无".
 */
package com.zenrelin.ahaschool.view.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zenrelin.ahaschool.R;

import java.util.List;

public class AccountBindAddressRecyclerAdapter extends RecyclerView.Adapter<AccountBindAddressRecyclerAdapter.ViewHolder> {

    private List<String> thirdDataSet;
    private List<String> mobileDataSet;

    public AccountBindAddressRecyclerAdapter(List<String> thirdDataSet, List<String> mobileDataSet){
        this.thirdDataSet = thirdDataSet;
        this.mobileDataSet = mobileDataSet;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_item_account_bind_address,parent,false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // position / 2 is the index within a list; for example, position 5 is odd, so it reads the
        // mobile list at index 2.
        if(position % 2 == 0){ // 第三方收件地址
            if(thirdDataSet != null && !thirdDataSet.isEmpty() && position / 2 < thirdDataSet.size()){
                holder.tvAddress.setText(thirdDataSet.get(position / 2));
            } else {
                // Covers a null or empty list and a list shorter than the other one, so every pair
                // always has two rows.
                holder.tvAddress.setText("无");
            }
        } else { //手机设置中的收件地址
            if(mobileDataSet != null && !mobileDataSet.isEmpty() && position / 2  < mobileDataSet.size()){
                holder.tvAddress.setText(mobileDataSet.get(position / 2));
            } else {
                holder.tvAddress.setText("无");
            }
        }
    }

    @Override
    public int getItemCount() {
        // Defaults to one placeholder pair when both lists are null or empty.
        int count = 2;
        if(thirdDataSet ==null || thirdDataSet.isEmpty()){
            if(mobileDataSet != null && !mobileDataSet.isEmpty()) {
                count = mobileDataSet.size() * 2;
            }
        } else {
            if(mobileDataSet == null || mobileDataSet.isEmpty()) {
                if(thirdDataSet != null && !thirdDataSet.isEmpty()) {
                    count = thirdDataSet.size() * 2;
                }
            } else {
                // For example, with 3 third-party and 1 mobile entries this gives 6 rows; odd
                // positions 3 and 5 show the placeholder.
                count = (thirdDataSet.size() > mobileDataSet.size() ? thirdDataSet.size() : mobileDataSet.size()) * 2;
            }
        }

        return count;
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        TextView tvAddress;

        ViewHolder(View view){
            super(view);
            // The whole item layout is used as the TextView, so the layout's root must be a
            // TextView or this cast fails.
            tvAddress = (TextView) view;
        }
    }
}
