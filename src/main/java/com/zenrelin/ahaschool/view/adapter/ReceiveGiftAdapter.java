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

import com.zenrelin.ahaschool.R;
import com.zenrelin.ahaschool.business.bean.ChildCourseGiftBean;
import com.zenrelin.ahaschool.util.PictureUtil;

import java.util.List;

/**
 * The courses of the child's gift bag, picture and title each; the cells take no taps.
 */
public class ReceiveGiftAdapter extends RecyclerView.Adapter<ReceiveGiftAdapter.ViewHolder> {

    private Context context;
    private List<ChildCourseGiftBean> dataSet;

    public ReceiveGiftAdapter(Context context, List<ChildCourseGiftBean> dataSet) {
        this.context = context;
        this.dataSet = dataSet;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.recycler_item_receive_gift, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        ChildCourseGiftBean bean = dataSet.get(position);
        if (bean != null) {
            holder.tvTitle.setText(!TextUtils.isEmpty(bean.title) ? bean.title : "");
            PictureUtil.loadNetPictureToImageView(holder.ivPic, bean.pic_url, "3");
        }
    }

    @Override
    public int getItemCount() {
        return dataSet != null ? dataSet.size() : 0;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView ivPic;
        TextView tvTitle;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            ivPic = itemView.findViewById(R.id.iv_receive_gift_pic);
            tvTitle = itemView.findViewById(R.id.tv_receive_gift_title);
        }
    }
}
