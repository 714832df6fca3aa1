/*
 * Loads one page of courses for a category and an age filter. The age id is passed back to the
 * view with both success and failure, so each reply is tied to the filter that requested it.
 */
package com.zenrelin.ahaschool.presenter;

import com.zenrelin.ahaschool.business.BusinessCallback;
import com.zenrelin.ahaschool.business.response.BusinessResponse;
import com.zenrelin.ahaschool.business.response.CourseListResponse;
import com.zenrelin.ahaschool.net.Api;
import com.zenrelin.ahaschool.presenter.contract.CourseCategoryListContract;
import com.zenrelin.ahaschool.util.ObjectUtil;

import javax.inject.Inject;

public class CourseCategoryListPresenter extends UpdateStudyPlanPresenter<CourseCategoryListContract.View> implements CourseCategoryListContract.Presenter {

    @Inject
    public CourseCategoryListPresenter() {
    }

    @Override
    public void getCourseList(String cursor, String categoryId, final String ageCategoryId) {
        // Page size is fixed at 10, and an age id of "0" is sent as null rather than "0".
        Api.getService().getCourseList(
                10,
                cursor,
                categoryId,
                ObjectUtil.equals(ageCategoryId, "0") ? null : ageCategoryId
        ).clone().enqueue(new BusinessCallback<CourseListResponse>() {
            @Override
            public void onBusinessOk(CourseListResponse response) {
                super.onBusinessOk(response);
                if (view == null || response == null) {
                    return;
                }
                // The original ageCategoryId is reported, "0" included, not the null that was
                // sent.
                view.getCourseListSuccessful(response, ageCategoryId);
            }

            @Override
            public void onBusinessException(BusinessResponse response) {
                super.onBusinessException(response);
                if (view == null || response == null) {
                    return;
                }
                view.getCourseListFail(response.message, ageCategoryId);
            }
        });
    }
}
