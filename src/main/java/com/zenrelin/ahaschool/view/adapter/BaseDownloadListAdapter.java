/*
 * Base for RecyclerView adapters of downloaded lessons that adds an edit mode with row selection.
 * It records selected rows by position in a HashSet. Subclasses supply view creation and call
 * onBindViewHolder here to sync each row's checkbox with edit mode and selection. Callers toggle
 * edit mode and selection through the public methods. After deleting a row, they call
 * resetSelectedItems so the stored positions still match the rows. getDownloadStatusText turns a
 * lesson's downloadStatus code into display text for subclasses.
 */
package com.zenrelin.ahaschool.view.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.zenrelin.ahaschool.R;
import com.zenrelin.ahaschool.business.bean.download.LessonDownloadBean;
import com.zenrelin.ahaschool.listener.OnRecyclerViewItemClickListener;

import java.util.HashSet;
import java.util.Iterator;

public abstract class BaseDownloadListAdapter<T extends BaseDownloadListAdapter.ViewHolder> extends RecyclerView.Adapter<T> {
    /**
     * Holds adapter positions, not items, so any insert or removal shifts what they refer to; see
     * resetSelectedItems.
     */
    private HashSet<Integer> selectItems;
    private OnRecyclerViewItemClickListener<?> onItemClickListener;
    private boolean editStatus;
    /**
     * Used to resolve status strings in getDownloadStatusText.
     */
    protected Context context;

    public BaseDownloadListAdapter(Context context) {
        this.context = context;
        selectItems = new HashSet<>();
    }

    @Override
    public void onBindViewHolder(@NonNull T holder, int position) {
        // Checkboxes show only in edit mode, and their checked state is set on every bind so
        // recycled rows do not carry old state.
        holder.checkBox.setVisibility(isEditStatus() ? View.VISIBLE : View.GONE);
        holder.checkBox.setChecked(isItemSelected(position));
        holder.itemView.setOnClickListener(v -> {
            VdsAgent.lambdaOnClick(v);
            if (onItemClickListener != null) {
                // Only the position is reported; the item argument is always null, so listeners
                // look up the row themselves.
                onItemClickListener.onRecyclerViewClick(null, position);
            }
        });
    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener<?> onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void updateEditStatus() {
        // Each call flips the mode. Leaving edit mode also clears the selection, and every row is
        // rebound to hide or show checkboxes.
        editStatus = !editStatus;
        if (!editStatus) {
            selectItems.clear();
        }
        notifyDataSetChanged();
    }

    public boolean isEditStatus() {
        return editStatus;
    }

    public void updateItemSelectedStatus(int position) {
        if (selectItems.contains(position)) {
            // selectItems is a HashSet, so remove takes the boxed position as an element, not an
            // index.
            selectItems.remove(position);
        } else {
            selectItems.add(position);
        }
        notifyItemChanged(position);
    }

    public void updateAllSelectedStatus() {
        // Toggles between all and none. For example, with 3 rows and {0, 2} selected the set is
        // not full, so 0, 1 and 2 are added. A second call then clears it.
        if (isAllSelected()) {
            selectItems.clear();
        } else {
            for (int i = 0; i < getItemCount(); i++) {
                selectItems.add(i);
            }
        }
        notifyDataSetChanged();
    }

    public boolean isAllSelected() {
        // An empty selection never counts as all, so with zero rows updateAllSelectedStatus just
        // clears the already empty set.
        return !selectItems.isEmpty() && selectItems.size() == getItemCount();
    }

    public boolean isSelectEmpty() {
        return getSelectedItems() == null || getSelectedItems().isEmpty();
    }

    public HashSet<Integer> getSelectedItems() {
        // Returns the adapter's own set, not a copy, so changes made through it alter the
        // selection directly.
        return selectItems;
    }

    // Drops the removed position and shifts the selected positions after it down by one
    public void resetSelectedItems(int position) {
        // Example: with {1, 3, 5} selected and position 3 removed, 1 stays, 3 is dropped and 5
        // becomes 4, giving {1, 4}. No notify call is made here.
        Iterator<Integer> iterator = selectItems.iterator();
        HashSet<Integer> tempSelectedItems = new HashSet<>();
        while (iterator.hasNext()) {
            int tempPos = iterator.next();
            if (tempPos > position) {
                tempSelectedItems.add(tempPos - 1);
            } else if (tempPos < position) {
                tempSelectedItems.add(tempPos);
            }
        }
        selectItems.clear();
        selectItems.addAll(tempSelectedItems);
    }

    protected String getDownloadStatusText(LessonDownloadBean lessonDownload) {
        // A null lesson or an empty status gives an empty string.
        if (lessonDownload == null || TextUtils.isEmpty(lessonDownload.downloadStatus)) {
            return "";
        }
        String statusText;
        switch (lessonDownload.downloadStatus) {
            case "1":
                statusText = context.getString(R.string.download_status_pending);
                break;
            case "2":
                statusText = context.getString(R.string.download_status_start);
                break;
            case "3":
                statusText = context.getString(R.string.download_status_ready);
                break;
            case "4":
                // Code "4" shows the lesson's speed text and code "7" its errorText instead of a
                // string resource. Codes outside "1" to "8" fall to the default error text.
                statusText = lessonDownload.speed;
                break;
            case "5":
                statusText = context.getString(R.string.download_status_stop);
                break;
            case "6":
                statusText = context.getString(R.string.download_status_completed);
                break;
            case "7":
                statusText = lessonDownload.errorText;
                break;
            case "8":
                statusText = context.getString(R.string.download_status_delete);
                break;
            default:
                statusText = context.getString(R.string.download_status_else_error);
        }
        return statusText;
    }

    private boolean isItemSelected(int position) {
        // Returns false early for an empty set, without a lookup.
        if (selectItems == null || selectItems.isEmpty()) {
            return false;
        }
        return selectItems.contains(position);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvName;
        TextView tvFileSize;
        CheckBox checkBox;
        ImageView ivPic;

        public ViewHolder(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tv_download_list_name);
            tvFileSize = itemView.findViewById(R.id.tv_download_list_file_size);
            checkBox = itemView.findViewById(R.id.ck_download_list);
            ivPic = itemView.findViewById(R.id.iv_download_list_pic);
        }
    }
}
