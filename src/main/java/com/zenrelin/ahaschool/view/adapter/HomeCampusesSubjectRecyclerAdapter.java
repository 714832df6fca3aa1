/*
 * Shows featured subjects, each drawn in one of four layouts picked by its style field.
 * getItemViewType returns that style, onCreateViewHolder turns it into a layout, the ViewHolder
 * looks up the views that layout has, and onBindViewHolder fills a type 1 row with one picture and
 * every other row with a nested course list whose adapter depends on the type. Taps on a nested
 * course and on a whole row both go to the OnSubjectClickListener, which may be null.
 */
package com.zenrelin.ahaschool.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.zenrelin.ahaschool.R;
import com.zenrelin.ahaschool.business.bean.CampusesFeaturedSubjectBean;
import com.zenrelin.ahaschool.business.bean.CourseBean;
import com.zenrelin.ahaschool.framework.App;
import com.zenrelin.ahaschool.util.PictureUtil;
import com.zenrelin.ahaschool.view.adapter.component.GridEquivalentSpaceItemDecoration;
import com.zenrelin.ahaschool.view.widget.ModuleTitleLayout;

import java.util.List;

public class HomeCampusesSubjectRecyclerAdapter extends RecyclerView.Adapter<HomeCampusesSubjectRecyclerAdapter.ViewHolder> {

    /**
     * Matched against CampusesFeaturedSubjectBean.style; any other style is treated as type 4 in
     * layout choice, holder lookup and binding alike.
     */
    private final int SUBJECT_TYPE_1 = 1;
    private final int SUBJECT_TYPE_2 = 2;
    private final int SUBJECT_TYPE_3 = 3;
    private final int SUBJECT_TYPE_4 = 4;

    private final Context context;
    private List<CampusesFeaturedSubjectBean> dataSet;
    private OnSubjectClickListener onSubjectClickListener;

    public HomeCampusesSubjectRecyclerAdapter(Context context, List<CampusesFeaturedSubjectBean> dataSet, OnSubjectClickListener onSubjectClickListener) {
        this.context = context;
        this.dataSet = dataSet;
        this.onSubjectClickListener = onSubjectClickListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        // Any unknown style falls back to the type 4 layout
        int layoutId = R.layout.recycler_item_home_campuses_subject_type_4;
        if (viewType == SUBJECT_TYPE_1) {
            layoutId = R.layout.recycler_item_home_campuses_subject_type_1;
        } else if (viewType == SUBJECT_TYPE_2) {
            layoutId = R.layout.recycler_item_home_campuses_subject_type_2;
        } else if (viewType == SUBJECT_TYPE_3) {
            layoutId = R.layout.recycler_item_home_campuses_subject_type_3;
        }
        return new ViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(layoutId, viewGroup, false), viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int position) {
        CampusesFeaturedSubjectBean featuredSubject;
        // A null entry gets type 4 from getItemViewType and is not bound here.
        if (dataSet.get(position) != null) {
            int type = getItemViewType(position);
            featuredSubject = dataSet.get(position);
            if (type == SUBJECT_TYPE_1) {
                PictureUtil.loadNetPictureToImageView(viewHolder.ivPic, featuredSubject.pic_url, "1", R.drawable.home_subject_default_img);
            } else if (type == SUBJECT_TYPE_2) {
                // Type 2 uses a grid adapter, and a new nested adapter is made on each bind. The
                // course callback reports the outer position, not the inner index: tapping any
                // course of the subject at position 1 calls onSubjectCourseItemClick(course, 1).
                viewHolder.rvSubject.setAdapter(new GridSubjectMultiCourseListRecyclerAdapter(featuredSubject.courses, (courseBean, index) -> {
                    if (onSubjectClickListener != null) {
                        onSubjectClickListener.onSubjectCourseItemClick(courseBean, position);
                    }
                }));
            } else if (type == SUBJECT_TYPE_3) {
                // Type 3 shows a picture above its nested list.
                PictureUtil.loadNetPictureToImageView(viewHolder.ivPic, featuredSubject.pic_url, "3");
                viewHolder.rvSubject.setAdapter(new HomeCampusesSubjectType3Adapter(featuredSubject.courses, (courseBean, index) -> {
                    if (onSubjectClickListener != null) {
                        onSubjectClickListener.onSubjectCourseItemClick(courseBean, position);
                    }
                }));
            } else {
                viewHolder.rvSubject.setAdapter(new HomeCampusesSubjectType4RecyclerAdapter(featuredSubject.courses, (courseBean, index) -> {
                    if (onSubjectClickListener != null) {
                        onSubjectClickListener.onSubjectCourseItemClick(courseBean, position);
                    }
                }));
            }
            // Type 1 holders never look up the title layout, so it is null for them.
            if (viewHolder.moduleTitleLayout != null) {
                viewHolder.moduleTitleLayout.setTitleText(featuredSubject.title);
            }
            // A tap on the row outside the nested courses reports onSubjectAllClick with the row's
            // position.
            viewHolder.itemView.setOnClickListener(v -> {
                VdsAgent.lambdaOnClick(v);
                if (onSubjectClickListener != null) {
                    onSubjectClickListener.onSubjectAllClick(position);
                }
            });
        }
    }

    @Override
    public int getItemViewType(int position) {
        CampusesFeaturedSubjectBean subject = dataSet.get(position);
        return subject != null ? subject.style : SUBJECT_TYPE_4;
    }

    @Override
    public int getItemCount() {
        return dataSet != null ? dataSet.size() : 0;
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        ImageView ivPic;
        RecyclerView rvSubject;
        ModuleTitleLayout moduleTitleLayout;

        /**
         * viewType decides which ids are looked up: type 1 has only a picture, while every other
         * type has a nested list, a title layout and, where its layout has one, the type 3
         * picture.
         */
        ViewHolder(@NonNull View itemView, int viewType) {
            super(itemView);
            if (viewType == SUBJECT_TYPE_1) {
                ivPic = itemView.findViewById(R.id.iv_home_campuses_subject_type_1_pic);
            } else {
                rvSubject = itemView.findViewById(R.id.recycler_view);
                // With nested scrolling off, the outer list handles scroll gestures made over the
                // inner list.
                rvSubject.setNestedScrollingEnabled(false);
                moduleTitleLayout = itemView.findViewById(R.id.module_title_layout);
                ivPic = itemView.findViewById(R.id.iv_home_campuses_subject_type_3_pic);
                if (viewType == SUBJECT_TYPE_2) {
                    // The two-column spacing is added once per holder rather than on each bind, so
                    // rebinding a reused holder does not stack decorations.
                    rvSubject.addItemDecoration(new GridEquivalentSpaceItemDecoration(2, (int) App.getInstance().getResources().getDimension(R.dimen.list_item_divider_space_large), false));
                }
            }
        }
    }

    /**
     * Both callbacks receive the subject's adapter position, never the index inside a nested list.
     */
    public interface OnSubjectClickListener {
        void onSubjectAllClick(int position);

        void onSubjectCourseItemClick(CourseBean course, int position);
    }
}
