/*
 * Binds a course outline into an expandable list, with each chapter as a group and each of its
 * videos as a child row. getGroupCount and getChildrenCount size the list from groupDataSet and
 * each chapter's videos. getGroupView and getChildView inflate a row layout only when no recycled
 * view is offered, and keep the found subviews in a holder stored as the view's tag. The group
 * row's layout depends on the total chapter count. Child rows are styled from each video's online
 * state, watch permission, star progress and download flag.
 */
package com.zenrelin.ahaschool.view.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.zenrelin.ahaschool.R;
import com.zenrelin.ahaschool.business.bean.CourseChapterBean;
import com.zenrelin.ahaschool.business.bean.CourseChapterVideoBean;
import com.zenrelin.ahaschool.util.StringUtil;

import java.util.List;

public class AttendClassCourseOutlineExpandableListViewAdapter extends BaseExpandableListAdapter {

    /**
     * Chapters shown as groups. The list is held by reference, not copied. Callers can pass null,
     * which the count methods treat as empty.
     */
    protected List<CourseChapterBean> groupDataSet;
    protected Context context;

    public AttendClassCourseOutlineExpandableListViewAdapter(Context context, List<CourseChapterBean> groupDataSet) {
        this.context = context;
        this.groupDataSet = groupDataSet;
    }

    @Override
    public int getGroupCount() {
        return groupDataSet != null ? groupDataSet.size() : 0;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // The isEmpty check stops get(groupPosition) from running on an empty list. A chapter
        // whose videos list is null reports zero children rather than throwing.
        return groupDataSet != null && !groupDataSet.isEmpty() && groupDataSet.get(groupPosition).videos != null ? groupDataSet.get(groupPosition).videos.size() : 0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groupDataSet.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // When the chapter has no videos list, this returns the boxed Integer 0 instead of a
        // CourseChapterVideoBean, so callers must not cast the result blindly.
        return groupDataSet != null && groupDataSet.get(groupPosition).videos != null ? groupDataSet.get(groupPosition).videos.get(childPosition) : 0;
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Group and child ids are their positions, and hasStableIds below reports them as stable.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewHolder viewHolder;
        // Standard recycling: inflate and tag a new holder only for a fresh view, otherwise reuse
        // the holder saved in the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.list_couse_outline_group, parent, false);
            viewHolder = new GroupViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (GroupViewHolder) convertView.getTag();
        }

