/*
 * Holds the shared logic for the course outline screens. A chapter list arrives through fragment
 * arguments, and initView wraps it in the subclass's expandable adapter. A child click checks
 * login, looks up the chapter and its video, then either enters the video's room or calls the
 * not-online hook. Subclasses supply the adapter and layout, and they may override the request
 * code, the click analytics and the not-online reaction. notifyDataSetChanged later replaces the
 * list contents in place, so the adapter sees the change without being rebuilt.
 */
package com.zenrelin.ahaschool.view.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.zenrelin.ahaschool.R;
import com.zenrelin.ahaschool.base.AhaschoolHost;
import com.zenrelin.ahaschool.base.BaseFragment;
import com.zenrelin.ahaschool.basic.util.CommonUtil;
import com.zenrelin.ahaschool.business.bean.CourseChapterBean;
import com.zenrelin.ahaschool.business.bean.CourseChapterVideoBean;
import com.zenrelin.ahaschool.framework.App;
import com.zenrelin.ahaschool.framework.LoginManager;
import com.zenrelin.ahaschool.net.XApi;
import com.zenrelin.ahaschool.util.CommonPageExchange;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseCourseOutlineFragment extends BaseFragment {

    protected static final String ARG_TOTAL_CHAPTER_BEAN = "argTotalChapterBean";

    protected BaseExpandableListAdapter expandableListAdapter;
    protected List<CourseChapterBean> expandableListViewDataSet;

    @Override
    protected boolean isSaveInstanceState() {
        return false;
    }

    @Override
    protected void initPageArguments(Bundle bundle) {
        super.initPageArguments(bundle);
        if(bundle != null) {
            expandableListViewDataSet = (List<CourseChapterBean>)bundle.getSerializable(ARG_TOTAL_CHAPTER_BEAN);
        }
    }

    @Override
    public void initView(View view) {
        // Arguments may be missing or hold no list. An empty list is created before getAdapter
        // runs, so the adapter is always built over a real list object.
        if(expandableListViewDataSet == null) {
            expandableListViewDataSet = new ArrayList<>();
        }
        expandableListAdapter = getAdapter();
        ExpandableListView expandableListView = view.findViewById(R.id.expandable_list_view);
        //利用一个footer view 来弥补底部的margin
        View footerView = new View(getContext());
        AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) getResources().getDimension(R.dimen.activity_margin));
        footerView.setLayoutParams(layoutParams);
        // Passing false as isSelectable keeps the spacer row from reacting to clicks. The footer
        // is added before setAdapter, which older ListView versions require.
        expandableListView.addFooterView(footerView, null, false);
        expandableListView.setAdapter(expandableListAdapter);
        expandableListView.setOnChildClickListener((parent, v, groupPosition, childPosition, id) -> {
            VdsAgent.lambdaOnChildClick(parent, v, groupPosition, childPosition, id);
            onItemClickEvent();
            // The video is only opened when the login check passes. Otherwise a login-first toast
            // is shown.
            if(LoginManager.progressIsLoginAndShowPage(getActivity())) {
                CourseChapterBean chapterBean = expandableListViewDataSet.get(groupPosition);
                if(chapterBean != null) {
                    // videos is indexed directly by childPosition, so it must hold the same items
                    // in the same order as the adapter's children for that group.
                    CourseChapterVideoBean videoBean = chapterBean.videos.get(childPosition);
                    if(videoBean != null) {
                        // A room is entered only when the video is online and has a non-empty
                        // room_no. An online video with an empty room_no falls through to
                        // onNotOnLineCourseClick, the same as an offline one.
                        if(videoBean.isOnline() && !TextUtils.isEmpty(videoBean.room_no)) {
                            CommonPageExchange.enterRoom(new AhaschoolHost(getActivity()), videoBean.room_no, chapterBean.video_group_id, null, XApi.generateUtmTerm(), getEnterRoomRequestCode());
                        } else {
                            onNotOnLineCourseClick();
                        }
                    }
                }
            } else {
                CommonUtil.showToast(App.getInstance().getApplicationContext(), R.string.login_first);
            }
            // Returning true marks the click as handled, so the list skips its default child-click
            // handling.
            return true;
        });
        //默认只展开第一条
        expandableListView.expandGroup(0);
    }

    /**
     * The base default is null. Whatever a subclass returns is passed unchanged as the last
     * argument of CommonPageExchange.enterRoom.
     */
    protected Integer getEnterRoomRequestCode(){
        return null;
    }

    protected void onItemClickEvent(){}

    protected void onNotOnLineCourseClick(){}

    abstract protected BaseExpandableListAdapter getAdapter();

    /**
     * Does nothing until initView has run, because both the list and the adapter are created
     * there. After that it clears and refills the same list instance rather than replacing it,
     * because the adapter holds a reference to that list.
     */
    public void notifyDataSetChanged(List<CourseChapterBean> chapterBeanList) {
        if(expandableListViewDataSet == null || expandableListAdapter == null) {
            return;
        }
        expandableListViewDataSet.clear();
        expandableListViewDataSet.addAll(chapterBeanList);
        expandableListAdapter.notifyDataSetChanged();
    }
}
