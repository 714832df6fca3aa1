/*
 * Builds the tab pager under a course video, with an optional key-points tab followed by a Q&A
 * list tab that is always present. setData stores the room bean, and bindData rebuilds the
 * fragment list, hides the tab strip when only the Q&A tab exists, and opens a question detail
 * passed in at construction. The detail fragment and the expanded-point fragment are shown in a
 * separate ceiling container via FragmentController, outside the pager. The list and detail
 * fragments are kept in fields so later rebinds and refreshes can reach them.
 */
package com.zenrelin.ahaschool.view.component.processor.room;

import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.zenrelin.ahaschool.R;
import com.zenrelin.ahaschool.base.AhaschoolHost;
import com.zenrelin.ahaschool.business.bean.CourseRoomBean;
import com.zenrelin.ahaschool.business.bean.VideoPointBean;
import com.zenrelin.ahaschool.framework.FragmentController;
import com.zenrelin.ahaschool.listener.CustomOnPageChangeListener;
import com.zenrelin.ahaschool.util.EventAnalyticsUtil;
import com.zenrelin.ahaschool.view.adapter.CourseVideoPlayPagerAdapter;
import com.zenrelin.ahaschool.view.component.processor.BaseViewProcessor;
import com.zenrelin.ahaschool.view.fragment.QaQuestionDetailFragment;
import com.zenrelin.ahaschool.view.fragment.QaQuestionListFragment;
import com.zenrelin.ahaschool.view.fragment.VideoPointExtendedFragment;
import com.zenrelin.ahaschool.view.fragment.VideoPointListFragment;
import com.zenrelin.ahaschool.view.widget.AhaschoolPagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.List;

public class CourseVideoPlayTabProcessor extends BaseViewProcessor<CourseRoomBean> {

    private ViewPager viewPager;
    private AhaschoolPagerSlidingTabStrip pagerSlidingTabStrip;
    private QaQuestionListFragment qaQuestionListFragment;
    private QaQuestionDetailFragment qaQuestionDetailFragment;
    private CourseRoomBean courseRoomBean;
    /**
     * Pending question from the constructor; the first bindData that has a video group opens it
     * and then clears it, so later rebinds do not reopen the detail.
     */
    private String questionId;

    public CourseVideoPlayTabProcessor(AhaschoolHost host, View contentView, String questionId) {
        super(host, contentView);
        this.questionId = questionId;
    }

    @Override
    protected void init() {
        pagerSlidingTabStrip = contentView.findViewById(R.id.pager_sliding_tab_strip);
        pagerSlidingTabStrip.setFadeEnabled(false);
        pagerSlidingTabStrip.setIndicatorWidth(16);
        pagerSlidingTabStrip.setSmoothScrollWhenClickTab(true);
        viewPager = contentView.findViewById(R.id.view_pager);
        // The mapping assumes the two-tab layout: position 0 reports the point-tab event and
        // position 1 the Q&A-tab event; other positions report nothing.
        viewPager.addOnPageChangeListener((CustomOnPageChangeListener) position -> {
            if (position == 0) {
                EventAnalyticsUtil.onEventCourseVideoPlayPointTabClick(ahaschoolHost.activity.getApplicationContext());
            } else if (position == 1) {
                EventAnalyticsUtil.onEventCourseVideoPlayQaTabClick(ahaschoolHost.activity.getApplicationContext());
            }
        });
    }

    @Override
    protected boolean isDataEmpty() {
        // Only a missing bean counts as empty; a bean with no points still yields the Q&A tab.
        return courseRoomBean == null;
    }

    @Override
    protected void setData(CourseRoomBean data) {
        courseRoomBean = data;
    }

    @Override
    protected void bindData() {
        // Drops the detail fragment opened by a previous showQuestionDetailFragment before the
        // pager is rebuilt; on the first bind the field is still null.
        FragmentController.removeFragment(ahaschoolHost.activity.getSupportFragmentManager(), qaQuestionDetailFragment);
        List<Fragment> fragmentList = new ArrayList<>();
        // The points tab is added only when points exist, so with no points the Q&A list becomes
        // page 0 and the only page.
        if (courseRoomBean.points != null && !courseRoomBean.points.isEmpty()) {
            // Exactly one point gets the expanded single-point view at index 0; for example 3
            // points get the list fragment instead.
            if (courseRoomBean.points.size() == 1) {
                fragmentList.add(VideoPointExtendedFragment.getInstance(courseRoomBean.points, 0, courseRoomBean.point_pic_scale_type));
            } else {
                fragmentList.add(VideoPointListFragment.getInstance(courseRoomBean.points, courseRoomBean.point_pic_scale_type));
            }
        }
        // A new list fragment replaces the stored one on every bind, so refreshQaQuestionFragment
        // always targets the current tab; the video group id is passed as null when the bean has
        // no group.
        qaQuestionListFragment = QaQuestionListFragment.getInstance(courseRoomBean.id,
                courseRoomBean.video_group != null ? courseRoomBean.video_group.id : null);
        fragmentList.add(qaQuestionListFragment);
        // One fragment means only the Q&A tab, so the strip is hidden; two fragments show it.
        pagerSlidingTabStrip.setVisibility(fragmentList.size() == 1 ? View.GONE : View.VISIBLE);
        viewPager.setAdapter(new CourseVideoPlayPagerAdapter(ahaschoolHost.activity.getSupportFragmentManager(),
                ahaschoolHost.context, courseRoomBean, fragmentList));
        pagerSlidingTabStrip.setViewPager(viewPager);
        // With two pages the pager is moved to page 1 and then back, so the final move to page 0
        // is a real page change rather than a request for the page the new adapter already shows.
        if (fragmentList.size() > 1) {
            viewPager.setCurrentItem(1);
        }
        viewPager.setCurrentItem(0);
        // The detail needs a video group id, so without a group the pending question is kept for a
        // later bind.
        if (!TextUtils.isEmpty(questionId) && courseRoomBean.video_group != null) {
            showQuestionDetailFragment(questionId, courseRoomBean.id, courseRoomBean.video_group.id, null);
            questionId = null;
        }
    }

    /**
     * Opens an expanded view of one chosen point over the pager; the fragment is not stored, so
     * bindData does not remove it.
     */
    public void showVideoPointExtendedFragment(ArrayList<VideoPointBean> videoPointList, int currentPoint, String point_pic_scale_type) {
        FragmentController.showFragment(ahaschoolHost.activity.getSupportFragmentManager(),
                VideoPointExtendedFragment.getInstance(videoPointList, currentPoint, point_pic_scale_type),
                R.id.fl_course_video_play_ceiling_fragment_container);
    }

    /**
     * Replaces the stored detail fragment reference with the new one; the callback may be null, as
     * bindData passes.
     */
    public void showQuestionDetailFragment(String questionId, String courseId, String videoGroupId, QaQuestionDetailFragment.OnDestroyCallBack onDestroyCallBack) {
        qaQuestionDetailFragment = QaQuestionDetailFragment.getInstance(questionId, courseId, videoGroupId);
        qaQuestionDetailFragment.setOnDestroyCallBack(onDestroyCallBack);
        FragmentController.showFragment(ahaschoolHost.activity.getSupportFragmentManager(),
                qaQuestionDetailFragment,
                R.id.fl_course_video_play_ceiling_fragment_container);
    }

    /**
     * Does nothing before the first bindData, when no list fragment exists yet.
     */
    public void refreshQaQuestionFragment() {
        if (qaQuestionListFragment != null) {
            qaQuestionListFragment.reloadData();
        }
    }
}
