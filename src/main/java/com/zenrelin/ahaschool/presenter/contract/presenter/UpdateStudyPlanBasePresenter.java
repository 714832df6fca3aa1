package com.zenrelin.ahaschool.presenter.contract.presenter;

import com.zenrelin.ahaschool.base.BasePresenter;
import com.zenrelin.ahaschool.presenter.contract.view.UpdateStudyPlanBaseView;

/**
 * Adds a course to the study plan or removes it; operationStatus takes
 * UpdateStudyPlanRequest.STATUS_ADD (1) or STATUS_DELETE (0).
 */
public interface UpdateStudyPlanBasePresenter<T extends UpdateStudyPlanBaseView> extends BasePresenter<T> {

    void updateStudyPlan(String courseId, int operationStatus);
}
