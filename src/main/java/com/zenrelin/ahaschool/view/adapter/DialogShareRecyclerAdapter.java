/*
 * Shows share targets as grid cells, each with a label from textId and an icon from the drawable
 * resource logoResId. A tap on a cell goes to the click listener with the bean and its position.
 * The list and listener come only from the constructor, and a null list yields no cells.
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
import com.zenrelin.ahaschool.business.bean.ShareSceneBean;
import com.zenrelin.ahaschool.listener.OnRecyclerViewItemClickListener;

import java.util.List;

public class DialogShareRecyclerAdapter extends RecyclerView.Adapter<DialogShareRecyclerAdapter.ViewHolder> {
    private List<ShareSceneBean> dataSet;
    private OnRecyclerViewItemClickListener<ShareSceneBean> clickListener;

    public DialogShareRecyclerAdapter(List<ShareSceneBean> dataSet, OnRecyclerViewItemClickListener<ShareSceneBean> clickListener) {
        this.dataSet = dataSet;
        this.clickListener = clickListener;
    }

    @Override
    public int getItemCount() {
        return dataSet != null ? dataSet.size(): 0;
    }

    @NonNull
    @Override
    public DialogShareRecyclerAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType){
        return new DialogShareRecyclerAdapter.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.grid_item_share, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull DialogShareRecyclerAdapter.ViewHolder holder, int position) {
        ShareSceneBean bean = dataSet.get(position);
        // A null entry skips all binding, so the recycled cell keeps its previous label, icon and
        // click handler.
        if (bean != null) {
            holder.textView.setText(bean.textId);
            holder.imageView.setImageResource(bean.logoResId);
            // Without a listener no click handler is attached here, so a freshly created cell does
            // nothing when tapped.
            if (clickListener != null) {
                // bean and position are captured when the cell is bound. VdsAgent receives the
                // click before the listener is called.
                holder.itemView.setOnClickListener(view -> {
                    VdsAgent.lambdaOnClick(view);
                    clickListener.onRecyclerViewClick(bean, position);
                });
            }
        }
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView textView;
        ImageView imageView;

        ViewHolder(View view) {
            super(view);
            textView = view.findViewById(R.id.text_view);
            imageView = view.findViewById(R.id.image_view);
        }
    }
}
