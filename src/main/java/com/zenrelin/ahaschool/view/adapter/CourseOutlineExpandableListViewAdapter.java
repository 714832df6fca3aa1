/*
 * Feeds an ExpandableListView with a course outline: each chapter bean is a group, and its videos
 * list supplies that group's children. Group and child rows are inflated once and reused through
 * view holders kept in the view tag. With more than one chapter, headers are shown and each
 * chapter's videos are drawn as a card with rounded backgrounds and side margins. With one
 * chapter, headers are hidden and the videos lie flat. Two flags set through the setters decide
 * whether a progress ring and play or lock icons appear, and they take effect on the next bind.
 */
package com.zenrelin.ahaschool.view.adapter;

import android.content.Context;
import androidx.core.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.lzyzsd.circleprogress.DonutProgress;
import com.zenrelin.ahaschool.R;
import com.zenrelin.ahaschool.business.bean.CourseChapterBean;
import com.zenrelin.ahaschool.business.bean.CourseChapterVideoBean;
import com.zenrelin.ahaschool.util.StringUtil;

import java.util.List;

public class CourseOutlineExpandableListViewAdapter extends BaseExpandableListAdapter {

    private Context context;
    private List<CourseChapterBean> groupDataSet;
    /**
     * Pixel sizes are read once from dimension resources and truncated to int. childPadding is the
     * inner side padding of a row inside a card. childMargin is the card's side margin, or the
     * row's own padding when there is only one chapter.
     */
    private int childPadding;
    private int childMargin;
    /**
     * Both flags start false. The progress ring needs both of them, while isProgressIcon alone
     * switches the trailing icon between play or lock and an arrow.
     */
    private boolean isProgressIcon;
    private boolean displayStudyProgress;

    public CourseOutlineExpandableListViewAdapter(Context context, List<CourseChapterBean> groupDataSet) {
        this.context = context;
        this.groupDataSet = groupDataSet;
        childPadding = (int)(context.getResources().getDimension(R.dimen.text_spacing_small));
        childMargin = (int)(context.getResources().getDimension(R.dimen.activity_margin));
    }

