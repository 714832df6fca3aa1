/*
 * Fetches a course list filtered by grade id and sort key and reports the response or the error
 * message to the view. Each callback checks that a view is still attached before calling it.
 */
package com.zenrelin.ahaschool.presenter;

import com.zenrelin.ahaschool.base.RxPresenter;
import com.zenrelin.ahaschool.business.BusinessCallback;
import com.zenrelin.ahaschool.business.response.BusinessResponse;
import com.zenrelin.ahaschool.business.response.CourseListResponse;
import com.zenrelin.ahaschool.net.Api;
import com.zenrelin.ahaschool.presenter.contract.TotalCourseListContract;

import javax.inject.Inject;

public class TotalCourseListPresenter extends RxPresenter<TotalCourseListContract.View>
                                      implements TotalCourseListContract.Presenter {

    @Inject
    public TotalCourseListPresenter(){}

    @Override
    public void getCourseList(String gradeId, String sort) {
        // Page size is fixed at 10, and gradeId and sort are passed through as given.
        Api.getService().getCourseList(10, gradeId, sort).clone().enqueue(new BusinessCallback<CourseListResponse>() {

            @Override
            public void onBusinessOk(CourseListResponse data) {
                super.onBusinessOk(data);
                if(view != null && data != null){
                    view.getCourseListSuccessful(data);
                }
            }

            @Override
            public void onBusinessException(BusinessResponse businessError) {
                // Calls the base handler first, then forwards only the message text.
                super.onBusinessException(businessError);
                if(view != null && businessError != null){
                    view.getCourseListFail(businessError.message);
                }
            }
        });
    }
}
