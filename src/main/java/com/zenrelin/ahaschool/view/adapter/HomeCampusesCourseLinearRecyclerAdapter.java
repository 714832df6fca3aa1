/*
 * Binds up to three courses to rows that show a cover, name, age label, lesson count and new and
 * member badges, with an optional rank icon in front. The showOrderNum flag from the constructor
 * decides whether rank icons appear. The stored context supplies the string resource for the
 * lesson count. Taps pass the course and its position straight to the listener.
 */
package com.zenrelin.ahaschool.view.adapter;

import android.content.Context;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenrelin.ahaschool.R;
import com.zenrelin.ahaschool.business.bean.CourseBean;
import com.zenrelin.ahaschool.listener.OnRecyclerViewItemClickListener;
import com.zenrelin.ahaschool.util.PictureUtil;

import java.util.List;

public class HomeCampusesCourseLinearRecyclerAdapter extends RecyclerView.Adapter<HomeCampusesCourseLinearRecyclerAdapter.ViewHolder> {

    private OnRecyclerViewItemClickListener<CourseBean> listener;
    private List<CourseBean> dataSet;
    /**
     * Fixed for the adapter's lifetime, since no setter changes it.
     */
    private boolean showOrderNum;
    /**
     * Rank drawables are indexed by position: position 0 takes the first, 1 the second and 2 the
     * third.
     */
    private int[] orderIcon =  {R.drawable.course_rank_one
            ,R.drawable.course_rank_two
            ,R.drawable.course_rank_three};
    private Context context;

    public HomeCampusesCourseLinearRecyclerAdapter(Context context, List<CourseBean> dataSet, boolean showOrderNum, OnRecyclerViewItemClickListener<CourseBean> listener) {
        this.context = context;
        this.dataSet = dataSet;
        this.listener = listener;
        this.showOrderNum = showOrderNum;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_item_home_campuses_course_linear, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        CourseBean bean = dataSet.get(position);
        if(bean != null){
            if(showOrderNum){
                holder.ivOrderIcon.setVisibility(View.VISIBLE);
                // The bound check keeps positions past the array from indexing it. Because
                // getItemCount caps the list at three, positions 0 to 2 all pass.
                if(position < orderIcon.length){
                    holder.ivOrderIcon.setImageResource(orderIcon[position]);
                }
            }else {
                holder.ivOrderIcon.setVisibility(View.GONE);
            }
            holder.tvName.setText(bean.name);
            // TextUtils.isEmpty is true for null as well as for an empty label, so a missing label
            // hides the view instead of leaving a blank gap.
            if (!TextUtils.isEmpty(bean.age_label)){
                holder.tvAgeLabel.setVisibility(View.VISIBLE);
                holder.tvAgeLabel.setText(bean.age_label);
            }else {
                holder.tvAgeLabel.setVisibility(View.GONE);
            }
            // A null total_lessons is formatted as 0 with the same course_unit string, so the row
            // always shows a count. For example, total_lessons 12 fills the string with 12.
            holder.tvCourseNum.setText(bean.total_lessons != null ? context.getString(R.string.course_unit, bean.total_lessons) : context.getString(R.string.course_unit,0));
            PictureUtil.loadNetPictureToImageView(holder.ivPic, bean.cover_url, "3");
            holder.ivNewCourse.setVisibility(bean.isNewCourse() ? View.VISIBLE	 : View.GONE);
            holder.ivMemberCourse.setVisibility(bean.isMemberCourse() ? View.VISIBLE : View.GONE);
            // Unlike the grid adapter, this calls the listener without a null check, so a non-null
            // listener is expected.
            holder.itemView.setOnClickListener(v -> listener.onRecyclerViewClick(bean, position));
        }
    }

    @Override
    public int getItemCount() {
        // The nested ternary returns 0 for a null list and otherwise the size capped at three, so
        // 2 courses give 2 and 7 give 3.
        return dataSet == null ? 0 : dataSet .size() <= 3 ? dataSet.size() : 3;
    }

    /**
     * Holds the row's seven views, looked up once when the row is inflated.
     */
    class ViewHolder extends RecyclerView.ViewHolder{
        ImageView ivPic;
        ImageView ivOrderIcon;
        TextView tvName;
        TextView tvAgeLabel;
        TextView tvCourseNum;
        ImageView ivNewCourse;
        ImageView ivMemberCourse;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            ivPic = itemView.findViewById(R.id.iv_home_campuses_course_linear_pic);
            ivOrderIcon = itemView.findViewById(R.id.iv_home_campuses_course_linear_order_icon);
            tvName = itemView.findViewById(R.id.tv_home_campuses_course_linear_name);
            tvAgeLabel = itemView.findViewById(R.id.tv_home_campuses_course_linear_age_label);
            tvCourseNum = itemView.findViewById(R.id.tv_home_campuses_course_linear_num_label);
            ivNewCourse = itemView.findViewById(R.id.iv_home_campuses_course_linear_new_course);
            ivMemberCourse = itemView.findViewById(R.id.iv_home_campuses_course_linear_member_course);
        }
    }
}
