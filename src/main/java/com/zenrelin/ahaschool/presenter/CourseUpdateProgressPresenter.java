/*
 * Fetches one page of the course update timeline for the given cursor and passes the result or the
 * error message to the attached view. It keeps no state between requests.
 */
package com.zenrelin.ahaschool.presenter;

import com.zenrelin.ahaschool.base.RxPresenter;
import com.zenrelin.ahaschool.business.BusinessCallback;
import com.zenrelin.ahaschool.business.response.BusinessResponse;
import com.zenrelin.ahaschool.business.response.CourseUpdateProgressResponse;
import com.zenrelin.ahaschool.net.Api;
import com.zenrelin.ahaschool.presenter.contract.CourseUpdateProgressContract;

import javax.inject.Inject;

/**
 * Loads the course update timeline a page of 10 entries at a time; an empty cursor asks for the
 * first page.
 */
public class CourseUpdateProgressPresenter extends RxPresenter<CourseUpdateProgressContract.View> implements CourseUpdateProgressContract.Presenter {

    @Inject
    public CourseUpdateProgressPresenter() {
    }

    @Override
    public void getCourseUpdateProgress(String cursor) {
        // The 10 here is the page size, and the cursor goes into the request unchanged.
        Api.getService().getCourseUpdateProgress(10, cursor).clone().enqueue(new BusinessCallback<CourseUpdateProgressResponse>() {
            @Override
            public void onBusinessOk(CourseUpdateProgressResponse response) {
                super.onBusinessOk(response);
                // Unlike the assignment list, a response whose data is null is still handed to the
                // view, which must cope with it.
                if (view != null && response != null) {
                    view.getCourseUpdateProgressSuccessful(response);
                }
            }

            @Override
            public void onBusinessException(BusinessResponse response) {
                super.onBusinessException(response);
                // Only the message reaches the view, not the error response itself.
                if (view != null && response != null) {
                    view.getCourseUpdateProgressFail(response.message);
                }
            }
        });
    }
}
