/*
 * Builds the tabbed lower half of the course detail page: an introduction page, an optional middle
 * page and a notice page, each a fragment in a ViewPager linked to a sliding tab strip. Each
 * bindData replaces the page listener and the adapter. It then brings the pager back to the tab
 * selected before, which the listener tracks in currentItem. Scroll state changes are passed to
 * the listener supplied by the caller.
 */
package com.zenrelin.ahaschool.view.component.processor.coursedetail;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.zenrelin.ahaschool.R;
import com.zenrelin.ahaschool.base.AhaschoolHost;
import com.zenrelin.ahaschool.business.bean.ProductDetailBean;
import com.zenrelin.ahaschool.listener.CustomOnPageChangeListener;
import com.zenrelin.ahaschool.listener.OnPagerScrollStateChangedListener;
import com.zenrelin.ahaschool.view.component.processor.BaseViewProcessor;
import com.zenrelin.ahaschool.view.fragment.CourseDetailCourseOutlineFragment;
import com.zenrelin.ahaschool.view.fragment.CourseDetailWebFragment;
import com.zenrelin.ahaschool.view.widget.AhaschoolPagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.List;

/**
 * 课程详情底部信息协议处理器
 */
public class CourseDetailPagerTabProcessor extends BaseViewProcessor<ProductDetailBean> {
    /**
     * Last selected page index, written by the page listener and read when rebinding; starts at 0.
     */
    private int currentItem;
    private OnPagerScrollStateChangedListener onPagerScrollStateChangedListener;
    private ViewPager.OnPageChangeListener pageChangeListener;

    public CourseDetailPagerTabProcessor(AhaschoolHost ahaschoolHost, View contentView, OnPagerScrollStateChangedListener onPagerScrollStateChangedListener) {
        super(ahaschoolHost, contentView);
        this.onPagerScrollStateChangedListener = onPagerScrollStateChangedListener;
    }

    @Override
    protected void init() {

    }

    @Override
    protected void setData(ProductDetailBean data) {
        this.data = data;
    }

    @Override
    protected boolean isDataEmpty() {
        // Never reports empty, so the null checks for data and product live in bindData.
        return false;
    }

    @Override
    protected void bindData() {
        if (data != null) {
            if(data.product != null){
                AhaschoolPagerSlidingTabStrip pagerSlidingTabStrip = contentView.findViewById(R.id.pager_sliding_tab_strip);
                pagerSlidingTabStrip.setFadeEnabled(false);
                pagerSlidingTabStrip.setSmoothScrollWhenClickTab(true);
                ViewPager viewPager = contentView.findViewById(R.id.view_pager);
                // The old listener is removed before a new one is added, so rebinding does not
                // leave several listeners writing currentItem and forwarding scroll events.
                if (pageChangeListener != null) {
                    viewPager.removeOnPageChangeListener(pageChangeListener);
                }
                pageChangeListener = new CustomOnPageChangeListener() {
                    @Override
                    public void onPageSelected(int position) {
                        currentItem = position;
                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {
                        if (onPagerScrollStateChangedListener != null) {
                            onPagerScrollStateChangedListener.onPageScrollStateChanged(state);
                        }
                    }
                };
                viewPager.addOnPageChangeListener(pageChangeListener);
                // There are at most three pages, so a limit of 3 keeps every page alive once
                // created.
                viewPager.setOffscreenPageLimit(3);
                final List<Fragment> pagerFragments = new ArrayList<>();
                pagerFragments.add(CourseDetailWebFragment.getInstance(data.product.richtext_gift_url));
                // The middle page depends on the course kind: a catalog web page for a course that
                // is not single, a chapter outline for a single course with course data, or
                // nothing, which leaves two pages.
                if (!data.product.isSingleCourse()) {
                    pagerFragments.add(CourseDetailWebFragment.getInstance(data.product.catalog_rich_text_url));
                } else if (data.course != null) {
                    pagerFragments.add(CourseDetailCourseOutlineFragment.getInstance(data.course.chapters));
                }
                pagerFragments.add(CourseDetailWebFragment.getInstance(data.product.richtext_qa_url));
                // A new adapter and fresh fragments are made on every bind, on the activity's
                // support fragment manager.
                viewPager.setAdapter(new FragmentPagerAdapter(ahaschoolHost.activity.getSupportFragmentManager()) {
                    @Override
                    public Fragment getItem(int position) {
                        return pagerFragments.get(position);
                    }

                    @Override
                    public int getCount() {
                        return pagerFragments.size();
                    }

                    @Override
                    public CharSequence getPageTitle(int position) {
                        // Titles go by position: 0 is introduction, 1 is outline when there is a
                        // middle tab, and anything else is notice.
                        if (position == 0) {
                            return ahaschoolHost.context.getString(R.string.course_detail_tab_introduction);
                        } else if (position == 1 && pagerFragments.size() > 2) {
                            return ahaschoolHost.context.getString(R.string.course_detail_tab_outline);
                        } else {
                            return ahaschoolHost.context.getString(R.string.course_detail_tab_notice);
                        }
                    }
                });
                pagerSlidingTabStrip.setViewPager(viewPager);
                // The target is read before moving, because the first setCurrentItem fires
                // onPageSelected and overwrites currentItem.
                int targetItem = currentItem;
                // Moves to a different page first so the second call is a real page change: target
                // 0 goes to 1 then 0, and target 2 goes to 0 then 2.
                viewPager.setCurrentItem(targetItem <= 0?1:0);
                viewPager.setCurrentItem(targetItem);
            }
        }
    }
}
