/*
 * Pages through the assignments of one video group. The presenter takes the group id and a cursor,
 * and the view receives either the page response or an error message.
 */
package com.zenrelin.ahaschool.presenter.contract;

import com.zenrelin.ahaschool.base.BasePresenter;
import com.zenrelin.ahaschool.base.BaseView;
import com.zenrelin.ahaschool.business.response.AssignmentListResponse;

public interface AssignmentListContract {

    interface Presenter extends BasePresenter<View> {

        void getAssignmentList(String videoGroupId, String cursor);
    }

    interface View extends BaseView {

        void getAssignmentListSuccessful(AssignmentListResponse response);

        void getAssignmentListFail(String errorMsg);
    }
}
