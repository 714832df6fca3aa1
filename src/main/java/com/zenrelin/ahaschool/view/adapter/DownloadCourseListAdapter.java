/*
 * Shows a list that mixes in-progress entries with finished courses and picks a layout per item.
 * CourseDownloadingBean items get the downloading layout, with progress and a pause/start control,
 * and other items get the finished-course layout. onBindViewHolder runs the base class's binding
 * first and then routes to one of two bind methods by view type. Taps on the status control go to
 * the listener set through setDownloadClickListener and are ignored while the base class reports
 * edit status.
 */
package com.zenrelin.ahaschool.view.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.liulishuo.okdownload.core.Util;
import com.zenrelin.ahaschool.R;
import com.zenrelin.ahaschool.business.bean.download.CourseDownloadBean;
import com.zenrelin.ahaschool.business.bean.download.CourseDownloadingBean;
import com.zenrelin.ahaschool.business.bean.download.LessonDownloadBean;
import com.zenrelin.ahaschool.util.PictureUtil;

import java.util.List;

public class DownloadCourseListAdapter extends BaseDownloadListAdapter<DownloadCourseListAdapter.ViewHolder> {
    private List<CourseDownloadBean> dataSet;
    /**
     * The two type ids only need to differ. RecyclerView pools holders per type, so a holder built
     * with one layout is never bound as the other.
     */
    private final int LIST_TYPE_DOWNLOADING = 1;
    private final int LIST_TYPE_DOWNLOADED = 2;
    private OnDownloadClickListener downloadClickListener;

    public DownloadCourseListAdapter(Context context, List<CourseDownloadBean> dataSet) {
        super(context);
        this.dataSet = dataSet;
    }

    @Override
    public int getItemViewType(int position) {
        // instanceof is false for null, so null entries get the finished type. Only
        // CourseDownloadingBean instances get the downloading type.
        return dataSet.get(position) != null && dataSet.get(position) instanceof CourseDownloadingBean ? LIST_TYPE_DOWNLOADING : LIST_TYPE_DOWNLOADED;
    }

    @NonNull
    @Override
    public DownloadCourseListAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Any type other than LIST_TYPE_DOWNLOADED falls through to the downloading layout.
        int resId = viewType == LIST_TYPE_DOWNLOADED ? R.layout.recycler_item_download_course_list: R.layout.recycler_item_download_course_list_downloading;
        return new DownloadCourseListAdapter.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(resId, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull DownloadCourseListAdapter.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        if(dataSet.get(position) == null) {
            return;
        }
        CourseDownloadBean bean = dataSet.get(position);
        int viewType = getItemViewType(position);
        if(viewType == LIST_TYPE_DOWNLOADING){
            // The cast holds because getItemViewType returns LIST_TYPE_DOWNLOADING only for
            // CourseDownloadingBean instances.
            bindDownloadingViewHolder(holder, (CourseDownloadingBean) bean, viewType);
        } else if(dataSet.get(position) != null){
            bindDownloadedViewHolder(holder, bean, viewType);
        }
    }

