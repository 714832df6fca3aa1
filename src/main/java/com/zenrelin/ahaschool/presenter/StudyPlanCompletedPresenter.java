/*
 * Requests one page of finished study plan courses and hands either the whole response or the
 * server's message to the view. The caller owns the paging cursor and passes it in on each call.
 */
package com.zenrelin.ahaschool.presenter;

import com.zenrelin.ahaschool.base.RxPresenter;
import com.zenrelin.ahaschool.business.BusinessCallback;
import com.zenrelin.ahaschool.business.response.BusinessResponse;
import com.zenrelin.ahaschool.business.response.CourseListResponse;
import com.zenrelin.ahaschool.net.Api;
import com.zenrelin.ahaschool.presenter.contract.StudyPlanCompletedContract;

import javax.inject.Inject;

/**
 * Loads the study plan courses already finished, 10 a page.
 */
public class StudyPlanCompletedPresenter extends RxPresenter<StudyPlanCompletedContract.View> implements StudyPlanCompletedContract.Presenter {

    @Inject
    public StudyPlanCompletedPresenter() {
    }

    @Override
    public void getStudyPlanCompletedList(String cursor) {
        // The page size is fixed here at 10, and the cursor passes through unchanged, so the
        // caller must supply the value for the next page.
        Api.getService().getStudyPlanCompletedList(10, cursor).clone().enqueue(new BusinessCallback<CourseListResponse>() {
            @Override
            public void onBusinessOk(CourseListResponse response) {
                super.onBusinessOk(response);
                if (view != null && response != null) {
                    view.getStudyPlanCompletedListSuccessful(response);
                }
            }

            @Override
            public void onBusinessException(BusinessResponse response) {
                super.onBusinessException(response);
                // If the failure has no response object, nothing is reported.
                if (view != null && response != null) {
                    view.getStudyPlanCompletedListFail(response.message);
                }
            }
        });
    }
}
