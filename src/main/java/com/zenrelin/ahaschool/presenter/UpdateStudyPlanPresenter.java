/*
 * Sends a single add-or-remove request for one course in the study plan and tells the view which
 * of the two succeeded. Because it is generic over the view type, list presenters such as
 * StudyPlanListPresenter can extend it while keeping their own view contract.
 */
package com.zenrelin.ahaschool.presenter;

import com.zenrelin.ahaschool.base.RxPresenter;
import com.zenrelin.ahaschool.business.BusinessCallback;
import com.zenrelin.ahaschool.business.request.UpdateStudyPlanRequest;
import com.zenrelin.ahaschool.business.response.BusinessResponse;
import com.zenrelin.ahaschool.net.Api;
import com.zenrelin.ahaschool.presenter.contract.presenter.UpdateStudyPlanBasePresenter;
import com.zenrelin.ahaschool.presenter.contract.view.UpdateStudyPlanBaseView;

/**
 * Adds a course to the study plan or removes it, for the list screens that offer the switch.
 */
public class UpdateStudyPlanPresenter<T extends UpdateStudyPlanBaseView> extends RxPresenter<T> implements UpdateStudyPlanBasePresenter<T> {

    @Override
    public void updateStudyPlan(String courseId, final int operationStatus) {
        UpdateStudyPlanRequest request = new UpdateStudyPlanRequest();
        request.course_id = courseId;
        request.operation_status = operationStatus;
        Api.getService().updateStudyPlan(request).clone().enqueue(new BusinessCallback<BusinessResponse>() {
            @Override
            public void onBusinessOk(BusinessResponse response) {
                super.onBusinessOk(response);
                if (view != null) {
                    // This is true only when operationStatus equals STATUS_ADD, and any other
                    // value reports false. For example, sending STATUS_ADD ends in
                    // updateStudyPlanSuccessful(true).
                    view.updateStudyPlanSuccessful(operationStatus == UpdateStudyPlanRequest.STATUS_ADD);
                }
            }

            @Override
            public void onBusinessException(BusinessResponse response) {
                super.onBusinessException(response);
                if (view != null && response != null) {
                    view.updateStudyPlanFail(response.message);
                }
            }
        });
    }
}
