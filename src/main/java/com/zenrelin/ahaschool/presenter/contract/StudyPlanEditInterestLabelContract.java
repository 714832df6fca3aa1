package com.zenrelin.ahaschool.presenter.contract;

import com.zenrelin.ahaschool.base.BasePresenter;
import com.zenrelin.ahaschool.base.BaseView;
import com.zenrelin.ahaschool.business.bean.InterestLabelBean;

import java.util.List;

/**
 * Interest labels for the child's gender and age; saving them with the child's info opens the
 * study plan.
 */
public interface StudyPlanEditInterestLabelContract {

    interface Presenter extends BasePresenter<View> {

        void getInterestLabelList(int childGender, int childAge);

        void openStudyPlan(int childGender, int childAge, String childBirth, List<InterestLabelBean> selectedLabelList);
    }

    interface View extends BaseView {

        void getInterestLabelListSuccessful(List<InterestLabelBean> interestLabelList);

        void getInterestLabelListFail(String errorMessage);

        void openStudyPlanSuccessful();

        void openStudyPlanFail(String errorMessage);
    }
}
