package com.zenrelin.ahaschool.view.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.zenrelin.ahaschool.R;
import com.zenrelin.ahaschool.util.PictureUtil;
import com.zenrelin.ahaschool.view.component.CircleTransformation;

import java.util.List;

/**
 * Row of avatar slots of a group buy: the master, the members, empty places still to fill and an
 * ellipsis where members are left out.
 */
public class GroupBuyApplyUserAdapter extends RecyclerView.Adapter<GroupBuyApplyUserAdapter.ViewHolder> {

    private List<ItemData> dataSet;

    public GroupBuyApplyUserAdapter(List<ItemData> dataSet) {
        this.dataSet = dataSet;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_item_group_buy_apply_user, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        ItemData itemData = dataSet.get(position);
        if (itemData == null) {
            return;
        }
        // Large slots for the master and for small groups; the size is set on every bind because
        // holders are recycled.
        int size = (int) holder.itemView.getResources().getDimension(itemData.isLargeAvatar
                ? R.dimen.group_buy_apply_user_avatar_large : R.dimen.group_buy_apply_user_avatar_small);
        ViewGroup.LayoutParams avatarParams = holder.ivAvatar.getLayoutParams();
        avatarParams.width = size;
        avatarParams.height = size;
        holder.ivAvatar.setLayoutParams(avatarParams);
        ViewGroup.LayoutParams ellipsisParams = holder.tvEllipsis.getLayoutParams();
        ellipsisParams.width = size;
        ellipsisParams.height = size;
        holder.tvEllipsis.setLayoutParams(ellipsisParams);

        setVisibility(holder.tvEllipsis, itemData.isEllipsis ? View.VISIBLE : View.GONE);
        setVisibility(holder.ivAvatar, itemData.isEllipsis ? View.GONE : View.VISIBLE);
        setVisibility(holder.tvMaster, itemData.isMaster ? View.VISIBLE : View.GONE);
        if (itemData.isEllipsis) {
            return;
        }
        if (itemData.isEmpty) {
            // A place nobody has taken yet.
            holder.ivAvatar.setImageResource(R.drawable.group_buy_apply_user_empty_bg);
        } else if (TextUtils.isEmpty(itemData.avatar)) {
            holder.ivAvatar.setImageResource(R.drawable.common_default_user_avatar_circle_icon);
        } else {
            PictureUtil.loadNetPictureToImageView(holder.ivAvatar, itemData.avatar, "5",
                    R.drawable.common_default_user_avatar_circle_icon, new CircleTransformation());
        }
    }

    @Override
    public int getItemCount() {
        return dataSet != null ? dataSet.size() : 0;
    }

    private void setVisibility(View view, int visibility) {
        view.setVisibility(visibility);
        VdsAgent.onSetViewVisibility(view, visibility);
    }

    /**
     * One avatar slot.
     */
    public static class ItemData {
        public String avatar;
        public boolean isLargeAvatar;
        public boolean isMaster;
        public boolean isEllipsis;
        public boolean isEmpty;

        /**
         * @param avatar        picture of the user, null or "" for no user
         * @param isLargeAvatar the larger slot size
         * @param isMaster      marks the slot as the group's master
         * @param isEllipsis    stands for the members left out
         * @param isEmpty       a place still to fill
         */
        public ItemData(String avatar, boolean isLargeAvatar, boolean isMaster, boolean isEllipsis, boolean isEmpty) {
            this.avatar = avatar;
            this.isLargeAvatar = isLargeAvatar;
            this.isMaster = isMaster;
            this.isEllipsis = isEllipsis;
            this.isEmpty = isEmpty;
        }
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView ivAvatar;
        View tvMaster;
        View tvEllipsis;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            ivAvatar = itemView.findViewById(R.id.iv_group_buy_apply_user_avatar);
            tvMaster = itemView.findViewById(R.id.tv_group_buy_apply_user_master);
            tvEllipsis = itemView.findViewById(R.id.tv_group_buy_apply_user_ellipsis);
        }
    }
}
