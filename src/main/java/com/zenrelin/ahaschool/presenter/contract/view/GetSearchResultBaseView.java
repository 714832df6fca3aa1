package com.zenrelin.ahaschool.presenter.contract.view;

import com.zenrelin.ahaschool.base.BaseView;
import com.zenrelin.ahaschool.business.response.CourseListResponse;

/**
 * View side of a cursor-paged course search: the whole list response on success, a message on
 * failure.
 */
public interface GetSearchResultBaseView extends BaseView {

    void getSearchResultSuccessful(CourseListResponse courseListResponse);

    void getSearchResultFail(String errorMessage);
}
