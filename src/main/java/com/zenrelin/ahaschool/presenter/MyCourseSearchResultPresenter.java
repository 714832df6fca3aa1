package com.zenrelin.ahaschool.presenter;

import com.zenrelin.ahaschool.base.RxPresenter;
import com.zenrelin.ahaschool.business.BusinessCallback;
import com.zenrelin.ahaschool.business.response.BusinessResponse;
import com.zenrelin.ahaschool.business.response.CourseListResponse;
import com.zenrelin.ahaschool.net.Api;
import com.zenrelin.ahaschool.presenter.contract.view.GetSearchResultBaseView;

import javax.inject.Inject;

/**
 * Searches the logged-in user's own courses by keyword, 10 a page.
 */
public class MyCourseSearchResultPresenter extends RxPresenter<GetSearchResultBaseView> {

    @Inject
    public MyCourseSearchResultPresenter() {
    }

    public void getCourseSearchResult(String cursor, String searchContent) {
        Api.getService().searchMyCourse(10, cursor, searchContent).clone().enqueue(new BusinessCallback<CourseListResponse>() {
            @Override
            public void onBusinessOk(CourseListResponse response) {
                super.onBusinessOk(response);
                // The screen reads data and cursor without a check, so a null reply is dropped.
                if (view != null && response != null) {
                    view.getSearchResultSuccessful(response);
                }
            }

            @Override
            public void onBusinessException(BusinessResponse response) {
                super.onBusinessException(response);
                if (view != null && response != null) {
                    view.getSearchResultFail(response.message);
                }
            }
        });
    }
}
