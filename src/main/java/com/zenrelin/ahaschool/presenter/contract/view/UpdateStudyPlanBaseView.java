package com.zenrelin.ahaschool.presenter.contract.view;

import com.zenrelin.ahaschool.base.BaseView;

/**
 * View side of UpdateStudyPlanBasePresenter: success tells whether the course was added (true) or
 * removed (false).
 */
public interface UpdateStudyPlanBaseView extends BaseView {

    void updateStudyPlanSuccessful(boolean isAdd);

    void updateStudyPlanFail(String errorMessage);
}
