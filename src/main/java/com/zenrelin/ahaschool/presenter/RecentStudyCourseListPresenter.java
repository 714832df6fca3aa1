/*
 * Fetches pages of recently studied courses for its view and inserts day header rows into a loaded
 * list. getCourseList sends the request and passes the response, or the error message, to the view
 * when one is attached. formatCourseList works on a list the caller already holds and changes it
 * in place.
 */
package com.zenrelin.ahaschool.presenter;

import com.zenrelin.ahaschool.base.RxPresenter;
import com.zenrelin.ahaschool.util.DateUtil;
import com.zenrelin.ahaschool.business.BusinessCallback;
import com.zenrelin.ahaschool.business.bean.RecentStudyCourseBean;
import com.zenrelin.ahaschool.business.response.BusinessResponse;
import com.zenrelin.ahaschool.business.response.RecentStudyCourseListResponse;
import com.zenrelin.ahaschool.net.Api;
import com.zenrelin.ahaschool.presenter.contract.RecentStudyCourseListContract;

import java.util.List;

import javax.inject.Inject;

public class RecentStudyCourseListPresenter extends RxPresenter<RecentStudyCourseListContract.View> implements RecentStudyCourseListContract.Presenter {

    @Inject
    public RecentStudyCourseListPresenter(){

    }

    @Override
    public void getCourseList(String lastLookTimestamp) {
        //params
        int pageSize = 10;
        // The last-look timestamp of the previous page acts as the paging cursor for the next 10
        // items.
        Api.getService().getRecentStudyCourseList(pageSize, lastLookTimestamp).clone().enqueue(new BusinessCallback<RecentStudyCourseListResponse>() {
            @Override
            public void onBusinessOk(RecentStudyCourseListResponse data) {
                super.onBusinessOk(data);
                if (view != null && data != null) {
                    view.getCourseListSuccessful(data);
                }
            }

            @Override
            public void onBusinessException(BusinessResponse businessResponse) {
                super.onBusinessException(businessResponse);
                if (view != null && businessResponse != null) {
                    view.getCourseListFail(businessResponse.message);
                }
            }
        });
    }

    /**
     * Inserts a timeline bean carrying the entry's timestamp before each valid entry that starts a
     * new day. Tracing [A day1, B day1, C day2]: i=0 puts H1 before A, i=1 skips A after H1, i=2
     * keeps B with A, i=3 puts H2 before C, and i=4 skips C, giving [H1, A, B, H2, C].
     */
    @Override
    public void formatCourseList(List<RecentStudyCourseBean> list) {
        if (list == null || list.isEmpty()) {
            return;
        }
        // The size is read again on each pass because insertions grow the list.
        for (int i = 0; i < list.size(); i++) {
            RecentStudyCourseBean currentBean = list.get(i);
            if (currentBean.isTimeLine || !currentBean.isValidLastLookTimestamp()) {
                continue;
            }
            RecentStudyCourseBean lastBean = null;
            if (i > 0) {
                lastBean = list.get(i - 1);
                // An entry that follows a header or an invalid-timestamp entry gets no header, so
                // formatting an already formatted list adds nothing new.
                if (lastBean.isTimeLine || !lastBean.isValidLastLookTimestamp()) {
                    continue;
                }
            }
            if (lastBean == null || !DateUtil.isSameDay(currentBean.last_look_timestamp, lastBean.last_look_timestamp)) {
                list.add(i, new RecentStudyCourseBean(true, currentBean.last_look_timestamp));
            }
        }
    }
}
