/*
 * Lists lessons that are downloading. Each row shows the course name, a numbered lesson title, a
 * status text from the base class, the bytes received against the total, and a progress bar whose
 * drawable and status colour depend on the status string. Binding runs after the base class's
 * onBindViewHolder and reads dataSet afresh on every call.
 */
package com.zenrelin.ahaschool.view.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.liulishuo.okdownload.core.Util;
import com.zenrelin.ahaschool.R;
import com.zenrelin.ahaschool.business.bean.download.LessonDownloadBean;
import com.zenrelin.ahaschool.util.PictureUtil;

import java.util.List;

public class DownloadingLessonListAdapter extends BaseDownloadListAdapter<DownloadingLessonListAdapter.ViewHolder> {
    private List<LessonDownloadBean> dataSet;

    public DownloadingLessonListAdapter(Context context, List<LessonDownloadBean> dataSet) {
        super(context);
        this.dataSet = dataSet;
    }

    @NonNull
    @Override
    public DownloadingLessonListAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new DownloadingLessonListAdapter.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_item_downloading_lesson_list, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull DownloadingLessonListAdapter.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        if(dataSet.get(position) == null) {
            return;
        }
        LessonDownloadBean bean = dataSet.get(position);
        PictureUtil.loadNetPictureToImageView(holder.ivPic, bean.lessonImageUrl, "3");
        // tvName holds the course name here, and the lesson goes to tvLessonName.
        holder.tvName.setText(bean.courseName);
        // Number and name are joined with a dot: lessonNo 3 and lessonName "Colors" give
        // "3.Colors".
        holder.tvLessonName.setText(bean.lessonNo + "." + bean.lessonName);
        // Status "4" and status "7" each get their own progress drawable and text colour, and
        // every other value shares a third style. Each branch sets both, so a recycled row never
        // keeps the previous lesson's styling.
        if (TextUtils.equals(bean.downloadStatus, "4")){
            holder.progressBar.setProgressDrawable(ContextCompat.getDrawable(context, R.drawable.download_progress_bg));
            holder.tvStatus.setTextColor(ContextCompat.getColor(context, R.color.black_transparent_70));
        } else if (TextUtils.equals(bean.downloadStatus, "7")){
            holder.progressBar.setProgressDrawable(ContextCompat.getDrawable(context, R.drawable.download_progress_grey_bg));
            holder.tvStatus.setTextColor(ContextCompat.getColor(context, R.color.text_red));
        } else {
            holder.progressBar.setProgressDrawable(ContextCompat.getDrawable(context, R.drawable.download_progress_grey_bg));
            holder.tvStatus.setTextColor(ContextCompat.getColor(context, R.color.black_not_transparent));
        }
        holder.tvStatus.setText(getDownloadStatusText(bean));

        String downloadedSize = "0M";
        if (bean.downloadedSize > 0) {
            downloadedSize = Util.humanReadableBytes(bean.downloadedSize, true);
        }
        holder.tvDownloadMemory.setText(downloadedSize);
        String fileSize = "0M";
        // Only a positive fileSize is formatted and used for progress, which also keeps the
        // division off zero. For example, 45,000,000 of 60,000,000 bytes gives 75, and the int
        // cast drops any fraction.
        if (bean.fileSize > 0) {
            fileSize = Util.humanReadableBytes(bean.fileSize, true);
            int progress = (int) (((float) bean.downloadedSize / (float) bean.fileSize) * 100);
            holder.progressBar.setProgress(progress);
        } else {
            // Resetting to 0 matters because a recycled bar would otherwise keep the previous
            // lesson's progress.
            holder.progressBar.setProgress(0);
        }
        // The slash makes the two labels read as received/total, for example "0M" and "/0M" when
        // both sizes are zero.
        holder.tvFileSize.setText("/" + fileSize);
    }

    @Override
    public int getItemCount() {
        return dataSet == null ? 0: dataSet.size();
    }

    class ViewHolder extends BaseDownloadListAdapter.ViewHolder {
        TextView tvLessonName, tvStatus, tvDownloadMemory;
        ProgressBar progressBar;

        private ViewHolder(View view) {
            super(view);
            tvLessonName = view.findViewById(R.id.tv_downloading_list_lesson_name);
            progressBar = view.findViewById(R.id.pb_downloading_list);
            tvStatus = view.findViewById(R.id.tv_downloading_list_status);
            tvDownloadMemory = view.findViewById(R.id.tv_downloading_lesson_memory);
        }
    }
}
