/*
 * Requests one page of the group buys the user joined, Constants.DEFAULT_LIMIT entries after the
 * given cursor, and reports the parsed reply or the server's message to the attached view.
 */
package com.zenrelin.ahaschool.presenter;

import com.zenrelin.ahaschool.base.RxPresenter;
import com.zenrelin.ahaschool.business.BusinessCallback;
import com.zenrelin.ahaschool.business.response.BusinessResponse;
import com.zenrelin.ahaschool.business.response.UserGroupBuyResponse;
import com.zenrelin.ahaschool.framework.Constants;
import com.zenrelin.ahaschool.net.Api;
import com.zenrelin.ahaschool.presenter.contract.GroupCourseManageContract;

import javax.inject.Inject;

/**
 * Pages through the group buys the user joined. The view keeps the cursor.
 */
public class GroupCoursePresenter extends RxPresenter<GroupCourseManageContract.View> implements GroupCourseManageContract.Presenter {

    @Inject
    public GroupCoursePresenter() {
    }

    @Override
    public void getCourseList(String cursor) {
        // clone() gives a new call each time, so repeated page loads never reuse a call that was
        // already enqueued.
        Api.getService().getMyGroupBuyList(Constants.DEFAULT_LIMIT, cursor).clone().enqueue(new BusinessCallback<UserGroupBuyResponse>() {
            @Override
            public void onBusinessOk(UserGroupBuyResponse response) {
                super.onBusinessOk(response);
                // A reply that arrives while no view is attached is dropped; the base handler
                // above has already run by then.
                if (view != null) {
                    view.getCourseListSuccessful(response);
                }
            }

            @Override
            public void onBusinessException(BusinessResponse response) {
                super.onBusinessException(response);
                if (view != null) {
                    // Only the message string reaches the view, not the error code.
                    view.getCourseListFail(response.message);
                }
            }
        });
    }
}
