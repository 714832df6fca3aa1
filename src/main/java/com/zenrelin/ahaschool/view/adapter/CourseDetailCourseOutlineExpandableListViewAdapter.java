/*
 * Backs an ExpandableListView showing a course outline, with chapters as groups and each chapter's
 * videos as children. With a single chapter its header is hidden and its videos are drawn as plain
 * full-width rows; with several chapters each gets a numbered header with an expand arrow, and its
 * videos are drawn inset with margins and a background chosen by each row's place in the chapter.
 * Views are recycled through holders stored as the view tag.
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
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.zenrelin.ahaschool.R;
import com.zenrelin.ahaschool.business.bean.CourseChapterBean;
import com.zenrelin.ahaschool.business.bean.CourseChapterVideoBean;
import com.zenrelin.ahaschool.util.StringUtil;

import java.util.List;

public class CourseDetailCourseOutlineExpandableListViewAdapter extends BaseExpandableListAdapter {

    private Context context;
    private List<CourseChapterBean> groupDataSet;
    /**
     * Pixel sizes read once from dimension resources; the float from getDimension is truncated to
     * int.
     */
    private int childPadding, childMargin;

    public CourseDetailCourseOutlineExpandableListViewAdapter(Context context, List<CourseChapterBean> groupDataSet) {
        this.context = context;
        this.groupDataSet = groupDataSet;
        this.childPadding = (int) context.getResources().getDimension(R.dimen.text_spacing_small);
        this.childMargin = (int) context.getResources().getDimension(R.dimen.activity_margin);
    }

    @Override
    public int getGroupCount() {
        return groupDataSet != null ? groupDataSet.size() : 0;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Gives 0 when the list is empty or the chapter has no videos, so such a chapter expands
        // to nothing.
        return groupDataSet != null && !groupDataSet.isEmpty() && groupDataSet.get(groupPosition).videos != null ? groupDataSet.get(groupPosition).videos.size() : 0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groupDataSet.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return groupDataSet != null && groupDataSet.get(groupPosition).videos != null ? groupDataSet.get(groupPosition).videos.get(childPosition) : 0;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        // Ids are simply positions, so reordering the list reassigns them.
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewHolder groupViewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.list_couse_outline_group, parent, false);
            groupViewHolder = new GroupViewHolder(convertView);
            // The holder is kept as the tag so recycled views skip the findViewById lookups.
            convertView.setTag(groupViewHolder);
        } else {
            groupViewHolder = (GroupViewHolder) convertView.getTag();
        }
        // The group layout's divider is hidden for every chapter, and each visibility change is
        // also passed to VdsAgent.
        groupViewHolder.divider.setVisibility(View.GONE);
        VdsAgent.onSetViewVisibility(groupViewHolder.divider, View.GONE);
        // Group headers are only shown when there is more than one chapter
        if (groupDataSet != null && groupDataSet.size() > 1) {
            groupViewHolder.llGroupContainer.setVisibility(View.VISIBLE);
            CourseChapterBean group = groupDataSet.get(groupPosition);
            if (group != null) {
                // The chapter number is turned into text by StringUtil.num2CN; when that gives an
                // empty string only the title is shown, otherwise number and title are joined with
                // a full-width colon.
                String orderBy = StringUtil.num2CN(group.order_by);
                groupViewHolder.tvGroupTitle.setText(TextUtils.isEmpty(orderBy)? group.title : orderBy + "：" + group.title);
            } else {
                groupViewHolder.tvGroupTitle.setText("");
            }
            // The arrow points up while the chapter is expanded and down while it is collapsed.
            groupViewHolder.ivExtendIcon.setImageResource(isExpanded ? R.drawable.couse_outline_top_arrow_icon : R.drawable.course_outline_bottom_arrow_icon);
        } else {
            groupViewHolder.llGroupContainer.setVisibility(View.GONE);
        }
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildViewHolder childViewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.list_course_detail_course_outline_child, parent, false);
            childViewHolder = new ChildViewHolder(convertView);
            convertView.setTag(childViewHolder);
        } else {
            childViewHolder = (ChildViewHolder) convertView.getTag();
        }
        // Every level of the chain is null-checked; if any is null, the title, color and icon keep
        // whatever the recycled row last showed.
        if (groupDataSet != null && groupDataSet.get(groupPosition) != null && groupDataSet.get(groupPosition).videos != null && groupDataSet.get(groupPosition).videos.get(childPosition) != null) {
            CourseChapterVideoBean courseChapterVideoBean = groupDataSet.get(groupPosition).videos.get(childPosition);
            // Titles read as number, period, outline title: order_by 3 with title Intro gives "3.
            // Intro".
            childViewHolder.tvChildTitle.setText(courseChapterVideoBean.order_by + ". " + courseChapterVideoBean.outline_title);
            // A video that is not online or has no room_no is greyed out and loses its icon; both
            // conditions must hold for black text and a visible icon.
            if (!courseChapterVideoBean.isOnline() || TextUtils.isEmpty(courseChapterVideoBean.room_no)) {
                childViewHolder.tvChildTitle.setTextColor(ContextCompat.getColor(context, R.color.text_gray));
                childViewHolder.ivIcon.setVisibility(View.GONE);
            } else {
                childViewHolder.tvChildTitle.setTextColor(ContextCompat.getColor(context, R.color.text_black));
                childViewHolder.ivIcon.setVisibility(View.VISIBLE);
            }
        }
        // The cast relies on the container's parent in the child layout being a LinearLayout,
        // since layout params take the parent's type.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) childViewHolder.llChildContainer.getLayoutParams();
        // A single chapter gets edge-to-edge rows: the side margin becomes inner padding, with no
        // outer margin and no background.
        if (groupDataSet.size() <= 1) {
            childViewHolder.llChildContainer.setPadding(childMargin, 0, childMargin, 0);
            layoutParams.setMargins(0, 0, 0, 0);
            childViewHolder.llChildContainer.setBackgroundResource(0);
        } else {
            childViewHolder.llChildContainer.setPadding(childPadding, 0, childPadding, 0);
            layoutParams.setMargins(childMargin, 0, childMargin, 0);
            // Background by place in the chapter: a lone video gets the full round background, the
            // first row the top one, the last row the bottom one and the rest the middle one; for
            // three videos that is top, middle, bottom.
            if (groupDataSet.get(groupPosition).videos.size() == 1) {
                childViewHolder.llChildContainer.setBackgroundResource(R.drawable.couse_outline_full_round_bg);
            } else if (childPosition == 0) {
                childViewHolder.llChildContainer.setBackgroundResource(R.drawable.couse_outline_top_round_bg);
            } else if (isLastChild) {
                childViewHolder.llChildContainer.setBackgroundResource(R.drawable.couse_outline_bottom_round_bg);
            } else {
                childViewHolder.llChildContainer.setBackgroundResource(R.drawable.couse_outline_middle_round_bg);
            }
            // The separator line is shown on every row except the first, so with three videos rows
            // 1 and 2 show it.
            int lineVisibility = groupDataSet.get(groupPosition).videos.size() == 1 || childPosition == 0 ? View.GONE : View.VISIBLE;
            childViewHolder.line.setVisibility(lineVisibility);
            VdsAgent.onSetViewVisibility(childViewHolder.line, lineVisibility);
        }
        // Setting the params back applies the new margins and requests a fresh layout.
        childViewHolder.llChildContainer.setLayoutParams(layoutParams);
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    class GroupViewHolder {
        LinearLayout llGroupContainer;
        TextView tvGroupTitle;
        ImageView ivExtendIcon;
        View divider;

        GroupViewHolder(View view) {
            llGroupContainer = view.findViewById(R.id.list_course_outline_group_container);
            tvGroupTitle = view.findViewById(R.id.tv_course_outline_group_title);
            ivExtendIcon = view.findViewById(R.id.iv_course_outline_group_extend_icon);
            divider = view.findViewById(R.id.divider);
        }
    }

    class ChildViewHolder {
        LinearLayout llChildContainer;
        TextView tvChildTitle;
        ImageView ivIcon;
        View line;

        ChildViewHolder(View view) {
            llChildContainer = view.findViewById(R.id.ll_course_outline_child_container);
            tvChildTitle = view.findViewById(R.id.tv_course_outline_list_child_title);
            ivIcon = view.findViewById(R.id.iv_course_outline_child_icon);
            line = view.findViewById(R.id.divider);
        }
    }
}
