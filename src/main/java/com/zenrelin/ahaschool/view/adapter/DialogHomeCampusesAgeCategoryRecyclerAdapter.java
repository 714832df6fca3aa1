/*
 * Lists age categories as selectable text rows and highlights the row whose id matches the
 * checkedId given at construction. A tap reports the tapped bean and its position to the supplied
 * listener. The list, checked id and listener are fixed when the adapter is built, and a null list
 * shows no rows.
 */
package com.zenrelin.ahaschool.view.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.zenrelin.ahaschool.R;
import com.zenrelin.ahaschool.business.bean.AgeCategoryBean;
import com.zenrelin.ahaschool.listener.OnRecyclerViewItemClickListener;

import java.util.List;

public class DialogHomeCampusesAgeCategoryRecyclerAdapter extends RecyclerView.Adapter<DialogHomeCampusesAgeCategoryRecyclerAdapter.ViewHolder>{
    private List<AgeCategoryBean> dataSet;
    private String checkedId;
    private OnRecyclerViewItemClickListener<AgeCategoryBean> onRecyclerViewItemClickListener;

    public DialogHomeCampusesAgeCategoryRecyclerAdapter(List<AgeCategoryBean> dataSet, String checkedId, OnRecyclerViewItemClickListener<AgeCategoryBean> onRecyclerViewItemClickListener) {
        this.dataSet = dataSet;
        this.checkedId = checkedId;
        this.onRecyclerViewItemClickListener = onRecyclerViewItemClickListener;
    }

    @Override
    public int getItemCount() {
        return dataSet == null ? 0: dataSet.size();
    }

    @NonNull
    @Override
    public DialogHomeCampusesAgeCategoryRecyclerAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType){
        return new DialogHomeCampusesAgeCategoryRecyclerAdapter.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_item_home_campuses_age_category, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // A null entry returns before any view is touched, so the holder keeps whatever it showed
        // when it was last bound.
        AgeCategoryBean bean = dataSet.get(position);
        if(bean == null){
            return;
        }
        holder.textView.setText(bean.name);
        // TextUtils.equals also treats two nulls as equal, so a null checkedId highlights any item
        // whose id is null.
        holder.textView.setSelected(TextUtils.equals(checkedId, bean.id));
        if(onRecyclerViewItemClickListener != null) {
            // The lambda captures bean and position at bind time, so a tap reports the values from
            // this row's last bind. The click goes to VdsAgent before the listener is called.
            holder.itemView.setOnClickListener(view -> {
                VdsAgent.lambdaOnClick(view);
                onRecyclerViewItemClickListener.onRecyclerViewClick(bean, position);
            });
        }
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView textView;

        ViewHolder(View view) {
            super(view);
            textView = view.findViewById(R.id.text_view);
        }
    }
}
