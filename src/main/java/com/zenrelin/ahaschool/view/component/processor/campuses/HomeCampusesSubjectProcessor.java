/*
 * Shows featured subjects in a RecyclerView and handles clicks on them. init treats contentView as
 * the RecyclerView and gives the adapter the same list object held in data. setData refills that
 * list in place, and bindData only notifies the adapter, so putting a new list into data would
 * leave the adapter showing the old one. Click callbacks from the adapter log an analytics event
 * and then open a web page, the class page or the course detail page. handleSubjectScroll logs a
 * show event for each subject that becomes visible once scrolling stops.
 */
package com.zenrelin.ahaschool.view.component.processor.campuses;

import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenrelin.ahaschool.base.AhaschoolHost;
import com.zenrelin.ahaschool.business.bean.CampusesFeaturedSubjectBean;
import com.zenrelin.ahaschool.business.bean.CourseBean;
import com.zenrelin.ahaschool.util.CommonPageExchange;
import com.zenrelin.ahaschool.util.ConfigInfoManager;
import com.zenrelin.ahaschool.util.EventAnalyticsUtil;
import com.zenrelin.ahaschool.view.adapter.HomeCampusesSubjectRecyclerAdapter;
import com.zenrelin.ahaschool.view.component.processor.BaseViewProcessor;

import java.util.ArrayList;
import java.util.List;

public class HomeCampusesSubjectProcessor extends BaseViewProcessor<List<CampusesFeaturedSubjectBean>> implements HomeCampusesSubjectRecyclerAdapter.OnSubjectClickListener {
    private HomeCampusesSubjectRecyclerAdapter recyclerAdapter;
    private RecyclerView recyclerView;

    public HomeCampusesSubjectProcessor(AhaschoolHost ahaschoolHost, View view) {
        super(ahaschoolHost, view);
    }

    @Override
    protected void init() {
        // contentView must itself be a RecyclerView, or the cast throws; nested scrolling is
        // turned off for it.
        recyclerView = (RecyclerView) contentView;
        recyclerView.setNestedScrollingEnabled(false);
        data = new ArrayList<>();
        recyclerAdapter = new HomeCampusesSubjectRecyclerAdapter(ahaschoolHost.context, data, this);
        recyclerView.setAdapter(recyclerAdapter);
    }

    @Override
    protected void setData(List<CampusesFeaturedSubjectBean> dataList) {
        // Clearing and refilling keeps the list object shared with the adapter; null input leaves
        // the list empty.
        data.clear();
        if (dataList != null) {
            data.addAll(dataList);
        }
    }

    @Override
    protected boolean isDataEmpty() {
        return data == null || data.isEmpty();
    }

    @Override
    protected void bindData() {
        // The null check covers a call that arrives before init has created the adapter.
        if (recyclerAdapter != null) {
            recyclerAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onSubjectAllClick(int position) {
        // The subject at this position gives the URL, id and title for the event, and its
        // subject_url is then opened in a web view.
        if (data != null && data.get(position) != null) {
            EventAnalyticsUtil.onEventFeaturedSubjectMoreClick(
                    ahaschoolHost.context.getApplicationContext(),
                    data.get(position).subject_url,
                    ConfigInfoManager.getInstance().getCurrentAgeCategoryText(),
                    data.get(position).id,
                    data.get(position).title
            );
            CommonPageExchange.showWebView(ahaschoolHost, "", data.get(position).subject_url);
        }
    }

    @Override
    public void onSubjectCourseItemClick(CourseBean courseBean, int position) {
        // Clicks on a course with no id are ignored. When the subject at this position is missing,
        // only the analytics call is skipped and navigation still happens.
        if (courseBean != null && !TextUtils.isEmpty(courseBean.id)) {
            if (data != null && data.get(position) != null) {
                EventAnalyticsUtil.onEventFeaturedSubjectCourseClick(
                        ahaschoolHost.context.getApplicationContext(),
                        courseBean.id,
                        ConfigInfoManager.getInstance().getCurrentAgeCategoryText(),
                        data.get(position).id,
                        data.get(position).title,
                        courseBean.target_type
                );
            }
            // Audio courses open a web page built from the course id. Other courses go to the
            // class page when the user has permission, and otherwise to course detail tagged
            // "app_learningsubject".
            if (courseBean.isAudioCourse()) {
                CommonPageExchange.showWebView(
                        ahaschoolHost,
                        "",
                        ConfigInfoManager.getInstance().getAudioStoryCourseUrl(courseBean.id)
                );
            } else {
                if (courseBean.hasPermission()) {
                    CommonPageExchange.goAttendClassPage(ahaschoolHost, courseBean.id);
                } else {
                    CommonPageExchange.goCourseDetailPage(ahaschoolHost, courseBean.id, null, "app_learningsubject");
                }
            }
        }
    }

    // Once scrolling stops, reports each subject that became visible; the view tag marks it as already reported
    public void handleSubjectScroll(int scrollState) {
        // Only the idle state does any work, so the callbacks fired while a scroll is still moving
        // return at once.
        if (scrollState != RecyclerView.SCROLL_STATE_IDLE || recyclerView == null) {
            return;
        }
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        if (layoutManager == null) {
            return;
        }
        // findViewByPosition returns null for positions that are not laid out, and those are
        // skipped. For example, with 5 subjects and only positions 0 to 2 on screen, only those 3
        // views are checked.
        for (int i = 0; i < data.size(); i++) {
            View view = layoutManager.findViewByPosition(i);
            if (view == null) {
                continue;
            }
            Rect rect = new Rect();
            if (view.getGlobalVisibleRect(rect)) {
                if (view.getTag() == null || !(boolean) view.getTag()) {
                    view.setTag(true);
                    CampusesFeaturedSubjectBean featuredSubject = data.get(i);
                    EventAnalyticsUtil.onEventFeaturedSubjectShow(ahaschoolHost.context.getApplicationContext(), ConfigInfoManager.getInstance().getCurrentAgeCategoryText(), featuredSubject.id, featuredSubject.title);
                }
            } else {
                // Resetting the tag once a view is fully off screen makes the subject log again
                // the next time it scrolls back into view.
                view.setTag(false);
            }
        }
    }
}
