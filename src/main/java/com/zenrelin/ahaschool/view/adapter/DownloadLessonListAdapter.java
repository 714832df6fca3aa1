/*
 * Lists downloaded lessons and binds each row's image, lesson name, new badge and formatted file
 * size after the base class's own binding. dataSet is read on every bind and count, so changes to
 * that list appear once the RecyclerView is notified.
 */
package com.zenrelin.ahaschool.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.liulishuo.okdownload.core.Util;
import com.zenrelin.ahaschool.R;
import com.zenrelin.ahaschool.business.bean.download.LessonDownloadBean;
import com.zenrelin.ahaschool.util.PictureUtil;

import java.util.List;

public class DownloadLessonListAdapter extends BaseDownloadListAdapter<DownloadLessonListAdapter.ViewHolder> {
    protected List<LessonDownloadBean> dataSet;

    public DownloadLessonListAdapter(Context context, List<LessonDownloadBean> dataSet) {
        super(context);
        this.dataSet = dataSet;
    }

    @NonNull
    @Override
    public DownloadLessonListAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new DownloadLessonListAdapter.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_item_course_detail_download_list, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull DownloadLessonListAdapter.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        // A null entry returns after the base binding and leaves this adapter's own views as they
        // were last bound.
        if(dataSet.get(position) == null) {
            return;
        }
        LessonDownloadBean bean = dataSet.get(position);
        PictureUtil.loadNetPictureToImageView(holder.ivPic, bean.lessonImageUrl, "3");
        holder.tvName.setText(bean.lessonName);
        // Visibility is set in both cases, so a recycled row never keeps the badge from an earlier
        // lesson.
        holder.ivNew.setVisibility(bean.isNew() ? View.VISIBLE: View.GONE);
        String fileSize = "0M";
        // A zero or negative size shows "0M". Otherwise the byte count is formatted by
        // humanReadableBytes.
        if (bean.fileSize > 0) {
            fileSize = Util.humanReadableBytes(bean.fileSize, true);
        }
        holder.tvFileSize.setText(fileSize);
    }

    @Override
    public int getItemCount() {
        return dataSet == null ? 0: dataSet.size();
    }

    class ViewHolder extends BaseDownloadListAdapter.ViewHolder {
        ImageView ivNew;

        private ViewHolder(View view) {
            super(view);
            ivNew = view.findViewById(R.id.iv_download_course_detail_new_course);
        }
    }
}
