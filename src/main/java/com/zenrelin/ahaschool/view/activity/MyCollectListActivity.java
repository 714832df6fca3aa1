/*
 * A two-tab page of the user's saved items: one course fragment and one audio fragment in a
 * ViewPager, with a tab strip whose titles come from a string array.
 */
package com.zenrelin.ahaschool.view.activity;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.zenrelin.ahaschool.R;
import com.zenrelin.ahaschool.base.BaseActivity;
import com.zenrelin.ahaschool.view.fragment.MyCollectAudioListFragment;
import com.zenrelin.ahaschool.view.fragment.MyCollectCourseListFragment;
import com.zenrelin.ahaschool.view.widget.AhaschoolPagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.List;

public class MyCollectListActivity extends BaseActivity {

    /**
     * Order must match R.array.my_collect_tab_title, because getPageTitle indexes that array with
     * the same position. The array needs at least as many entries as this list.
     */
    private List<Fragment> pagerFragments = new ArrayList<>();

    @Override
    protected void initView() {
        super.initView();
        AhaschoolPagerSlidingTabStrip tabStrip = findViewById(R.id.pager_sliding_tab_strip);
        tabStrip.setFadeEnabled(false);
        tabStrip.setSmoothScrollWhenClickTab(true);
        pagerFragments.add(MyCollectCourseListFragment.getInstance());
        pagerFragments.add(MyCollectAudioListFragment.getInstance());
        String[] titleList = getResources().getStringArray(R.array.my_collect_tab_title);
        ViewPager viewPager = findViewById(R.id.view_pager);
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return pagerFragments != null ? pagerFragments.get(position) : null;
            }

            @Override
            public int getCount() {
                return pagerFragments != null ? pagerFragments.size() : 0;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titleList[position];
            }
        });
        // Bound after the adapter is set, so the tab strip can read the page count and titles.
        tabStrip.setViewPager(viewPager);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_my_collect_list;
    }

    @Override
    protected String getPageVariable() {
        return "\u5b66\u4e60-\u6211\u7684\u6536\u85cf\u9875";
    }

    @Override
    protected boolean isAllowShowAudioFloating() {
        return true;
    }
}
