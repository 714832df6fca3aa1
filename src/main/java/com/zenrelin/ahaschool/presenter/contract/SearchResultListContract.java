/*
 * Contract for search results: the presenter searches by keyword, and the view gets a
 * SearchResultBean or an error message.
 */
package com.zenrelin.ahaschool.presenter.contract;

import com.zenrelin.ahaschool.base.BasePresenter;
import com.zenrelin.ahaschool.base.BaseView;
import com.zenrelin.ahaschool.business.bean.SearchResultBean;

public interface SearchResultListContract {

    interface Presenter extends BasePresenter<View> {

        void getSearchResult(String keyword);
    }

    interface View extends BaseView {

        void getSearchResultSuccessful(SearchResultBean searchResultBean);

        void getSearchResultFail(String errorMessage);
    }
}
