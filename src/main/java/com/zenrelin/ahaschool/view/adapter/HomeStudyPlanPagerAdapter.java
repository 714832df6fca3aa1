/*
 * Feeds a ViewPager with one study-plan card per StudyPlanCourseBean. instantiateItem inflates a
 * fresh card for the position, fills it, adds it to the container and returns the view itself as
 * the page key, which isViewFromObject matches by identity and destroyItem removes from the
 * container; no card view is reused between pages. A card's look depends mostly on
 * isStudyFinish(), and taps go to an optional OnStudyPlanCardClickListener with two callbacks.
 */
package com.zenrelin.ahaschool.view.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.zenrelin.ahaschool.R;
import com.zenrelin.ahaschool.business.bean.StudyPlanCourseBean;
import com.zenrelin.ahaschool.util.PictureUtil;

import java.util.List;

public class HomeStudyPlanPagerAdapter extends PagerAdapter {

    /**
     * Used to inflate cards and read their string resources.
     */
    private Context context;
    private List<StudyPlanCourseBean> dataSet;
    private OnStudyPlanCardClickListener onStudyPlanCardClickListener;

    public HomeStudyPlanPagerAdapter(Context context, List<StudyPlanCourseBean> dataSet, OnStudyPlanCardClickListener onStudyPlanCardClickListener) {
        this.context = context;
        this.dataSet = dataSet;
        this.onStudyPlanCardClickListener = onStudyPlanCardClickListener;
    }

    @Override
    public int getCount() {
        return dataSet == null ? 0 : dataSet.size();
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.pager_item_home_study_plan, container, false);
        final StudyPlanCourseBean studyCourse = dataSet.get(position);
        // A null entry still yields an inflated but unfilled card, so the page count stays equal
        // to the list size.
        if (studyCourse != null) {
            // isFinish drives five choices: finish or recommend text, the status icon, the bottom
            // finish icon, and which of the attend and continue areas is visible; a finished
            // course shows the continue area and hides the attend one.
            final boolean isFinish = studyCourse.isStudyFinish();
            ((TextView) itemView.findViewById(R.id.tv_home_study_course)).setText((!TextUtils.isEmpty(studyCourse.course_name) ? studyCourse.course_name : ""));
            ((TextView) itemView.findViewById(R.id.home_study_plan_recommend_course)).setText(isFinish ?
                    context.getString(R.string.home_study_plan_finish_course, studyCourse.lesson_order_by) :
                    context.getString(R.string.home_study_plan_recommend_course, studyCourse.lesson_order_by));
            ((ImageView) itemView.findViewById(R.id.iv_home_study_plan_status_icon)).setImageResource(
                    isFinish ? R.drawable.home_study_plan_course_finish : R.drawable.home_study_plan_course_waiting
            );
            View finishIconView = itemView.findViewById(R.id.iv_home_study_plan_finish_bottom_icon);
            int finishIconVisibility = isFinish ? View.VISIBLE : View.GONE;
            finishIconView.setVisibility(finishIconVisibility);
            // Each setVisibility is followed by VdsAgent.onSetViewVisibility with the same value;
            // keep the two together when changing a visibility.
            VdsAgent.onSetViewVisibility(finishIconView, finishIconVisibility);
            View memberShipIconView = itemView.findViewById(R.id.iv_home_study_plan_membership_icon);
            // The membership and new-course icons follow their own flags, not isFinish.
            int memberShipIconVisibility = studyCourse.isMemberCourse() ? View.VISIBLE : View.GONE;
            memberShipIconView.setVisibility(memberShipIconVisibility);
            VdsAgent.onSetViewVisibility(memberShipIconView, memberShipIconVisibility);
            View newCourseIconView = itemView.findViewById(R.id.iv_item_course_list_new_course);
            int newCourseIconVisibility = studyCourse.isNewCourse() ? View.VISIBLE : View.GONE;
            newCourseIconView.setVisibility(newCourseIconVisibility);
            VdsAgent.onSetViewVisibility(newCourseIconView, newCourseIconVisibility);
            View statusAttendView = itemView.findViewById(R.id.cl_home_study_status_attend);
            int statusAttendVisibility = isFinish ? View.GONE : View.VISIBLE;
            statusAttendView.setVisibility(statusAttendVisibility);
            VdsAgent.onSetViewVisibility(statusAttendView, statusAttendVisibility);
            View statusViewAction = itemView.findViewById(R.id.cl_home_study_status_continue);
            int statusActionVisibility = isFinish ? View.VISIBLE : View.GONE;
            statusViewAction.setVisibility(statusActionVisibility);
            VdsAgent.onSetViewVisibility(statusViewAction, statusActionVisibility);
            PictureUtil.loadNetPictureToImageView(itemView.findViewById(R.id.iv_home_study_plan_course_pic), studyCourse.cover_url, "3");
            // A tap on the card outside the two status areas reports onStudyCardClick.
            itemView.setOnClickListener(v -> {
                VdsAgent.lambdaOnClick(v);
                if (onStudyPlanCardClickListener != null) {
                    onStudyPlanCardClickListener.onStudyCardClick(studyCourse, position);
                }
            });
            // The attend and continue areas share this listener, so both report onStartStudyClick;
            // their own click handlers take taps in those areas instead of the card's.
            View.OnClickListener listener = (v) -> {
                VdsAgent.lambdaOnClick(v);
                if (onStudyPlanCardClickListener != null) {
                    onStudyPlanCardClickListener.onStartStudyClick(studyCourse, position);
                }
            };
            itemView.findViewById(R.id.cl_home_study_status_attend).setOnClickListener(listener);
            itemView.findViewById(R.id.cl_home_study_status_continue).setOnClickListener(listener);
        }
        // PagerAdapter leaves attaching the page to instantiateItem, so the card is added here and
        // removed again in destroyItem.
        container.addView(itemView);
        return itemView;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // Works because instantiateItem returns the page view itself as its key.
        return view == object;
    }

    /**
     * index in both callbacks is the page position when the card was created.
     */
    public interface OnStudyPlanCardClickListener {
        void onStudyCardClick(StudyPlanCourseBean studyCourse, int index);

        void onStartStudyClick(StudyPlanCourseBean studyCourse, int index);
    }
}