    private void bindDownloadingViewHolder(@NonNull DownloadCourseListAdapter.ViewHolder holder, CourseDownloadingBean bean, int viewType){
        // The downloading row takes its image, name, status and sizes from the nested lesson bean,
        // not from the course fields.
        LessonDownloadBean lessonDownloadBean = bean.lessonBean;
        PictureUtil.loadNetPictureToImageView(holder.ivPic, lessonDownloadBean.courseImageUrl, "3");
        holder.tvName.setText(lessonDownloadBean.lessonName);
        // The status strings "1" to "4" make tvDownloadingStatus visible and make a tap call
        // onPause. Any other value, including null, shows tvPauseStatus and makes a tap call
        // onStart.
        boolean downloadStatus = TextUtils.equals(lessonDownloadBean.downloadStatus, "1") ||
                TextUtils.equals(lessonDownloadBean.downloadStatus, "2") ||
                TextUtils.equals(lessonDownloadBean.downloadStatus, "3") ||
                TextUtils.equals(lessonDownloadBean.downloadStatus, "4");
        // 防止重复点击
        holder.flStatusContainer.setEnabled(true);
        if (downloadStatus) {
            holder.tvPauseStatus.setVisibility(View.GONE);
            holder.tvDownloadingStatus.setVisibility(View.VISIBLE);
        } else {
            holder.tvPauseStatus.setVisibility(View.VISIBLE);
            holder.tvDownloadingStatus.setVisibility(View.GONE);
        }
        holder.tvDownloadStatus.setText(getDownloadStatusText(lessonDownloadBean));
        String downloadedSize = "0M";
        if (lessonDownloadBean.downloadedSize > 0) {
            downloadedSize = Util.humanReadableBytes(lessonDownloadBean.downloadedSize, true);
        }
        holder.tvDownloadMemory.setText(downloadedSize);
        String fileSize = "0M";
        if (lessonDownloadBean.fileSize > 0) {
            fileSize = Util.humanReadableBytes(lessonDownloadBean.fileSize, true);
            // Progress is the truncated percentage of bytes received: 30,000,000 of 120,000,000
            // gives 25, and 1 of 3 gives 33. It is computed only for a positive fileSize, which
            // also keeps the division off zero.
            int progress = (int) (((float) lessonDownloadBean.downloadedSize / (float) lessonDownloadBean.fileSize) * 100);
            holder.progressBar.setProgress(progress);
        } else {
            holder.progressBar.setProgress(0);
        }
        holder.tvFileSize.setText("/" + fileSize);
        // Concatenating with "" turns downloadingNum into a String, so setText shows the number as
        // text rather than taking it as a resource id.
        holder.tvDownloadingNum.setText("" + bean.downloadingNum);
        holder.flStatusContainer.setOnClickListener(view -> {
            VdsAgent.lambdaOnClick(view);
            if (isEditStatus()){
                return;
            }
            // The container is disabled before the listener check and stays disabled until the
            // next bind re-enables it, so each bind allows one tap. In edit status the click
            // returns first and the container stays enabled.
            holder.flStatusContainer.setEnabled(false);
            if(downloadClickListener == null){
                return;
            }
            // downloadStatus was captured at bind time, so the action follows the status that was
            // shown, not any later change to the bean.
            if(downloadStatus){
                downloadClickListener.onPause();
            } else {
                downloadClickListener.onStart();
            }
        });
    }

    private void bindDownloadedViewHolder(@NonNull DownloadCourseListAdapter.ViewHolder holder, CourseDownloadBean bean, int viewType){
        PictureUtil.loadNetPictureToImageView(holder.ivPic, bean.courseImageUrl, "3");
        holder.tvName.setText(bean.courseName);
        holder.ivNew.setVisibility(bean.isNew() ? View.VISIBLE:View.GONE);
        holder.ivMemberCorner.setVisibility(bean.isMemberCourse() ? View.VISIBLE:View.GONE);
        holder.tvLessonCount.setText(context.getString(R.string.download_course_list_lesson_count, bean.completedLessonCounts));
        String fileSize = "0M";
        if (bean.fileSize > 0) {
            fileSize = Util.humanReadableBytes(bean.fileSize, true);
        }
        // Unlike the downloading row, the finished row shows the total alone, with no leading
        // slash.
        holder.tvFileSize.setText(fileSize);
    }

    /**
     * One holder class serves both layouts. findViewById returns null for any of these ids that
     * the inflated layout lacks, so the bind method for a layout may only use views that layout
     * contains.
     */
    class ViewHolder extends BaseDownloadListAdapter.ViewHolder {
        ImageView ivMemberCorner, ivNew;
        TextView tvLessonCount, tvPauseStatus, tvDownloadingStatus, tvDownloadingNum;
        ProgressBar progressBar;
        TextView tvDownloadStatus, tvDownloadMemory;
        FrameLayout flStatusContainer;

        private ViewHolder(View view) {
            super(view);
            ivMemberCorner = view.findViewById(R.id.iv_download_course_list_membership_corner);
            ivNew = view.findViewById(R.id.tv_download_course_list_new);
            tvLessonCount = view.findViewById(R.id.tv_download_course_list_lesson_num);
            tvPauseStatus = view.findViewById(R.id.tv_download_course_list_status_pause);
            tvDownloadingStatus = view.findViewById(R.id.tv_download_course_list_status_download);
            tvDownloadingNum = view.findViewById(R.id.iv_download_course_list_downloading_num);
            progressBar = view.findViewById(R.id.pb_download_course_list);
            tvDownloadStatus = view.findViewById(R.id.tv_download_course_list_speed);
            tvDownloadMemory = view.findViewById(R.id.tv_download_course_list_memory);
            flStatusContainer = view.findViewById(R.id.fl_download_course_list_status_container);
        }
    }

    @Override
    public int getItemCount() {
        return dataSet == null ? 0: dataSet.size();
    }

    public void setDownloadClickListener(OnDownloadClickListener downloadClickListener) {
        this.downloadClickListener = downloadClickListener;
    }

    /**
     * Receives taps on the downloading row's status control. onPause is called when the status
     * bound to that row was active, and onStart otherwise.
     */
    public interface OnDownloadClickListener{
        void onStart();
        void onPause();
    }
}
