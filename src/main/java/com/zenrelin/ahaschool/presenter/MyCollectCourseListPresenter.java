/*
 * Requests one page of the user's collected courses after the given cursor. It passes the whole
 * CourseListResponse to the view, or the server's message on a business error.
 */
package com.zenrelin.ahaschool.presenter;

import com.zenrelin.ahaschool.base.RxPresenter;
import com.zenrelin.ahaschool.business.BusinessCallback;
import com.zenrelin.ahaschool.business.response.BusinessResponse;
import com.zenrelin.ahaschool.business.response.CourseListResponse;
import com.zenrelin.ahaschool.net.Api;
import com.zenrelin.ahaschool.presenter.contract.MyCollectCourseListContract;

import javax.inject.Inject;

public class MyCollectCourseListPresenter extends RxPresenter<MyCollectCourseListContract.View> implements MyCollectCourseListContract.Presenter {

    @Inject
    public MyCollectCourseListPresenter() {
    }

    @Override
    public void getCourseList(String cursor) {
        // The page size is the literal 10 here, not Constants.DEFAULT_LIMIT; clone() gives each
        // page request a call of its own.
        Api.getService()
                .getMyCollectCourseList(10, cursor)
                .clone()
                .enqueue(new BusinessCallback<CourseListResponse>() {
                    @Override
                    public void onBusinessOk(CourseListResponse response) {
                        super.onBusinessOk(response);
                        // The full response is forwarded, not only its data. Nothing reaches the
                        // view if it is detached or the response is null.
                        if (view != null && response != null) {
                            view.getCourseListSuccessful(response);
                        }
                    }

                    @Override
                    public void onBusinessException(BusinessResponse response) {
                        super.onBusinessException(response);
                        if (view != null && response != null) {
                            view.getCourseListFail(response.message);
                        }
                    }
                });
    }
}
