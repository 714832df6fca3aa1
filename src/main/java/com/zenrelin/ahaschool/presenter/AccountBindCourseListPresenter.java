/*
 * Requests one page of courses for a bind check key and user type, and reports either the page or
 * the server's error message to the view that is attached when the reply arrives.
 */
package com.zenrelin.ahaschool.presenter;

import com.zenrelin.ahaschool.base.RxPresenter;
import com.zenrelin.ahaschool.business.BusinessCallback;
import com.zenrelin.ahaschool.business.response.BusinessResponse;
import com.zenrelin.ahaschool.business.response.CourseListResponse;
import com.zenrelin.ahaschool.framework.Constants;
import com.zenrelin.ahaschool.net.Api;
import com.zenrelin.ahaschool.presenter.contract.AccountBindCourseListContract;

import javax.inject.Inject;

/**
 * Pages through the courses of one side of a bind conflict. The view keeps the cursor.
 */
public class AccountBindCourseListPresenter extends RxPresenter<AccountBindCourseListContract.View> implements AccountBindCourseListContract.Presenter {

    @Inject
    public AccountBindCourseListPresenter() {
    }

    @Override
    public void getCourseList(String checkKey, String cursor, int userType) {
        // The page size is fixed at Constants.DEFAULT_LIMIT, and the service takes the user type
        // before the limit and the cursor, unlike this method's own parameter order.
        Api.getService()
                .getAccountBindCourseList(checkKey, userType, Constants.DEFAULT_LIMIT, cursor)
                .clone()
                .enqueue(new BusinessCallback<CourseListResponse>() {
                    @Override
                    public void onBusinessOk(CourseListResponse response) {
                        super.onBusinessOk(response);
                        // The reply comes back later, so the view is checked at that time and a
                        // null view gets nothing.
                        if (view != null) {
                            view.getCourseListSuccessful(response);
                        }
                    }

                    @Override
                    public void onBusinessException(BusinessResponse response) {
                        super.onBusinessException(response);
                        if (view != null) {
                            // Only the message of a failed response reaches the view, not the
                            // whole response.
                            view.getCourseListFail(response.message);
                        }
                    }
                });
    }
}
