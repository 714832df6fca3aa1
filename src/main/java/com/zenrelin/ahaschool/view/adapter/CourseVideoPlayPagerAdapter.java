/*
 * Feeds a fixed list of fragments to a state-saving pager and names the tabs from the course room.
 * When the room has points, tab 0 gets the video-point title and every other tab gets the Q&A
 * title. Without points, every tab gets the Q&A title, and a null room gives empty titles.
 */
package com.zenrelin.ahaschool.view.adapter;

import android.content.Context;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.zenrelin.ahaschool.R;
import com.zenrelin.ahaschool.business.bean.CourseRoomBean;

import java.util.List;

public class CourseVideoPlayPagerAdapter extends FragmentStatePagerAdapter {
    private Context context;
    private CourseRoomBean courseRoomBean;
    private List<Fragment> pagerFragments;

    public CourseVideoPlayPagerAdapter(FragmentManager fm, Context context, CourseRoomBean courseRoomBean, List<Fragment> pagerFragments) {
        super(fm);
        this.context = context;
        this.courseRoomBean = courseRoomBean;
        this.pagerFragments = pagerFragments;
    }

    @Override
    public Fragment getItem(int position) {
        if (pagerFragments.get(position) != null) {
            return pagerFragments.get(position);
        }
        return null;
    }

    @Override
    public int getCount() {
        // A null fragment list counts as zero pages.
        return null != pagerFragments ? pagerFragments.size() : 0;
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        return progressPagerTitle(position);
    }

    /**
     * Example: with points present and two fragments, tab 0 reads video point and tab 1 reads Q&A;
     * with no points, both read Q&A.
     */
    private String progressPagerTitle(int position) {
        if (courseRoomBean == null) {
            return "";
        }
        if (courseRoomBean.points != null && !courseRoomBean.points.isEmpty()) {
            if (position == 0) {
                return context.getString(R.string.course_video_play_tab_video_point);
            }
        }
        return context.getString(R.string.course_video_play_tab_qa);
    }
}