        // With a single chapter only a divider is shown instead of the group header
        if (groupDataSet != null && groupDataSet.size() > 1) {
            // The divider's visibility change is also reported to VdsAgent, the GrowingIO hook
            // imported here, next to the normal setVisibility call.
            viewHolder.divider.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(viewHolder.divider, View.GONE);
            viewHolder.llGroupContainer.setVisibility(View.VISIBLE);
            CourseChapterBean chapter = groupDataSet.get(groupPosition);
            if (chapter != null) {
                // The chapter's order_by goes through StringUtil.num2CN. If that yields an empty
                // string, the title is shown alone. Otherwise the result and the title are joined
                // with a full-width colon.
                String chapterOrderBy = StringUtil.num2CN(chapter.order_by);
                viewHolder.tvGroupTitle.setText(TextUtils.isEmpty(chapterOrderBy) ? chapter.title : (chapterOrderBy + "：" + chapter.title));
            } else {
                // A null chapter clears the title, so a recycled view does not keep the previous
                // chapter's text.
                viewHolder.tvGroupTitle.setText("");
            }
            // The arrow follows isExpanded, which the list passes in again on every expand or
            // collapse.
            viewHolder.ivExtendIcon.setImageResource(isExpanded ? R.drawable.couse_outline_top_arrow_icon : R.drawable.course_outline_bottom_arrow_icon);
        } else {
            // A list of zero or one chapter takes this branch, because the check above needs more
            // than one.
            viewHolder.llGroupContainer.setVisibility(View.GONE);
            viewHolder.divider.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(viewHolder.divider, View.VISIBLE);
        }
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.list_attend_class_course_outline_child, parent, false);
            viewHolder = new ChildViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ChildViewHolder) convertView.getTag();
        }

        // The null check covers each step down to the video itself. If any step is null, the
        // recycled view keeps whatever the last bind put in it.
        if (groupDataSet != null && groupDataSet.get(groupPosition) != null && groupDataSet.get(groupPosition).videos != null && groupDataSet.get(groupPosition).videos.get(childPosition) != null) {
            CourseChapterVideoBean video = groupDataSet.get(groupPosition).videos.get(childPosition);
            // The row label is formatted from the attend_class_course_num_title string resource,
            // using the video's order_by and outline_title as its arguments.
            viewHolder.tvCourseName.setText(context.getString(R.string.attend_class_course_num_title, video.order_by, video.outline_title));
            // A video counts as available only when it is online and has a non-empty room_no.
            // Every branch below sets the text colour, lock and rating bar, so reused rows carry
            // no old state.
            if (video.isOnline() && !TextUtils.isEmpty(video.room_no)) {
                viewHolder.tvCourseName.setTextColor(ContextCompat.getColor(context, R.color.text_black));
                // An available video without watch permission shows the lock and hides its star
                // progress.
                if (!video.hasWatchPermission()) {
                    viewHolder.ivLock.setVisibility(View.VISIBLE);
                    viewHolder.rbStudyProgress.setVisibility(View.GONE);
                } else {
                    viewHolder.ivLock.setVisibility(View.GONE);
                    // The rating bar has lesson_star_sum stars, and lesson_star_user_acquired of
                    // them are filled. For example, a sum of 3 with 2 acquired shows two of three
                    // stars.
                    if (video.lesson_star != null) {
                        viewHolder.rbStudyProgress.setVisibility(View.VISIBLE);
                        viewHolder.rbStudyProgress.setNumStars(video.lesson_star.lesson_star_sum);
                        viewHolder.rbStudyProgress.setRating(video.lesson_star.lesson_star_user_acquired);
                    } else {
                        viewHolder.rbStudyProgress.setVisibility(View.GONE);
                    }
                }
            } else {
                viewHolder.tvCourseName.setTextColor(ContextCompat.getColor(context, R.color.text_gray));
                viewHolder.ivLock.setVisibility(View.GONE);
                viewHolder.rbStudyProgress.setVisibility(View.GONE);
            }

            // findViewById returns null when the inflated layout has no such id, so the downloaded
            // marker is optional.
            if (viewHolder.ivDownloaded != null) {
                viewHolder.ivDownloaded.setVisibility(video.isDownloaded ? View.VISIBLE : View.GONE);
            }
        }
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Caches the group row's subviews. llGroupContainer and divider are toggled against each other
     * depending on the chapter count.
     */
    class GroupViewHolder {
        LinearLayout llGroupContainer;
        TextView tvGroupTitle;
        ImageView ivExtendIcon;
        View divider;

        GroupViewHolder(View itemView) {
            llGroupContainer = itemView.findViewById(R.id.list_course_outline_group_container);
            tvGroupTitle = itemView.findViewById(R.id.tv_course_outline_group_title);
            ivExtendIcon = itemView.findViewById(R.id.iv_course_outline_group_extend_icon);
            divider = itemView.findViewById(R.id.divider);
        }
    }

    /**
     * Caches the child row's subviews. ivDownloaded may be null if the layout lacks it.
     */
    class ChildViewHolder {
        TextView tvCourseName;
        ImageView ivLock;
        RatingBar rbStudyProgress;
        ImageView ivDownloaded;

        ChildViewHolder(View itemView) {
            tvCourseName = itemView.findViewById(R.id.tv_attend_class_course_outline_child_course_name);
            ivLock = itemView.findViewById(R.id.iv_attend_class_course_outline_child_lock);
            rbStudyProgress = itemView.findViewById(R.id.rb_attend_class_course_outline_child_study_progress);
            ivDownloaded = itemView.findViewById(R.id.iv_attend_class_course_outline_child_downloaded);
        }
    }
}
