/*
 * Lets the user pick course episodes for download on top of the course-outline expandable list,
 * keeping the picks as room_no strings in a set. getChildView sets the state of the select icon,
 * then hands the same row to the parent adapter to bind the shared fields. An episode can be
 * picked only when hasDownloadPermission is true and isDownloaded is false. The single toggle and
 * the select-all toggle both apply that rule before they touch the set, and then redraw the list.
 * getSelectItems and getSelectedSize let the caller read the result.
 */
package com.zenrelin.ahaschool.view.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zenrelin.ahaschool.R;
import com.zenrelin.ahaschool.business.bean.CourseChapterBean;
import com.zenrelin.ahaschool.business.bean.CourseChapterVideoBean;
import com.zenrelin.ahaschool.util.ObjectUtil;

import java.util.HashSet;
import java.util.List;

public class CourseDownloadExpandableListViewAdapter extends AttendClassCourseOutlineExpandableListViewAdapter {
    /**
     * Holds the room_no of each picked episode. Because it is a set, adding the same room_no twice
     * leaves one entry.
     */
    private HashSet<String> selectedIds = new HashSet<>();

    public CourseDownloadExpandableListViewAdapter(Context context, List<CourseChapterBean> dataSet) {
        super(context, dataSet);
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildViewHolder childViewHolder;
        if (null == convertView) {
            // Inflates the download row layout and uses this class's holder, which also looks up
            // the select icon; the holder is stored as the tag so recycled rows skip the lookups.
            convertView = LayoutInflater.from(context).inflate(R.layout.list_course_download_course_outline_child, parent, false);
            childViewHolder = new ChildViewHolder(convertView);
            convertView.setTag(childViewHolder);
        } else {
            childViewHolder = (ChildViewHolder) convertView.getTag();
        }
        if (hasDownloadPermission(groupPosition, childPosition)) {
            childViewHolder.ivSelect.setVisibility(View.VISIBLE);
            if (isDownloaded(groupPosition, childPosition)) {
                // Episodes already downloaded show the grey icon and are forced unselected; they
                // are never added to the set.
                childViewHolder.ivSelect.setImageResource(R.drawable.course_download_select_grey_icon);
                childViewHolder.ivSelect.setSelected(false);
            } else {
                childViewHolder.ivSelect.setImageResource(R.drawable.course_download_select_selector);
                childViewHolder.ivSelect.setSelected(isSelected(groupDataSet.get(groupPosition).videos.get(childPosition).room_no));
            }
        } else {
            // INVISIBLE hides the icon but keeps its layout space, unlike GONE.
            childViewHolder.ivSelect.setVisibility(View.INVISIBLE);
        }
        // The prepared convertView is passed on, so the parent fills the rest of this same row
        // instead of inflating another.
        return super.getChildView(groupPosition, childPosition, isLastChild, convertView, parent);
    }

    /**
     * Adds or removes one episode's room_no. Rows without download permission, or already
     * downloaded, are ignored and cause no redraw.
     */
    public void updateItemSelectedStatus(int groupPosition, int childPosition) {
        if (!hasDownloadPermission(groupPosition, childPosition)) {
            return;
        }
        if (isDownloaded(groupPosition, childPosition)) {
            return;
        }
        String episodeId = groupDataSet.get(groupPosition).videos.get(childPosition).room_no;
        if (selectedIds.contains(episodeId)) {
            selectedIds.remove(episodeId);
        } else {
            selectedIds.add(episodeId);
        }
        notifyDataSetChanged();
    }

    /**
     * Works as a select-all toggle. If mRoomsSize equals the set size, every pick is cleared;
     * otherwise every eligible episode is added. Example: mRoomsSize 5 with 5 picked clears the
     * set; with 3 picked it adds the rest. It clears only on an exact match, so the caller's count
     * must equal the number of eligible episodes.
     */
    public void updateAllItemStatus(Integer mRoomsSize) {
        if (ObjectUtil.equals(mRoomsSize, selectedIds.size())) {
            selectedIds.clear();
        } else {
            // The null checks on the list, each chapter and its videos end the loops early instead
            // of throwing.
            for (int i = 0; groupDataSet != null && i < groupDataSet.size(); i++) {
                for (int j = 0; groupDataSet.get(i) != null
                        && groupDataSet.get(i).videos != null
                        && j < groupDataSet.get(i).videos.size(); j++) {
                    CourseChapterVideoBean courseChapterScheduleBean = groupDataSet.get(i).videos.get(j);
                    String episodeId = courseChapterScheduleBean.room_no;
                    if (!hasDownloadPermission(i, j)) {
                        continue;
                    }
                    if (isDownloaded(courseChapterScheduleBean)) {
                        continue;
                    }
                    if (!selectedIds.contains(episodeId)) {
                        selectedIds.add(episodeId);
                    }
                }
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Returns null, not an empty array, when nothing is picked, so callers must check for null.
     */
    public String[] getSelectItems() {
        if (selectedIds != null && !selectedIds.isEmpty()) {
            return selectedIds.toArray(new String[selectedIds.size()]);
        }
        return null;
    }

    /**
     * Does not call notifyDataSetChanged, so the icons on screen keep their old state until the
     * next redraw.
     */
    public void clearSelectItems() {
        if (selectedIds != null) {
            selectedIds.clear();
        }
    }

    public int getSelectedSize() {
        return selectedIds.size();
    }

    private boolean isSelected(String episodeId) {
        return selectedIds.contains(episodeId);
    }

    /**
     * An episode is downloadable only when it is online, has a non-empty room_no, has watch
     * permission, and its type equals "2". The null checks cover null entries but not out-of-range
     * positions, which must be valid.
     */
    public boolean hasDownloadPermission(int groupPosition, int childPosition) {
        if (groupDataSet != null
                && groupDataSet.get(groupPosition) != null
                && groupDataSet.get(groupPosition).videos != null
                && groupDataSet.get(groupPosition).videos.get(childPosition) != null) {
            CourseChapterVideoBean courseChapterScheduleBean = groupDataSet.get(groupPosition).videos.get(childPosition);
            if (!courseChapterScheduleBean.isOnline()
                    || TextUtils.isEmpty(courseChapterScheduleBean.room_no)
                    || !courseChapterScheduleBean.hasWatchPermission()) {
                return false;
            }
            if (!TextUtils.equals(courseChapterScheduleBean.type, "2")){
                return false;
            }
            return true;
        } else {
            return false;
        }
    }

    /**
     * Gives false for a missing chapter or video, so callers can treat that position as not
     * downloaded.
     */
    public boolean isDownloaded(int groupPosition, int childPosition) {
        if (groupDataSet != null
                && groupDataSet.get(groupPosition) != null
                && groupDataSet.get(groupPosition).videos != null
                && groupDataSet.get(groupPosition).videos.get(childPosition) != null) {
            return isDownloaded(groupDataSet.get(groupPosition).videos.get(childPosition));
        } else {
            return false;
        }
    }

    private boolean isDownloaded(CourseChapterVideoBean courseChapterSchedule) {
        return courseChapterSchedule != null && courseChapterSchedule.isDownloaded;
    }

    /**
     * Adds the select icon to the fields the parent holder already finds.
     */
    class ChildViewHolder extends AttendClassCourseOutlineExpandableListViewAdapter.ChildViewHolder {
        ImageView ivSelect;

        ChildViewHolder(View itemView) {
            super(itemView);
            ivSelect = itemView.findViewById(R.id.iv_course_download_course_outline_child_select);
        }
    }
}
