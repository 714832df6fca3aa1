/*
 * Shows the user's trial tickets in three swipeable tabs, each a MyTicketListFragment created with
 * status "1", "2" or "3". The tabs are titled unused, used and expired. The toolbar's right text
 * opens a web page whose URL comes from ConfigInfoManager, with an empty title.
 */
package com.zenrelin.ahaschool.view.activity;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.zenrelin.ahaschool.R;
import com.zenrelin.ahaschool.base.AhaschoolHost;
import com.zenrelin.ahaschool.base.BaseActivity;
import com.zenrelin.ahaschool.util.CommonPageExchange;
import com.zenrelin.ahaschool.util.ConfigInfoManager;
import com.zenrelin.ahaschool.view.fragment.MyTicketListFragment;
import com.zenrelin.ahaschool.view.widget.AhaschoolPagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的体验券
 */
public class MyTicketActivity extends BaseActivity {
    @Override
    protected int getLayoutResId() {
        return R.layout.activity_my_ticket;
    }

    @Override
    protected String getPageVariable() {
        return "家长中心-体验劵列表";
    }

    @Override
    protected void initView() {
        super.initView();
        getToolBar().setOnRightTextClickListener(v -> {
            VdsAgent.lambdaOnClick(v);
            CommonPageExchange.showWebView(new AhaschoolHost(MyTicketActivity.this), "", ConfigInfoManager.getInstance().getCouponIntroduceUrl());
        });
        AhaschoolPagerSlidingTabStrip smartTabLayout = findViewById(R.id.pager_sliding_tab_strip);
        smartTabLayout.setFadeEnabled(false);
        smartTabLayout.setSmoothScrollWhenClickTab(true);
        final List<Fragment> pagerFragments = new ArrayList<>();
        // Fragment order must match tabTitles, because the adapter uses one position for both.
        // Position 0 is the "1" list under the unused title, position 1 is "2" under used, and
        // position 2 is "3" under expired.
        pagerFragments.add(MyTicketListFragment.getInstance("1"));
        pagerFragments.add(MyTicketListFragment.getInstance("2"));
        pagerFragments.add(MyTicketListFragment.getInstance("3"));
        final String[] tabTitles = new String[]{getString(R.string.my_ticket_tab_unused), getString(R.string.my_ticket_tab_used), getString(R.string.my_ticket_tab_expired)};
        ViewPager viewPager = findViewById(R.id.view_pager);
        // getItem hands back the instances built above rather than new ones, and getCount follows
        // the list size, so adding a tab needs both a fragment here and a title in tabTitles.
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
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
                return tabTitles[position];
            }
        });
        smartTabLayout.setViewPager(viewPager);
    }
}