    @Override
    public int getGroupCount() {
        return groupDataSet != null ? groupDataSet.size() : 0;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A chapter whose videos list is null counts as having no children.
        return groupDataSet == null || groupDataSet.isEmpty() || groupDataSet.get(groupPosition).videos == null
                ? 0
                : groupDataSet.get(groupPosition).videos.size();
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
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewHolder viewHolder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.list_couse_outline_group, parent,false);
            viewHolder = new GroupViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (GroupViewHolder) convertView.getTag();
        }

        // Headers appear only when there are at least two chapters. For a single chapter the group
        // container is GONE, so the outline reads as one flat list of videos.
        if (groupDataSet != null && groupDataSet.size() > 1) {
            viewHolder.llGroupContainer.setVisibility(View.VISIBLE);
            CourseChapterBean bean = groupDataSet.get(groupPosition);
            if (bean != null){
                String num = StringUtil.num2CN(bean.order_by);
                // If num2CN returns an empty string, the title is shown alone. Otherwise a
                // full-width colon joins the two, so a result "N" and the title "Basics" give
                // "N：Basics".
                viewHolder.tvGroupTitle.setText(TextUtils.isEmpty(num)?bean.title:num+"："+bean.title);
            }else {
                viewHolder.tvGroupTitle.setText("");
            }
            // The arrow is set on every bind because a recycled holder may still show the opposite
            // state.
            viewHolder.ivExtendIcon.setImageResource(isExpanded ? R.drawable.couse_outline_top_arrow_icon : R.drawable.course_outline_bottom_arrow_icon);
        }else {
            viewHolder.llGroupContainer.setVisibility(View.GONE);
        }
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildViewHolder viewHolder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.list_couse_outline_child, parent,false);
            viewHolder = new ChildViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ChildViewHolder) convertView.getTag();
        }
        // Each level is checked, so a null chapter, videos list or video skips content binding,
        // while the layout styling below still runs.
        if (groupDataSet != null && groupDataSet.get(groupPosition) != null && groupDataSet.get(groupPosition).videos != null && groupDataSet.get(groupPosition).videos.get(childPosition) != null) {
            CourseChapterVideoBean videoBean = groupDataSet.get(groupPosition).videos.get(childPosition);
            // Joins order_by and outline_title, so 3 and "Warm-up" give "3. Warm-up".
            viewHolder.tvChildTitle.setText(videoBean.order_by+". "+videoBean.outline_title);
            // The ring shows only when both flags are set. A learn_progress of 0.456 becomes 45,
            // because the int cast truncates. The offline branch below can hide the ring again, so
            // it must stay after this block.
            if(isProgressIcon && displayStudyProgress){
                viewHolder.donutProgress.setVisibility(View.VISIBLE);
                // 已完成，进度值为100，没完成，按实际数值计算
                // 服务器返回值：0-1
                viewHolder.donutProgress.setProgress(videoBean.isLearnFinished() ? 100 :(int)(videoBean.learn_progress * 100));
            }else {
                viewHolder.donutProgress.setVisibility(View.GONE);
            }
            // A video is treated as playable only when isOnline() is true and room_no is not
            // empty. Any other video gets a grey title, and its icon and ring are hidden.
            if (videoBean.isOnline() && !TextUtils.isEmpty(videoBean.room_no)) {
                viewHolder.tvChildTitle.setTextColor(ContextCompat.getColor(context, R.color.text_black));
                viewHolder.ivIcon.setVisibility(View.VISIBLE);
                if(isProgressIcon){
                    // In progress-icon mode the icon follows the chapter's hasUnlock, not the
                    // video, so every video in a chapter shows the same play or lock icon.
                    viewHolder.ivIcon.setImageResource(groupDataSet.get(groupPosition).hasUnlock ? R.drawable.course_outline_child_play_icon : R.drawable.couse_outline_child_lock_icon);
                }else {
                    viewHolder.ivIcon.setImageResource(R.drawable.group_buy_detail_right_arrow_icon);
                }
            } else {
                viewHolder.tvChildTitle.setTextColor(ContextCompat.getColor(context, R.color.text_gray));
                viewHolder.ivIcon.setVisibility(View.GONE);
                viewHolder.donutProgress.setVisibility(View.GONE);
            }
        }
        // The params object is changed in place and then set back on the view, so the new margins
        // are applied.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)viewHolder.llChildContainer.getLayoutParams();
        // With one chapter, rows drop the card look: the padding becomes childMargin, and the row
        // has no margins and no background.
        if(groupDataSet.size() <= 1){
            viewHolder.llChildContainer.setPadding(childMargin, 0, childMargin, 0);
            layoutParams.setMargins(0,0,0,0);
            viewHolder.llChildContainer.setBackgroundResource(0);
        }else {
            viewHolder.llChildContainer.setPadding(childPadding, 0, childPadding, 0);
            layoutParams.setMargins(childMargin, 0, childMargin, 0);
            // The background piece follows position. In a three-video chapter, child 0 gets the
            // top shape, child 1 the middle shape and child 2, flagged isLastChild, the bottom
            // shape. A one-video chapter gets the fully rounded shape.
            if(groupDataSet.get(groupPosition).videos.size() == 1){
                viewHolder.llChildContainer.setBackgroundResource(R.drawable.couse_outline_full_round_bg);
            }else if(childPosition == 0){
                viewHolder.llChildContainer.setBackgroundResource(R.drawable.couse_outline_top_round_bg);
            }else {
                if(isLastChild){
                    viewHolder.llChildContainer.setBackgroundResource(R.drawable.couse_outline_bottom_round_bg);
                }else {
                    viewHolder.llChildContainer.setBackgroundResource(R.drawable.couse_outline_middle_round_bg);
                }
            }
            // The divider separates a row from the row above, so it is hidden on the first row and
            // in one-video chapters. In the three-video case it shows on children 1 and 2.
            viewHolder.line.setVisibility((groupDataSet.get(groupPosition).videos.size() == 1 || childPosition == 0) ? View.GONE : View.VISIBLE);
        }
        viewHolder.llChildContainer.setLayoutParams(layoutParams);
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Only stores the flag; views change on their next bind, for example after
     * notifyDataSetChanged.
     */
    public void setDisplayStudyProgress(boolean displayStudyProgress) {
        this.displayStudyProgress = displayStudyProgress;
    }

    public void setProgressIcon(boolean progressIcon) {
        isProgressIcon = progressIcon;
    }

    /**
     * Caches the header's container, title and expand arrow, so recycled headers skip
     * findViewById.
     */
    class GroupViewHolder{
        LinearLayout llGroupContainer;
        TextView tvGroupTitle;
        ImageView ivExtendIcon;
        public GroupViewHolder(View convertView){
            this.llGroupContainer = convertView.findViewById(R.id.list_course_outline_group_container);
            this.tvGroupTitle = convertView.findViewById(R.id.tv_course_outline_group_title);
            this.ivExtendIcon = convertView.findViewById(R.id.iv_course_outline_group_extend_icon);
        }
    }

    class ChildViewHolder {
        LinearLayout llChildContainer;
        TextView tvChildTitle;
        DonutProgress donutProgress;
        ImageView ivIcon;
        View line;
        public ChildViewHolder(View convertView) {
            this.llChildContainer = convertView.findViewById(R.id.ll_course_outline_child_container);
            this.tvChildTitle = convertView.findViewById(R.id.tv_course_outline_list_child_title);
            this.donutProgress = convertView.findViewById(R.id.dp_course_outline_list_child_study_progress);
            this.ivIcon = convertView.findViewById(R.id.iv_course_outline_child_icon);
            this.line = convertView.findViewById(R.id.divider);
        }
    }
}
